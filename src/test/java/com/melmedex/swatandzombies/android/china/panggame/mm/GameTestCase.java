/*
 * Every test class here extends this base. Before each test it starts the server with the SAMPLE
 * data, points AppsmoaCenterConnector.ServerURL at it, reports OpenGL ES 2.0 and clears recorded
 * native calls. After each test it lifts the exit trap and stops the game's other loopers and the
 * server. The helpers drive Robolectric's main looper by hand, since the game's threads post their
 * results there and nothing runs until a test idles it.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import appsmoaserver.AppsmoaCenterServer;
import com.melmedex.appsmoacenter.AppsmoaCenterConnector;

import java.security.Permission;
import java.util.concurrent.Callable;

import libgame.GameCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part, as the start does it: the AppsMoa Center server stand-in with its sample data,
 * a device with OpenGL ES 2.0 and a landscape 800x480 screen. Every test class that touches
 * SWATandZombie shares this sandbox, since libgame loads into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestCase {
	protected AppsmoaCenterServer server;
	protected ActivityController<SWATandZombie> controller;
	protected SWATandZombie game;

	@Before
	public void startHost() throws Exception {
		server = new AppsmoaCenterServer(AppsmoaCenterServer.SAMPLE);
		// start returns the server's URL. It goes into the static ServerURL before launch, so
		// every connector in the test uses it.
		AppsmoaCenterConnector.ServerURL = server.start();
		// reqGlEsVersion keeps the major version in the upper 16 bits: 0x20000 is 2.0 and 0x10000
		// is 1.0.
		setGlEsVersion(0x20000);
		// take returns and clears the calls recorded so far, so none from an earlier test remain.
		GameCalls.take();
	}

	@After
	public void stopHost() throws Exception {
		// Removes any trap set by catchExit, so one test's trap does not reach the next.
		System.setSecurityManager(null);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				// Quits and joins the loopers of other threads, waiting up to 5 seconds for each,
				// so their threads do not run into the next test.
				looper.quitSafely();
				looper.getThread().join(5000);
			}
		}
		server.stop();
	}

	protected static void setGlEsVersion(int version) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = version;
		shadowOf(am).setDeviceConfigurationInfo(info);
	}

	/** The device's Wi-Fi MAC address, as the connector reads it. */
	protected static void setWifiMac(String mac) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setMacAddress(mac);
		// The info is set back on the manager, so the next getConnectionInfo, as the connector
		// calls it, returns the new MAC. A null or empty text means no MAC.
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Android starts the game: create, start, resume. */
	protected SWATandZombie launch() {
		controller = Robolectric.buildActivity(SWATandZombie.class).setup();
		game = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	/** Runs the main looper until the condition holds, as the game's threads go on. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds with an AssertionError naming what was awaited. Idling before
		// each check lets posted work run, and the 10 ms sleep lets other threads go on.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Lets the game's threads run a while (for checks that nothing more happens). */
	protected static void settle() throws Exception {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bitmap that an image view shows. */
	protected static Bitmap bitmap(ImageView view) {
		// Throws when the view has no drawable or one that is not a BitmapDrawable, so callers may
		// need to check getDrawable first.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The dialog that a game thread shows. */
	protected static AlertDialog waitForDialog() throws Exception {
		// A dialog that was shown and then dismissed does not count; it must still be showing.
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Keeps doExit's System.exit from ending the test JVM; the exit is recorded instead. */
	protected static volatile boolean exited;

	/**
	 * Every other permission is allowed. checkExit records the exit and then throws
	 * SecurityException, so System.exit ends only with that exception in its calling thread.
	 */
	protected static void catchExit() {
		exited = false;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited = true;
				throw new SecurityException("exit " + status);
			}
		});
	}
}
