// Stand-in for the China Mobile MM SMS purchase SDK (a billing service, not rebuilt): it answers on
// the main thread, and every order goes unpaid. Only a test's own call to payNextOrder() makes the
// next order succeed.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_NOT_PAID = 1201;

	private static final SMSPurchase INSTANCE = new SMSPurchase();
	private static boolean payNextOrder = false;
	private static int tradeCount = 0;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	/** For tests only: the next order is answered as paid. */
	public static void payNextOrder() {
		payNextOrder = true;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		case ORDER_NOT_PAID:
			return "not paid";
		default:
			return "unknown code " + code;
		}
	}

	/**
	 * The empty body ignores the id and key, while the MM SDK keeps them to identify the app in
	 * its billing.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void smsOrder(Context context, final String paycode, final OnSMSPurchaseListener listener) {
		final boolean paid = payNextOrder;
		payNextOrder = false;
		mainHandler.post(new Runnable() {
			public void run() {
				if (!paid) {
					listener.onBillingFinish(ORDER_NOT_PAID, null);
					return;
				}
				HashMap<String, String> result = new HashMap<String, String>();
				result.put("Paycode", paycode);
				result.put("TradeID", "T" + (++tradeCount));
				listener.onBillingFinish(ORDER_OK, result);
			}
		});
	}
}
