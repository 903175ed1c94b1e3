/*
 * Turns IAPListener's result messages into short toasts on the main looper, whatever thread sends
 * them. Messages with any other code are ignored.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

//
//Gets IAPListener's result texts (10000: init finished, 10001: billing finished) and shows them
//to the user on the main thread.
//
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;

	private Context context;

	public IAPHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH || msg.what == BILL_FINISH) {
			// msg.obj must be a String; any other type throws ClassCastException.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
