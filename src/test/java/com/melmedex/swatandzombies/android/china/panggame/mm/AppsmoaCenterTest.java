/*
 * Checks the AppsMoa Center client both through the running game and directly. Game-level tests
 * launch the activity against the server that GameTestCase starts and change server.data to steer
 * the answers. They then wait on server.calls and server.requests for what the game sent, and on
 * dialogs and views for what it showed. Connector-level tests build an AppsmoaCenterConnector on
 * the application context with only a version code set.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.melmedex.appsmoacenter.AppsmoaCenterConnector;

import libgame.GameCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppsmoaCenterTest extends GameTestCase {

	/**
	 * No activity is launched, so this connector's requests are the only ones the server sees;
	 * appid and market stay empty.
	 */
	private AppsmoaCenterConnector connector(int versionCode) {
		AppsmoaCenterConnector con = new AppsmoaCenterConnector(RuntimeEnvironment.getApplication());
		con.setAppVersionCode(versionCode);
		return con;
	}

	@Test
	public void newerVersionShowsTheUpgradePromptThatOpensTheLinkAndExits() throws Exception {
		// The notice holds HTML tags, while the dialog text expected below has none.
		server.data.put("version", new JSONObject("{\"code\":2,\"link\":\"http://localhost/new\",\"notice\":\"<b>Version 2</b> is out\"}"));
		// Set before launch, since the positive button leads to System.exit, which must be
		// recorded and must not end the JVM.
		catchExit();
		launch();
		AlertDialog dialog = waitForDialog();
		assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("exit", () -> exited);
		assertEquals("http://localhost/new", shadowOf(game).getNextStartedActivity().getDataString());
		waitFor("logout", () -> server.calls("logout").size() == 1);
	}

	@Test
	public void exitWindowWithAnAdOffersGoAndExitsOnOk() throws Exception {
		launch();
		game.ShowExitWindow(0);
		AlertDialog dialog = waitForDialog();
		// get(1) is the second ad request; the first is the one made at start.
		assertEquals("exit", server.calls("ad").get(1).get("type"));
		waitFor("exit ad image", () -> bitmap(game.imageViewAd_ExitWin).getPixel(0, 0) == Color.parseColor("#d84315"));
		assertEquals(330, bitmap(game.imageViewAd_ExitWin).getWidth());
		// A second call while the dialog is showing; the assertSame below shows that no new dialog
		// replaced it.
		game.ShowExitWindow(0);

		// The neutral button sends the click with the exit ad's number and opens its link, while
		// the dialog stays open.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("ad click", () -> server.calls("click").size() == 1);
		assertEquals("8", server.calls("click").get(0).get("ad"));
		waitFor("ad link", () -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("http://localhost/ads/exit", shadowOf(game).getNextStartedActivity().getDataString());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		catchExit();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("exit", () -> exited);
		waitFor("logout", () -> server.calls("logout").size() >= 1);
		assertTrue(game.isFinishing());
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void exitWindowOnA320HighScreenShowsTheAdAtItsSize() throws Exception {
		launch();
		game.ShowExitWindow(0);
		waitForDialog();
		waitFor("exit ad image", () -> bitmap(game.imageViewAd_ExitWin).getPixel(0, 0) == Color.parseColor("#d84315"));
		assertEquals(200, bitmap(game.imageViewAd_ExitWin).getHeight());
	}

	@Test
	public void exitWindowWithoutAnAdCancelsAndOpensAgain() throws Exception {
		// Without the exit ad, the dialog only asks whether to quit and hides its neutral button.
		server.data.remove("exit");
		launch();
		game.ShowExitWindow(0);
		AlertDialog dialog = waitForDialog();
		assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		// Drops the native calls recorded so far, so the resume check sees only what the negative
		// button caused.
		GameCalls.take();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("resume", () -> GameCalls.take().equals("NativeGameResume\nNativeResumeMusic\n"));

		game.ShowExitWindow(0);
		waitFor("a second window", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}

	@Test
	public void admobBannerShowsTopOrCentreAndHides() throws Exception {
		// adView is static, so clearing it lets this launch build its own.
		SWATandZombie.adView = null;
		launch();
		View top = game.findViewById(R.id.NewsBanner_Admob);
		View centre = game.findViewById(R.id.NewsBanner_AdmobCenter);
		game.M_ShowBanner(0);
		waitFor("top banner", () -> top.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, centre.getVisibility());
		game.M_ShowBanner(1);
		waitFor("centre banner", () -> centre.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, top.getVisibility());
		// Each panel holds one child after both were shown, so showing a banner again adds no
		// second view.
		assertEquals(1, game.NBANPAN_ADMOB.getChildCount());
		assertEquals(1, game.NBANPAN_ADMOB_CENTER.getChildCount());
		game.M_HideBanner();
		waitFor("hidden", () -> centre.getVisibility() == View.GONE);
		assertEquals(View.GONE, top.getVisibility());
	}

	@Test
	public void admobOffShowsNoBanner() throws Exception {
		server.data.put("admob", new JSONObject("{\"no\":0}"));
		launch();
		game.M_ShowBanner(0);
		settle();
		assertEquals(View.GONE, game.findViewById(R.id.NewsBanner_Admob).getVisibility());
	}

	@Test
	public void playLogReachesTheServerAndKeepsModeAndStage() throws Exception {
		launch();
		// The log call returns 1 at once, and the request is checked on the server afterwards. The
		// query ends with the call's values in argument order.
		assertEquals(1, game.AMC_doPlayLog_NonStatic("1.0.0", "infinite", 5, 120, 30, 400, 3, 77, 1, "clear", 2, "boss"));
		waitFor("play log", () -> server.calls("playlog").size() == 1);
		// Requests are recorded without a leading slash, as action?query.
		String log = server.requests().stream().filter(r -> r.startsWith("playlog?")).findFirst().get();
		assertTrue(log, log.endsWith("&gameversion=1.0.0&mode=infinite&stage=5&playtime=120&playgold=30&gold=400"
				+ "&star=3&kill=77&dead=1&state=clear&retry=2&info=boss"));
		assertEquals("infinite", game.m_GameMode);
		assertEquals(5, game.m_GameStageNum);
	}

	@Test
	public void connectorComparesVersions() throws Exception {
		server.data.put("version", new JSONObject("{\"code\":3,\"link\":\"http://localhost/v3\",\"notice\":\"v3\"}"));
		AppsmoaCenterConnector con = connector(3);
		con.doVersionCheck();
		assertTrue(con.isThisNewVersion());
		con = connector(2);
		con.doVersionCheck();
		assertFalse(con.isThisNewVersion());
		assertEquals("http://localhost/v3", con.getNewVersionLink());
		assertEquals("v3", con.getNewVersionNotice());
	}

	@Test
	public void playerIdIsTheMacOrElseTheServersUserCode() throws Exception {
		// The MAC is read when the URL is built on the test thread, so the first login carries it
		// even though it is cleared right after.
		setWifiMac("11:22:33:44:55:66");
		AppsmoaCenterConnector con = connector(1);
		con.serverLogin();
		setWifiMac(null);
		assertEquals("U1", con.getUserIndexCode());
		// The second call is served from the kept code, as the single usercode request counted
		// below shows.
		assertEquals("U1", con.getUserIndexCode());
		con.serverLogin();
		waitFor("logins", () -> server.calls("login").size() == 2);
		assertEquals("11:22:33:44:55:66", server.calls("login").get(0).get("player"));
		assertEquals("U1", server.calls("login").get(1).get("player"));
		assertEquals(1, server.calls("usercode").size());
	}

	@Test
	public void unreachableServerKeepsTheDefaults() throws Exception {
		// With the server stopped, every call falls back: the blocking ones after their timeouts,
		// and serverLogin without waiting.
		server.stop();
		AppsmoaCenterConnector con = connector(1);
		con.getAdBannerForNewsBanner();
		con.getAdBannerForExitWindow();
		con.getAdmobSetting();
		con.doVersionCheck();
		con.serverLogin();
		assertEquals(0, con.m_NewsAD_no + con.m_ExitWinAD_no + con.m_ADmob_no);
		assertEquals("", con.m_NewsAD_link_url);
		assertTrue(con.isThisNewVersion());
		assertEquals("", con.getNewVersionLink());
		// Started again so that stopHost stops a running server.
		server.start();
	}
}
