/*
 * Checks the activity's life as Android drives it through the controller. It covers what start
 * sets up on screen, in the locale and on the server, and how pause, resume, the keyguard and stop
 * reach the native game. It also covers how keys, refunds, restores, the Facebook buttons and the
 * account lookup are handed on. Native calls are compared as the text GameCalls.take returns, one
 * call per line. take also clears them, so each check sees only the calls made since the last
 * take.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import java.util.Locale;

import libgame.GameCalls;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SWATandZombieTest extends GameTestCase {

	@Test
	public void startSetsUpTheGameTheTitleAndTheServer() throws Exception {
		launch();
		// Launch leaves the default locale set to Chinese.
		assertEquals("zh", Locale.getDefault().getLanguage());
		assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
		assertEquals(View.VISIBLE, game.findViewById(R.id.MoreGames_Panel).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.Facebook_Panel).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.NewsBanner_Panel).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.FaceBookWeb_Panel).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		// The init result toast is already up by the end of launch.
		assertEquals("init result :init ok", ShadowToast.getTextOfLatestToast());
		waitFor("login", () -> server.calls("login").size() == 1);
		// The single worker keeps requests in call order: init, then ad, admob and version, then
		// login.
		assertEquals("[init, ad, admob, version, login]", server.requests().stream()
				.map(r -> r.split("\\?")[0]).collect(java.util.stream.Collectors.toList()).toString());
		assertEquals("ChinaMob", server.calls("init").get(0).get("market"));
		// The width sent is that of the 800-wide test screen.
		assertEquals("800", server.calls("init").get(0).get("width"));
		String calls = GameCalls.take();
		assertTrue(calls, calls.contains("initNativeConnaction\n") && calls.contains("NativeSetSoundMuteOff\n")
				&& calls.contains("NativeGameResume\n"));
	}

	@Test
	public void withoutGlEs2TheActivityFinishes() {
		setGlEsVersion(0x10000);
		// Only create runs; with OpenGL ES 1.0 the activity finishes before any native call.
		SWATandZombie game = Robolectric.buildActivity(SWATandZombie.class).create().get();
		assertTrue(game.isFinishing());
		assertEquals("", GameCalls.take());
	}

	@Test
	public void silentRingerMutesTheGame() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		launch();
		String calls = GameCalls.take();
		assertTrue(calls, calls.contains("NativeSetSoundMuteOn\n") && !calls.contains("MuteOff"));
	}

	@Test
	public void backKeyIsConsumedAndHandedToTheGame() {
		launch();
		GameCalls.take();
		// onKeyUp returns true for back, so the activity stays, and the game gets NativeTouchCLR.
		assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("NativeTouchCLR\n", GameCalls.take());
		assertFalse(game.isFinishing());
	}

	@Test
	public void lifecycleReachesTheGameAndTheServer() throws Exception {
		launch();
		GameCalls.take();
		controller.pause();
		assertEquals("NativeGamePause\nNativePauseMusic\n", GameCalls.take());

		KeyguardManager keyguard = (KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE);
		// With the keyguard in restricted input mode, resume holds the game back until
		// ACTION_USER_PRESENT arrives; a second broadcast then changes nothing.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		controller.resume();
		assertEquals("", GameCalls.take());
		game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("NativeGameResume\nNativeResumeMusic\n", GameCalls.take());
		game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", GameCalls.take());

		Intent purchase = new Intent("purchase");
		// A result for SUB_ACTIVITY_REQUEST_CODE is reported as an iaplog with the event
		// onActivityResult.
		game.startActivityForResult(purchase, SWATandZombie.SUB_ACTIVITY_REQUEST_CODE);
		shadowOf(game).receiveResult(purchase, 0, null);
		waitFor("IAP log", () -> server.calls("iaplog").size() == 1);
		assertEquals("onActivityResult", server.calls("iaplog").get(0).get("event"));

		// Stop sends logout, and destroy's last native call is NativeGameExit.
		controller.pause().stop();
		waitFor("logout", () -> server.calls("logout").size() == 1);
		controller.destroy();
		assertTrue(GameCalls.take().endsWith("NativeGameExit\n"));
	}

	@Test
	public void refundAndRestoreAreHandedToTheGame() {
		launch();
		GameCalls.take();
		game.googleIAPRefund("sz.star_3");
		game.doRestoreItem(ManoDefinedVariables.IAP_ITEM_SLOT1_FORGOOGLE);
		game.doRestoreItem(ManoDefinedVariables.IAP_ITEM_SLOT2_FORGOOGLE);
		game.doRestoreItem(ManoDefinedVariables.IAP_ITEM_120_FORGOOGLE);
		// Restoring the 120 item makes no native call; only the two slots do.
		assertEquals("NativeIAPCancel(sz.star_3)\nNativeRestoreItemSlot1\nNativeRestoreItemSlot2\n", GameCalls.take());
	}

	@Test
	public void facebookButtonOpensThePageAndTheWebPanelCloses() {
		launch();
		game.findViewById(R.id.Facebook_Button).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The button opens a Facebook page through a VIEW intent.
		assertTrue(intent.getDataString().startsWith("https://www.facebook.com/"));

		game.findViewById(R.id.FaceBookWeb_Panel).setVisibility(View.VISIBLE);
		game.findViewById(R.id.imageView_FaceBookWebClose).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.FaceBookWeb_Panel).getVisibility());
	}

	@Test
	public void usernameIsTheFirstGoogleAccount() {
		launch();
		assertNull(game.getUsername());
		AccountManager accounts = AccountManager.get(game);
		shadowOf(accounts).addAccount(new Account("other@example.com", "com.example"));
		assertNull(game.getUsername());
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("second@example.com", "com.google"));
		// Only com.google accounts count, and the first one added is returned.
		assertEquals("first@example.com", game.getUsername());
	}
}
