/*
 * Abstract Cocos2dx activity base that logs errors, keeps boolean flags in the activity's private
 * preferences, and reports every activity result to the static AMCon connector. Subclasses supply
 * the language code, resume handling, refunds and item restoring. AMCon must be assigned before
 * onActivityResult runs, or that call throws a NullPointerException.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.melmedex.appsmoacenter.AppsmoaCenterConnector;

import org.cocos2dx.lib.Cocos2dxActivity;

//
//SWAT and Zombies Google Version Cocos2dxActivity Implements
//

public abstract class Cocos2dxActivityForGoogle extends Cocos2dxActivity implements ManoDefinedVariables
{
	protected SWATandZombie SWATANDZOMBIE;

	protected String TAG = "SWATandZombie"; // debug tag
	
	void complain(String message)
	{
		Log.e(TAG, "**** SWATandZombie Error: " + message);
		// alert has an empty body, so complain in effect only writes to the log.
		alert("Error: " + message);
	}

	void alert(String message)
	{
	}
	
	void saveData(String ITEM_KEY, boolean BOOL)
	{
		// Save Data
		SharedPreferences.Editor spe = this.getPreferences(Activity.MODE_PRIVATE).edit();
	    spe.putBoolean(ITEM_KEY, BOOL); // save
	    // commit writes synchronously, so a loadData call right after with the same key sees the
	    // new value.
	    spe.commit();
	}

	boolean loadData(String ITEM_KEY)
	{
		// Load Data
		SharedPreferences sp = this.getPreferences(Activity.MODE_PRIVATE);
	    // A key that was never saved reads as false.
	    return sp.getBoolean(ITEM_KEY, false); // load
	}
	
	protected Handler mHandler;

	/**
	 * Static, so every instance and subclass shares one connector.
	 */
	protected static AppsmoaCenterConnector AMCon; // AppsmoaCenterConnector

	protected String g_ItemID = "";
	protected String g_DisplayName = "";
	
	protected abstract int getLanguageCode();

	protected static int m_BillingResult = 0;
	
	protected abstract void myResume();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    Log.d(TAG, "onActivityResult("+requestCode+"," +resultCode+","+data);

		// Logged with price "0.0" and whatever g_ItemID holds at that moment.
		AMCon.serverIAPLog(g_ItemID, "0.0", "onActivityResult", requestCode+","+resultCode+","+data);
	}

	public abstract void googleIAPRefund(String itemID);
	
	protected abstract void doRestoreItem(String itemID);

}
