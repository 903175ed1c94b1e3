/*
 * Checks how the game keeps its settings and how it handles the rate prompt. The first two tests
 * write and read swatandzombie.dat through FileIOManager directly. The other tests launch the game
 * and drive it through saveData/loadData and ShowRate. Each result is read back through a new
 * FileIOManager, so what is checked is what actually reached the file, together with the playlog
 * requests the server recorded and the native calls that GameCalls.take() returns.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import libgame.GameCalls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends GameTestCase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the file FileIOManager reads and writes; the tests inspect it and overwrite it with
	 * bad contents.
	 */
	private final File file = new File(context.getFilesDir(), "swatandzombie.dat");

	/**
	 * getSaveData must give exactly these values whenever it has no file it can decode, as
	 * missingOrUnreadableFileGivesDefaults checks.
	 */
	private static void assertDefaults(SaveData sd) {
		assertEquals("", sd.m_Version);
		assertTrue(sd.m_MusicOn && sd.m_SoundEffectOn);
		assertFalse(sd.m_RateDone);
	}

	@Test
	public void settingsFileIsWrittenEncryptedAndReadBack() throws Exception {
		SaveData sd = new SaveData();
		sd.m_Version = "1.0.0";
		sd.m_SoundEffectOn = false;
		sd.m_RateDone = true;
		new FileIOManager(context).writeSaveData(sd);

		String onDisk = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// Neither a key name nor the version may appear as plain text, which shows the settings
		// are not stored as readable JSON; the file's text becomes the failure message.
		assertFalse(onDisk, onDisk.contains("ratedone") || onDisk.contains("1.0.0"));
		SaveData back = new FileIOManager(context).getSaveData();
		assertEquals("1.0.0", back.m_Version);
		// m_MusicOn was never changed, so true here shows that an untouched field comes back with
		// its default.
		assertTrue(back.m_MusicOn);
		assertFalse(back.m_SoundEffectOn);
		assertTrue(back.m_RateDone);
	}

	@Test
	public void missingOrUnreadableFileGivesDefaults() throws Exception {
		// Nothing has written the file yet in this test, so this is the missing-file case.
		assertDefaults(new FileIOManager(context).getSaveData());
		// Plain text that is not ciphertext must not throw; it must fall back to the defaults.
		Files.write(file.toPath(), "not an encrypted file".getBytes("UTF-8"));
		assertDefaults(new FileIOManager(context).getSaveData());
		// This is well-formed encrypted JSON, but under a different key, so every value in it
		// differs from the defaults; getting defaults back shows a key mismatch is rejected rather
		// than read as settings.
		String otherKey = SimpleCrypto.encrypt("another key", "{\"version\":\"9\",\"musicon\":false,"
				+ "\"soundeffecton\":false,\"ratedone\":true}");
		Files.write(file.toPath(), otherKey.getBytes("UTF-8"));
		assertDefaults(new FileIOManager(context).getSaveData());
	}

	@Test
	public void savedFlagsAreKept() {
		launch();
		game.saveData("slot01", true);
		assertTrue(game.loadData("slot01"));
		// A key that was never saved gives false rather than an error.
		assertFalse(game.loadData("never saved"));
	}

	@Test
	public void rateOkSavesRatedLogsAndOpensTheMarket() throws Exception {
		launch();
		// This first playlog becomes call 0, and the rate log becomes call 1; the rate log must
		// repeat this call's mode "story" and stage 12.
		game.AMC_doPlayLog_NonStatic("1.0.0", "story", 12, 60, 10, 100, 2, 30, 1, "clear", 0, "");
		game.ShowRate(0);
		AlertDialog dialog = waitForDialog();
		assertEquals("Enjoying the game? Please rate it.", shadowOf(dialog).getMessage().toString());
		// Clicking OK must send a second playlog with state "Rate Ok clicked", open the market
		// link and save m_RateDone, and each is checked below.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The test waits because the request may not have reached the server yet when performClick
		// returns.
		waitFor("rate log", () -> server.calls("playlog").size() == 2);
		Map<String, String> log = server.calls("playlog").get(1);
		assertEquals("Rate Ok clicked", log.get("state"));
		assertEquals("story", log.get("mode"));
		assertEquals("12", log.get("stage"));
		waitFor("market link", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.memoriki.swatvszombies", market.getDataString());
		assertTrue(new FileIOManager(context).getSaveData().m_RateDone);

		// With m_RateDone saved, a second ShowRate must open no new dialog, so the latest dialog
		// is still the one clicked above.
		game.ShowRate(0);
		settle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateCancelResumesTheGame() throws Exception {
		launch();
		game.ShowRate(0);
		AlertDialog dialog = waitForDialog();
		// Empties the recorded native calls so that the take below sees only what the Cancel click
		// caused.
		GameCalls.take();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("resume", () -> !dialog.isShowing());
		// Cancel must resume the game and then its music, in that order, and must leave m_RateDone
		// unsaved.
		assertEquals("NativeGameResume\nNativeResumeMusic\n", GameCalls.take());
		assertFalse(new FileIOManager(context).getSaveData().m_RateDone);
	}
}
