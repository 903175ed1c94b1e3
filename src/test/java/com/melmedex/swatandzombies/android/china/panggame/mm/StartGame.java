/*
 * Launches the game, waits until the server has seen one login request and lets pending work
 * settle. It then prints the screen size, each sibling view of the GL surface with whether it is
 * visible, the latest toast and dialog, and every request the server received. It makes no
 * assertions of its own and is meant for looking at the started game, not for checking it.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: with the host's part of GameTestCase (the AppsMoa Center server stand-in and its sample
 * data, OpenGL ES 2.0, a landscape 800x480 screen), Android launches SWATandZombie, and this prints
 * what shows. Run it with `mvn test -Dtest=StartGame`; the plain test run leaves it out.
 */
public class StartGame extends GameTestCase {

	@Test
	public void start() throws Exception {
		launch();
		// The test waits for the login first so that the request list printed at the end includes
		// it.
		waitFor("the server's login", () -> server.calls("login").size() == 1);
		settle();

		System.out.println("\n=== SWATandZombie started (" + game.getWindowManager().getDefaultDisplay().getWidth()
				+ "x" + game.getWindowManager().getDefaultDisplay().getHeight() + ")");
		// The layout is reached through the GL surface view's parent, so every view placed beside
		// that surface is listed.
		ViewGroup layout = (ViewGroup) game.findViewById(R.id.game_gl_surfaceview).getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			// getResourceEntryName throws for a view without an id, so every child in this layout
			// must carry one.
			System.out.println("  " + game.getResources().getResourceEntryName(view.getId())
					+ (view.getVisibility() == View.VISIBLE ? ": shown" : ": hidden"));
		}
		// This prints null when no toast has been shown.
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("  dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage()));
		System.out.println("=== the AppsMoa Center server got:");
		for (String request : server.requests()) {
			System.out.println("  " + request);
		}
	}
}
