/*
 * Checks in-app billing through the launched game. IAP_doBilling_CheckResult reads 1 while an
 * order runs, 3 when it was paid and -1 when it failed. Each result is shown in a toast and
 * reported as an iaplog request with item, cost and event.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import static org.junit.Assert.*;

import android.app.ProgressDialog;

import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends GameTestCase {

	@Test
	public void unpaidOrderFailsAndIsLogged() throws Exception {
		launch();
		game.IAP_doBilling("30000765034403");
		assertEquals(1, game.IAP_doBilling_CheckResult());
		// Without payNextOrder the order is not paid, so the result turns to -1.
		waitFor("billing result", () -> game.IAP_doBilling_CheckResult() == -1);
		assertEquals("구매결과:not paid", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor("IAP log", () -> server.calls("iaplog").size() == 1);
		Map<String, String> log = server.calls("iaplog").get(0);
		assertEquals("30000765034403", log.get("item"));
		// A failed order is logged with cost 0.0.
		assertEquals("0.0", log.get("cost"));
		assertEquals("onBillingFail", log.get("event"));

		game.IAP_doBilling_CheckResultReset();
		assertEquals(0, game.IAP_doBilling_CheckResult());
	}

	@Test
	public void paidOrderSucceedsAndLogsItsCost() throws Exception {
		launch();
		// Makes only the next order paid, which is why the repeat at the end fails.
		SMSPurchase.payNextOrder();
		game.IAP_doBilling("30000765034407");
		waitFor("billing result", () -> game.IAP_doBilling_CheckResult() == 3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(",Paycode:30000765034407,tradeid:T"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor("IAP log", () -> server.calls("iaplog").size() == 1);
		assertEquals("6", server.calls("iaplog").get(0).get("cost"));
		assertEquals("onBillingFinish", server.calls("iaplog").get(0).get("event"));
		assertTrue(server.calls("iaplog").get(0).get("info").contains("tradeID=T"));

		game.IAP_doBilling("30000765034407");
		waitFor("billing result", () -> game.IAP_doBilling_CheckResult() == -1);
	}

	@Test
	public void priceTextsForListedAndUnlistedItems() {
		launch();
		// Listed ids give their own texts. An empty id gives 14.00, and an id without a listed
		// cost gives "0".
		assertEquals("750 Stars for $3.10", game.getItemBuyLogInfo("sz.star_2"));
		assertEquals("slot $14.00", game.getItemBuyLogInfo("sz.slot"));
		assertEquals("164.99", game.getPriceInUSD("sz.star_14"));
		assertEquals("14.00", game.getPriceInUSD(""));
		assertEquals("2", game.getItemCost("30000765034405"));
		assertEquals("0", game.getItemCost("sz.star_1"));
	}
}
