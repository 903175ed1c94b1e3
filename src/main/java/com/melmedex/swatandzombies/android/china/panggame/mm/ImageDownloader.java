/*
 * Each call starts its own thread, which fetches, decodes and scales the image. Only the final
 * setImageBitmap is posted to the main looper, since views may change only there.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

//
//Downloads an ad image off the UI thread, scales it and sets it on the ImageView on the main
//thread. When the image can't be had, the view keeps the image it has.
//
public class ImageDownloader {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// The size goes to createScaledBitmap in the same order as the callers give it.
	public void download(final String url, final ImageView imageView, final int width, final int height)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for bytes that are not an image, and the view is
					// then left alone.
					if (bitmap == null) {
						System.out.println("ImageDownloader : not an image " + url);
						return;
					}
					// Stretches to exactly width by height, without keeping the image's own aspect
					// ratio.
					final Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(resized);
						}
					});
				} catch (Exception e) {
					System.out.println("ImageDownloader : could not download " + url + " : " + e);
				}
			}
		}).start();
	}
}
