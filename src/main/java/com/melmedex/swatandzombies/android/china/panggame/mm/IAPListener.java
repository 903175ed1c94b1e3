/*
 * Receives the SMS purchase SDK callbacks and turns each into an IAPHandler message carrying a
 * result string. A billing result also sets the shared SWATandZombie.m_BillingResult flag, sends a
 * log entry through AMCon and dismisses the progress dialog. Init results are only passed on as an
 * INIT_FINISH message.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {

	private final String TAG = "IAPListener";
	private SWATandZombie context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast throws ClassCastException for any Context that is not a SWATandZombie.
		this.context = (SWATandZombie) context;
		this.iapHandler = iapHandler;
	}

	/**
	 * @see mm.sms.purchasesdk.OnSMSPurchaseListener#onBillingFinish(int,
	 *      java.util.HashMap)
	 */
	@Override
	public void onBillingFinish(int code, HashMap resultInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = null;
		Message message = iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
	    String orderID = null;
	    String tradeID = null;

		// 判断购买时候成功
		if (code  == 1001 || code  == 1214 ) {
			
			result = "구매결과：예매성공";
			// Success sets 3 and failure sets -1 on the static flag that the game side reads.
			SWATandZombie.m_BillingResult = 3;

			// 查看割接口返回的信息，付费代码。
			if (resultInfo != null) {
				String paycode = (String) resultInfo.get("Paycode");

				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}

				// 付费后获取的交易流水号
				String tradeid = (String) resultInfo.get("TradeID");

				if (tradeid != null && tradeid.trim().length() != 0) {
					result += ",tradeid:" + tradeid;
				}
				// Assigned even when blank, so the log shows the raw value.
				tradeID = tradeid;
			}
			
			// Success logs the item's cost from getItemCost, while failure logs "0.0".
			SWATandZombie.AMCon.serverIAPLog(context.g_ItemID, context.getItemCost(context.g_ItemID), "onBillingFinish", "[orderID="+orderID+" / tradeID="+tradeID+"]");
		} else {
			result = "구매결과:" + SMSPurchase.getReason(code);
			SWATandZombie.m_BillingResult = -1;
			
			SWATandZombie.AMCon.serverIAPLog(context.g_ItemID, "0.0", "onBillingFail", "[Fail Reason="+result+"]");
		}

		// sendToTarget queues the message to IAPHandler, which handles it on its own thread.
		message.obj = result;
		message.sendToTarget();

		// Runs after the message is queued, on both the success and failure paths.
		context.dismissProgressDialog();

        System.out.println(result);
	
	}

	/**
	 * @see mm.sms.purchasesdk.OnSMSPurchaseListener#onInitFinish(int)
	 */
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		// The SDK's reason text for the code is wrapped into the message text.
		String result = "init result :" + SMSPurchase.getReason(code);
		message.obj = result;
		message.sendToTarget();

		System.out.println("onInitFinish arg0="+code);
	}

}
