/*
 * Checks the news banner through the launched game, on the default 800x480 screen unless a test
 * sets another size. It covers showing the banner with the ad image, the expand and collapse
 * button, the click that reports the ad and opens its link, and hiding. It also covers a missing
 * image, a narrow screen, and the case of no MAC and no ad.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class NewsBannerTest extends GameTestCase {

	/** The view's animation ran and the view stands at its full height. */
	private static boolean expanded(View view) {
		// A null animation means the animation has ended and been cleared; 100 is the image's full
		// height in these tests.
		return view.getAnimation() == null && view.getLayoutParams().height == 100;
	}

	@Test
	public void newsBannerShowsTheAdExpandsTogglesOpensTheLinkAndHides() throws Exception {
		launch();
		game.M_ShowNews();
		View panel = game.findViewById(R.id.NewsBanner_Panel);
		ImageView image = game.findViewById(R.id.NewsBanner_Panel_Image);
		waitFor("news banner", () -> panel.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, game.findViewById(R.id.Facebook_Panel).getVisibility());
		// The pixel colour tells the downloaded ad apart from the default image, whose first pixel
		// is #f9a825 in the test below.
		waitFor("downloaded ad", () -> bitmap(image).getPixel(0, 0) == Color.parseColor("#00897b"));
		assertEquals(660, bitmap(image).getWidth());
		assertEquals(103, bitmap(image).getHeight());

		waitFor("expanded", () -> expanded(image));
		game.findViewById(R.id.NewsBanner_Panel_Button).performClick();
		// Collapsing ends with the image gone but its height left at 100. Expanding starts it
		// visible at height 0, with an ExpandCollapseAnimation that grows it back.
		waitFor("collapsed", () -> image.getVisibility() == View.GONE);
		assertEquals(100, image.getLayoutParams().height);
		game.findViewById(R.id.NewsBanner_Panel_Button).performClick();
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(image.getAnimation() instanceof ExpandCollapseAnimation);
		assertEquals(0, image.getLayoutParams().height);
		waitFor("expanded again", () -> expanded(image));

		panel.performClick();
		waitFor("ad click", () -> server.calls("click").size() == 1);
		// The news ad's number is 7, against 8 for the exit ad.
		assertEquals("7", server.calls("click").get(0).get("ad"));
		assertEquals("http://localhost/ads/news", shadowOf(game).getNextStartedActivity().getDataString());

		game.M_HideNews();
		waitFor("hidden", () -> panel.getVisibility() == View.GONE);
		// Hiding the news also hides the Facebook and MoreGames panels.
		assertEquals(View.GONE, game.findViewById(R.id.Facebook_Panel).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.MoreGames_Panel).getVisibility());
	}

	@Test
	public void bannerKeepsTheDefaultImageWhenTheAdImageCantBeHad() throws Exception {
		server.data.getJSONObject("news").put("banner", "missing.png");
		launch();
		game.M_ShowNews();
		ImageView image = game.findViewById(R.id.NewsBanner_Panel_Image);
		waitFor("news banner", () -> game.findViewById(R.id.NewsBanner_Panel).getVisibility() == View.VISIBLE);
		// The failed download shows on the server as a request for files/missing.png; settle then
		// leaves time for anything that would replace the image.
		waitFor("image request", () -> server.requests().contains("files/missing.png"));
		settle();
		assertEquals(Color.parseColor("#f9a825"), bitmap(image).getPixel(0, 0));
		assertEquals(660, bitmap(image).getWidth());
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land-mdpi")
	public void onA320WideScreenTheBannerKeepsTheImageSize() throws Exception {
		launch();
		game.M_ShowNews();
		ImageView image = game.findViewById(R.id.NewsBanner_Panel_Image);
		waitFor("downloaded ad", () -> image.getDrawable() != null && bitmap(image).getPixel(0, 0) == Color.parseColor("#00897b"));
		// On a 320-wide screen the ad becomes 320x100 rather than 660x103.
		assertEquals(320, bitmap(image).getWidth());
		assertEquals(100, bitmap(image).getHeight());
	}

	@Test
	public void withoutAMacTheUserCodeIsAskedAndWithoutAnAdNoBanner() throws Exception {
		server.data.remove("news");
		// An empty MAC counts as none, so the game asks the server for the user code, once.
		setWifiMac("");
		launch();
		game.M_ShowNews();
		waitFor("Facebook panel", () -> game.findViewById(R.id.Facebook_Panel).getVisibility() == View.VISIBLE);
		assertEquals(1, server.calls("usercode").size());
		assertEquals(View.GONE, game.findViewById(R.id.NewsBanner_Panel).getVisibility());
	}
}
