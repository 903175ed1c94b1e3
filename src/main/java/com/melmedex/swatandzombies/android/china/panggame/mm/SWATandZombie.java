/*
 * Runs the game's Android activity: it hosts a Cocos2d-x GL surface backed by the native "game"
 * library, passes lifecycle, back-key and ringer-mode events to native methods, and shows news
 * banners, AdMob banners and exit, rate and upgrade dialogs when its methods are called. Ad,
 * logging and version data come from the AMCon connector configured in onCreate, so the banner
 * methods read its m_NewsAD_*, m_ADmob_* and m_ExitWinAD_* fields only after those init calls.
 * Purchases go through the SMSPurchase singleton set up in intIAPForChinaMObile. IAP_doBilling
 * raises m_BillingResult to 1, and callers read it with IAP_doBilling_CheckResult and clear it
 * with the reset method. Banner methods post their UI work to the handler made in onCreate, while
 * each dialog runs on its own helper thread with a private Looper.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.melmedex.appsmoacenter.AppsmoaCenterConnector;
import com.melmedex.appsmoacenter.Market;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * SWATANDZOMBIE, AMCon, g_ItemID, m_BillingResult and the IAP and language constants are not
 * declared here, so they come from the superclass.
 */
public class SWATandZombie extends Cocos2dxActivityForGoogle {

    /**
     * App id and key given to SMSPurchase.setAppInfo before smsInit. A failure in setAppInfo is
     * only printed, and smsInit is still attempted.
     */
    private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";

	/**
	 * Runs when the class is initialised, before any native method below is called; each of those
	 * calls would fail with UnsatisfiedLinkError if the "game" library were not loaded.
	 */
	static
	{
		System.loadLibrary("game");
	}
	/**
	 * Shared purchase singleton, assigned in intIAPForChinaMObile and used by the runnable in
	 * IAP_doBilling to place each order.
	 */
	public static SMSPurchase purchase;
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 100;
	
	private Cocos2dxGLSurfaceView mGLView;
	/**
	 * Created in intIAPForChinaMObile and shown before each order; showProgressDialog rebuilds it
	 * only if it is null.
	 */
	private ProgressDialog mProgressDialog;
	private IAPListener mListener;
	/**
	 * Created at the end of onCreate on the main thread, so every runnable posted to it by the M_*
	 * methods and IAP_doBilling runs on the UI thread. It stays null until onCreate reaches that
	 * line.
	 */
	Handler handler = null;
	/**
	 * Rebuilt every time the exit window is shown, with or without the ad image.
	 */
	AlertDialog.Builder dlgExitWindow = null;
	boolean isUserBanned = false;

	LinearLayout NBANPAN = null;
	LinearLayout NBANPAN_ADMOB = null;
	FrameLayout NBANPAN_ADMOB_CENTER = null;
	LinearLayout NPAN_FACEBOOKWEB = null;

	LinearLayout NPAN_MOREGAMES = null;
	LinearLayout NPAN_FACEBOOK = null;
	
	ImageView moreGamesButton = null;
	ImageView faceBookButton = null;
	ImageView imageView_FaceBookWebClose = null;

	WebView webFaceBookView = null;

	// EXIT WINDDOW AD
	ImageView imageViewAd_ExitWin = null;
	/**
	 * Keeps only one exit dialog open at a time. ShowExitWindow sets it on the calling thread, and
	 * the dialog's cancel paths clear it on the helper thread; volatile makes each write visible
	 * to the other thread.
	 */
	private volatile boolean isExitWindowShown = false;
	static TimerTask task;
	Dialog dialog = null;

	String displayName = "";

	/**
	 * Static, so the two banner views are created once per process and then reused for as long as
	 * adView stays non-null.
	 */
	static AdView adView = null;
	static AdView adViewCenter = null;
	
	/**
	 * Copy of g_ItemID taken on the UI thread just before the order is sent.
	 */
	String g_ItemID2 = "";
	/**
	 * Mode and stage from the last AMC_doPlayLog_NonStatic call, reused when the rate dialog logs
	 * its OK click.
	 */
	int m_GameStageNum = 0;
	String m_GameMode = "";
	/**
	 * True while the news banner image is expanded; each click on the toggle button flips it and
	 * starts the opposite animation.
	 */
	private boolean mOpenNewsBanner = false;
		
	ImageView IVButton = null;
	ImageView IV = null;

	ExpandCollapseAnimation animation = null;
	/**
	 * Height of IV when the banner is first shown, given to every expand or collapse animation as
	 * the collapsed height.
	 */
	int mBannerHeight = 0;
	
	/**
	 * 0 shows the NBANPAN_ADMOB banner; any other value shows the NBANPAN_ADMOB_CENTER one
	 * instead.
	 */
	public int ADMon_Align = 0;
	
	/**
	 * Non-null only while registered. onResume registers it, and either the receiver itself or
	 * onDestroy unregisters it and sets this back to null.
	 */
	ScreenUnlockReceiver scrUnlockReceiver=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		SWATANDZOMBIE = this;
	
		// Forces the Chinese locale for both the default locale and the resources before the
		// layout is inflated, so resource strings resolve to zh.
		Locale locale = new Locale("zh");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale= locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		// Layout, connector and native setup all need GL ES 2.0; without it the activity only logs
		// and finishes.
		if (detectOpenGLES20())
		{
	   	    super.setPackageName(getApplication().getPackageName());
	   	    
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			setContentView(R.layout.game_demo);
	        mGLView = (Cocos2dxGLSurfaceView) this.findViewById(R.id.game_gl_surfaceview);
	        
	        // GLSurfaceView accepts the client version only before a renderer is set, so this call
	        // has to come first.
	        mGLView.setEGLContextClientVersion(2);
	        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
	        
			NBANPAN = (LinearLayout) findViewById(R.id.NewsBanner_Panel);
			NBANPAN_ADMOB = (LinearLayout)findViewById(R.id.NewsBanner_Admob);
			NBANPAN_ADMOB_CENTER = (FrameLayout) findViewById(R.id.NewsBanner_AdmobCenter);
	
			NPAN_MOREGAMES = (LinearLayout) findViewById(R.id.MoreGames_Panel);
			NPAN_FACEBOOK = (LinearLayout) findViewById(R.id.Facebook_Panel);
			NPAN_FACEBOOKWEB = (LinearLayout) findViewById(R.id.FaceBookWeb_Panel);
			
			moreGamesButton = (ImageView) findViewById(R.id.MoreGames_Button);
			// The more-games button has a click listener that does nothing.
			moreGamesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
				});
			
			webFaceBookView = (WebView) findViewById(R.id.faceBookWebView);
			
			faceBookButton = (ImageView) findViewById(R.id.Facebook_Button);
			faceBookButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					// Opens the page in an external viewer through ACTION_VIEW; the in-app WebView
					// panel is only ever hidden, by its close button.
					Uri uri = Uri.parse("https://www.facebook.com/example.page");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);				
				
				}
			});

			imageView_FaceBookWebClose = (ImageView) findViewById(R.id.imageView_FaceBookWebClose);
			imageView_FaceBookWebClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NPAN_FACEBOOKWEB.setVisibility(View.GONE);
				}
			});

	
			// The connector's setters must run before doInit. After it, the news-banner, AdMob and
			// version data are fetched, and onStart and the banner methods read the results.
			AMCon = new AppsmoaCenterConnector(getApplicationContext());
			AMCon.setDebugMode(false);
			AMCon.setAppid("25");
			AMCon.setAppVersionCode(1);
			AMCon.setAppVersion("1.0.0");
			AMCon.setMarket(Market.ChinaMobile); 
			

			Display display = getWindowManager().getDefaultDisplay();
			AMCon.setScreenWidth(display.getWidth());
			AMCon.setScreenHeight(display.getHeight());
			
			AMCon.doInit();
			AMCon.getAdBannerForNewsBanner();
			AMCon.getAdmobSetting();

			AMCon.doVersionCheck();
			// Native setup starts only after the connector is ready.
			initNativeConnaction();

			// Sensor landscape is requested only on API levels at or above
			// ANDROID_BUILD_GINGERBREAD.
			if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			
		} else {
			Log.d("activity", "don't support gles2.0");
			finish();
		}
		handler = new Handler();

		// Runs in both branches, so IAP setup happens even when GL ES 2.0 is missing.
		intIAPForChinaMObile();
	}
	
	/**
	 * Builds the progress dialog and wires an IAPListener to an IAPHandler on this activity, then
	 * initialises the SMS singleton. setAppInfo and smsInit are caught separately, so a failure in
	 * the first does not stop the second.
	 */
	public void intIAPForChinaMObile() { 
		mProgressDialog = new ProgressDialog(SWATANDZOMBIE);
		mProgressDialog.setIndeterminate(true); 
		mProgressDialog.setMessage(".....");

		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		
		purchase = SMSPurchase.getInstance();
		
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.smsInit(SWATANDZOMBIE, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		

	}

	public void ShowToast(Context context, String text) {
	}
	
	/**
	 * Returns the name of the first "com.google" account, or null when the device has none.
	 */
	public String getUsername() {
		   AccountManager manager = AccountManager.get(this); 
		   Account[] accounts = manager.getAccountsByType("com.google"); 
		   List<String> possibleEmails = new LinkedList<String>();

		   for (Account account : accounts) {
		     // TODO: Check possibleEmail against an email regex or treat
		     // account.name as an email address only for certain account.type values.
		     possibleEmails.add(account.name);  
		   }

		   if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
		       return possibleEmails.get(0);
		   } else
		       return null;
	}
	
	/**
	 * Builds an id of the form "ISO_number". For SIM country "cn" and line number "123" the result
	 * is "cn_123". An empty line number falls back to the device id, an empty ISO drops the
	 * prefix, and any exception leaves the result "".
	 */
	private String getMyPhoneNumber(){
		String RESULT_UNIQID = "";
		try
		{
			TelephonyManager  tMgr = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);
			String mPhoneNumber = ""+tMgr.getLine1Number();
			String SIMISO = getSimCountryIso();
	
			if(mPhoneNumber == null){
				mPhoneNumber = ""+tMgr.getDeviceId();
			}
			if(mPhoneNumber.equals("")){
				mPhoneNumber = ""+tMgr.getDeviceId();
			}
			if(!SIMISO.equals("")){
				RESULT_UNIQID=SIMISO+"_"+mPhoneNumber;
			}else{
				RESULT_UNIQID=mPhoneNumber;
			}
		}
		catch(Exception e){
			
		}	
		
		return RESULT_UNIQID;
	}

	/**
	 * Returns "" if reading the SIM country throws.
	 */
	private String getSimCountryIso(){
		TelephonyManager  tMgr = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);
		String simCountryIso = "";

		try{
			simCountryIso = ""+tMgr.getSimCountryIso();
		}catch(Exception e){
			
		}
		return simCountryIso;
	}
	
	/**
	 * The back key is consumed and passed to NativeTouchCLR instead of reaching the default
	 * handling that would finish the activity; all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			NativeTouchCLR();
			return true;
		}else{
			return super.onKeyUp(keyCode, event);	
		}
	}

	/**
	 * DUMMY is ignored. A second call while the window is open does nothing, because the flag
	 * stays set until the dialog is cancelled.
	 */
	public void ShowExitWindow(int DUMMY)
	{  

		if(isExitWindowShown == false){
    		isExitWindowShown = true;
    		MAIN_EXITWINDOW_THREAD MRT = new MAIN_EXITWINDOW_THREAD();
    		MRT.start();	
		}
	}
	
	/**
	 * Reads the saved data on each call; the rate dialog opens only while m_RateDone is false, and
	 * its OK button sets it to true.
	 */
	public void ShowRate(int DUMMY)
	{
		FileIOManager FIOMan = new FileIOManager(this);
		SaveData SD = FIOMan.getSaveData();
		
		if(SD.m_RateDone == false)
		{
    		MAIN_RATE_THREAD MRT = new MAIN_RATE_THREAD();
    		MRT.start();	
		}
	}
		
	@Override
	protected void doRestoreItem(String ITEM){
		
		if( ITEM.equals(IAP_ITEM_SLOT1_FORGOOGLE)){
			NativeRestoreItemSlot1();
		}else if(ITEM.equals(IAP_ITEM_SLOT2_FORGOOGLE)){
			NativeRestoreItemSlot2();
		}
	}
	
	@Override
	public int getLanguageCode() {
		return LANG_CHINA_ZH;
	}

	public void pressedMemorikiMoreIAP(){}

	@Override
	public void googleIAPRefund(String ITEM){
		NativeIAPCancel(ITEM);
	}

	/**
	 * Forwards the play log to the connector and remembers mode and stage for the rate dialog's
	 * own log entry; it returns 1 every time.
	 */
	public int AMC_doPlayLog_NonStatic(String GAME_VERSION, String mode, int stageNum, int playTimeSec, int playGold, 
			int gold, int star, int kill, int dead, String state, int retryCount, String info){
		
		System.gc();
		AMCon.serverPlayLog(GAME_VERSION, mode, stageNum, playTimeSec, playGold, gold, star, kill, dead, state, 
				retryCount, info);
		
		m_GameMode = mode;
		m_GameStageNum = stageNum;
		
		return 1;
	}

	/**
	 * With no news ad (m_NewsAD_no 0), this only hides the panel. Otherwise it scales the bundled
	 * default image to fit the screen, shows the panel, downloads the real banner into IV at the
	 * same size, and makes a tap log the click and open the ad link.
	 */
	void showManoNewsBannerInTitle(){
		if(AMCon.m_NewsAD_no == 0){
			hideManoNewsBannerInTitle();
		}else{
			
			IV = (ImageView) findViewById(R.id.NewsBanner_Panel_Image);
			// getHeight returns 0 if IV has not been laid out yet, and that 0 then becomes the
			// collapsed height.
			mBannerHeight = IV.getHeight();									
			int BH = 0;
			int BW = 0;
			
			try {
				InputStream ims = getAssets().open("appsmoa_center/ad_newsbanner/default.png");
				
				Bitmap icon = BitmapFactory.decodeStream(ims);
				ims.close();
			
				Display display = getWindowManager().getDefaultDisplay();
				int H = display.getHeight();
				int W = display.getWidth();
				
				// Banner size comes from the display. If W > 640, BH = (H-150)*2 capped at 1000
				// and BW = BH*100/640; for H = 720 that gives BH = 1000 and BW = 156. If W > 320,
				// BH = H-150 capped at 700 and BW = BH*100/320; for H = 480 that gives BH = 330
				// and BW = 103. Otherwise the default image keeps its own size.
				if(W>640)
				{
					BH = (H-150)*2;
					
					if( BH > 1000){
						BH = 1000;
					}
					BW = BH * 100 /640;
				}else if(W>320)
				{
					BH = H-150;
					if( BH > 700){
						BH = 700;
					}
					BW = BH * 100 /320;
				}else{
					BH = icon.getWidth();
					BW = icon.getHeight();
				}
				
				// createScaledBitmap takes width then height, so BH is the scaled width and BW the
				// height.
				Bitmap resized = Bitmap.createScaledBitmap(icon, BH, BW, true);
				IV.setImageBitmap(resized);
			
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The panel is shown even when the asset failed to load. In that case BH and BW stay 0
			// and are passed to the download as they are.
			NBANPAN.setVisibility(View.VISIBLE);
			
			try{
				ImageDownloader ImgD = new ImageDownloader();
				ImgD.download(AMCon.m_NewsAD_banner_url, IV, BH, BW);
			}catch(Exception e){
			}
			
			if(NBANPAN != null)
			{
				NBANPAN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AMCon.setAdBannerClick(AMCon.m_NewsAD_no);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AMCon.m_NewsAD_link_url));
						startActivity(i);	
					}
				});
			}
		
			// IVButton is null only on the first call, so the first expand animation and the
			// toggle listener are set up once; later calls keep the current open state.
			if(IVButton == null)
			{
				
				// Expand
				animation = new ExpandCollapseAnimation(IV, 100, getScreenHeight(),mBannerHeight, ExpandCollapseAnimation.OPEN);
				mOpenNewsBanner = true;
				IV.startAnimation(animation);
				
				
				IVButton = (ImageView) findViewById(R.id.NewsBanner_Panel_Button);
				IVButton.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
	
						if (mOpenNewsBanner) {
							animation = new ExpandCollapseAnimation(IV, 100, getScreenHeight(),mBannerHeight, ExpandCollapseAnimation.CLOSE);
							mOpenNewsBanner = false;
						} else {
							animation = new ExpandCollapseAnimation(IV, 100, getScreenHeight(),mBannerHeight, ExpandCollapseAnimation.OPEN);
							mOpenNewsBanner = true;
						}
						IV.startAnimation(animation);
						}
					});
			}
		}
	}
	
	void hideManoNewsBannerInTitle(){
		NBANPAN.setVisibility(View.GONE);
	}

	void showButtonInTitle(){
		NPAN_FACEBOOK.setVisibility(View.VISIBLE);
	}

	void hideButtonInTitle(){		
		
		NPAN_MOREGAMES.setVisibility(View.GONE);
		NPAN_FACEBOOK.setVisibility(View.GONE);
	}

	/**
	 * Both ad views are created with the unit id from m_ADmob_banner_url only while adView is
	 * null. After that, ADMon_Align picks which of the two containers is visible.
	 */
	void showADMobBanner(){
		if(adView == null){
			adView = new AdView(this, 
					AdSize.BANNER, 
					""+AMCon.m_ADmob_banner_url);
			NBANPAN_ADMOB.addView(adView, new WindowManager.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			adView.loadAd(new AdRequest());
			
			adViewCenter = new AdView(this, 
					AdSize.BANNER, 
					""+AMCon.m_ADmob_banner_url);
			NBANPAN_ADMOB_CENTER.addView(adViewCenter, new WindowManager.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			adViewCenter.loadAd(new AdRequest());
		}

		if(ADMon_Align == 0){
			NBANPAN_ADMOB_CENTER.setVisibility(View.GONE);
			NBANPAN_ADMOB.setVisibility(View.VISIBLE);
		}else{
			NBANPAN_ADMOB_CENTER.setVisibility(View.VISIBLE);
			NBANPAN_ADMOB.setVisibility(View.GONE);
		}
	}

	void hideAdMobBanner(){
		NBANPAN_ADMOB_CENTER.setVisibility(View.GONE);
		NBANPAN_ADMOB.setVisibility(View.GONE);
	}
	
	void M_PlayGame(){
		
		
	}

	/**
	 * The extra thread only posts to handler, so the actual work runs on the UI thread whatever
	 * thread calls this. If the Wi-Fi MAC is null or empty, the connector is asked for a user
	 * index code, and the news banner is shown only when m_NewsAD_no is positive.
	 */
	void M_ShowNews(){
		
	   	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					
					handler.post(new Runnable()
		            {
						@Override
		                public void run() {

							showButtonInTitle();
							
							String mk_playerId = AMCon.getWifiMacAdress();
							if(mk_playerId == null)
							{
								AMCon.getUserIndexCode();
							}else if(mk_playerId.equals(""))
							{
								AMCon.getUserIndexCode();
							}
							
							if(AMCon.m_NewsAD_no > 0){
								showManoNewsBannerInTitle();	
							}
		                }
		            });
				}
			};

		new Thread(runnable).start();
	}	


	/**
	 * Same thread-then-post pattern as M_ShowNews; it hides both title buttons and the news panel
	 * on the UI thread.
	 */
	void M_HideNews(){
		
	   	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable()
		            {
						@Override
		                public void run() {
		            		hideButtonInTitle();
		            		hideManoNewsBannerInTitle();	
		                }
		            });
				}
			};

		new Thread(runnable).start();
	}	

	
	/**
	 * ADMon_Align is set on the caller's thread before posting, and showADMobBanner reads it later
	 * on the UI thread. Nothing happens unless m_ADmob_no is positive.
	 */
	void M_ShowBanner(int align){
		ADMon_Align = align;
		
	   	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable()
		            {
						@Override
		                public void run() {
		            		if(AMCon.m_ADmob_no > 0){
		            			showADMobBanner();
		                    }
		                }
		            });
				}
			};

		new Thread(runnable).start();
	}	

	/**
	 * Hides both ad containers on the UI thread, but only when an AdMob unit is configured
	 * (m_ADmob_no > 0).
	 */
	void M_HideBanner(){
		
	   	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable()
		            {
						@Override
		                public void run() {
		            		if(AMCon.m_ADmob_no > 0){
		            			hideAdMobBanner();
		                    }
		                }
		            });
				}
			};

		new Thread(runnable).start();
	}	

	
	/**
	 * Full display height in pixels, used as the expanded height of the news banner animation.
	 */
	public int getScreenHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	// Native Code BUTTON Trigger Function
	// Java -> C++ call
	private native int NativeBuyItem(int itemType, int itemIndex);

	/**
	 * m_BillingResult becomes 1 at once, before the order is even sent. The posted runnable copies
	 * g_ItemID to g_ItemID2 on the UI thread, shows the progress dialog, and calls smsOrder with
	 * mListener, which receives the outcome.
	 */
	public void IAP_doBilling(String ITEM_ID) {
		m_BillingResult = 1;
		g_ItemID = ITEM_ID;
		
		Runnable runnable = new Runnable() {
			String displayName = "";
			String displayCost = "0.0";

			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						g_ItemID2 = g_ItemID;

						System.out.println("purchase.order = g_ItemID2= "+g_ItemID2);
						
						showProgressDialog();
						purchase.smsOrder(SWATANDZOMBIE, g_ItemID2,
								mListener);
						
					}
				});
			} 
		};
		new Thread(runnable).start();
	}
	
	// IAP 
	public String getItemBuyLogInfo(String ID){
		return ID.equals("sz.star_1") ? "225 Stars for $1.94" : 
			ID.equals("sz.star_2") ? "750 Stars for $3.10" : 
			ID.equals("sz.star_3") ? "1700 Stars for $9.68" : 
			ID.equals("sz.star_4") ? "2000 Stars for $11.99" : 
			ID.equals("sz.star_5") ? "2,300 Stars for $12.99" : 
			ID.equals("sz.star_6") ? "2,600 Stars for $14.99" : 
			ID.equals("sz.star_7") ? "2,900 Stars for $15.99" : 
			ID.equals("sz.star_8") ? "3,500 Stars for $18.99" : 
			ID.equals("sz.star_9") ? "6,200 Stars for $32.99" : 
			ID.equals("sz.star_10") ? "7,500 Stars for $37.42" : 
			ID.equals("sz.star_11") ? "10,300 Stars for $43.23" : 
			ID.equals("sz.star_12") ? "17,500 Stars for $64.99" : 
			ID.equals("sz.star_13") ? "28,000 Stars for $99.99" : 
			ID.equals("sz.star_14") ? "48,000 Stars for $164.99" : 
			ID.equals("sz.star_14") ? "48,000 Stars for $164.99" :"slot $14.00";
	}

	/**
	 * Same id set as getItemBuyLogInfo, returning only the price; for example "sz.star_3" gives
	 * "9.68" and an unknown id gives "14.00".
	 */
	public String getPriceInUSD(String ID){
		return ID.equals("sz.star_1") ? "1.94" : 
			ID.equals("sz.star_2") ? "3.10" : 
			ID.equals("sz.star_3") ? "9.68" : 
			ID.equals("sz.star_4") ? "11.99" : 
			ID.equals("sz.star_5") ? "12.99" : 
			ID.equals("sz.star_6") ? "14.99" : 
			ID.equals("sz.star_7") ? "15.99" : 
			ID.equals("sz.star_8") ? "18.99" : 
			ID.equals("sz.star_9") ? "32.99" : 
			ID.equals("sz.star_10") ? "37.42" : 
			ID.equals("sz.star_11") ? "43.23" : 
			ID.equals("sz.star_12") ? "64.99" : 
			ID.equals("sz.star_13") ? "99.99" : 
			ID.equals("sz.star_14") ? "164.99" :"14.00";
	}


	/**
	 * IAP_doBilling sets this value to 1 and IAP_doBilling_CheckResultReset sets it to 0.
	 */
	public int IAP_doBilling_CheckResult()
	{
		return m_BillingResult;
	}
	
	public void IAP_doBilling_CheckResultReset()
	{
		m_BillingResult = 0;
	}		
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mGLView.onPause();
		NativeGamePause();	
		NativePauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		
		if(keyguardManager.inKeyguardRestrictedInputMode() == true)
		{
			// 이럴때는 onResume에서 NativeGameResume을 enable,disable할 수 있는기능을 추가해야한다.!
			IntentFilter unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
			
			if(scrUnlockReceiver == null){
				scrUnlockReceiver = new ScreenUnlockReceiver();
				registerReceiver(scrUnlockReceiver, unlockReceiverfilter);
			}
			
		}else{
			myResume();
		}

	}

	@Override
	public void myResume(){
		
		NativeGameResume();	
		NativeResumeMusic();
		mGLView.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		AMCon.serverLogin();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		System.gc();
		
		if(AMCon.isThisNewVersion() == false){
			if(!AMCon.getNewVersionLink().equals("")){
				MAIN_UPGRADE_WINDOW_THREAD UPGRADE_WIN = new MAIN_UPGRADE_WINDOW_THREAD();
				UPGRADE_WIN.start();
			}
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		switch (audioManager.getRingerMode()) {

		  case AudioManager.RINGER_MODE_SILENT:
			  NativeSetSoundMuteOn();	// MUTE ON
		    break;
		    
		  case AudioManager.RINGER_MODE_VIBRATE:
			  NativeSetSoundMuteOff();	// MUTE OFF
		    break;
		    
		  case AudioManager.RINGER_MODE_NORMAL:
			  NativeSetSoundMuteOff();	// MUTE OFF
		    break;
		    
		  default:
			  NativeSetSoundMuteOn();	
		    break;
		}
	}
	
	public void onServiceDisconnected(ComponentName className) {
			System.out.println("COCOS2DX : onServiceDisconnected className = "+className);
	}
	
	/**
	 * Logs out, ends the Flurry session and exits native code, then kills the process; System.exit
	 * is a fallback in case the kill has not ended the process yet.
	 */
	public void doExit() {

			SWATANDZOMBIE.finish();			
			System.out.println("Bye");
			
			AMCon.serverLogout();
			FlurryAgent.onEndSession(SWATANDZOMBIE);
			
			NativeGameExit();	
			
			finish();
			
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		AMCon.serverLogout();
		FlurryAgent.onEndSession(this);

	}
	
	/**
	 * Maps each known pay code to its cost string, for example the third code to "1"; an unknown
	 * code returns "0".
	 */
	public String getItemCost(String PAYCODE) {
		return PAYCODE.equals("30000765034401")	? "4" : 
			   PAYCODE.equals("30000765034402") ? "4" : 
			   PAYCODE.equals("30000765034403") ? "1" : 
			   PAYCODE.equals("30000765034404") ? "1" : 
			   PAYCODE.equals("30000765034405") ? "2" : 
			   PAYCODE.equals("30000765034406") ? "4" : 
			   PAYCODE.equals("30000765034407") ? "6" : 
			   PAYCODE.equals("30000765034408") ? "1" : 
			   PAYCODE.equals("30000765034409") ? "1" : 
			   PAYCODE.equals("300007650344010") ? "6" : "0";
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(scrUnlockReceiver != null){
			unregisterReceiver(scrUnlockReceiver);
			scrUnlockReceiver = null;
		}
		NativeGameExit();
	}
	
	/**
	 * The helper thread prepares its own Looper so a Handler can be created on it, posts the
	 * dialog work, then loops so that work and later dialog callbacks run on this thread.
	 */
	class MAIN_EXITWINDOW_THREAD extends Thread implements Runnable {
		public void run() {
			Looper.prepare();
			
			try {
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						// CHECK AD!!!!!!!!!!!!!!!!!!!!
						AMCon.getAdBannerForExitWindow();
						
						try {
							InputStream ims = getAssets().open("appsmoa_center/ad_exit/default_320x200.png");
							Bitmap icon = BitmapFactory.decodeStream(ims);
							ims.close();
							imageViewAd_ExitWin = new ImageView(SWATandZombie.this);
							
							Display display = getWindowManager().getDefaultDisplay();
							int H = display.getHeight();
							int W = display.getWidth();
							int BH = 0;
							int BW = 0;
							
							// Exit ad size: when H > 320, BH = H-150 capped at 700 and BW =
							// BH*200/320. For H = 480 that gives BH = 330 and BW = 206. Otherwise the
							// default image keeps its own size.
							if(H>320)
							{
								BH = H-150;
								
								if( BH > 700){
									BH = 700;
								}
								BW = BH * 200 /320;
							}else{
								BH = icon.getWidth();
								BW = icon.getHeight();
							}
							
							// Scaled to BH wide and BW high, the same size later passed to the
							// banner download.
							Bitmap resized = Bitmap.createScaledBitmap(icon, BH, BW, true);
							
							imageViewAd_ExitWin.setImageBitmap(resized);
							imageViewAd_ExitWin.setScaleType(ImageView.ScaleType.CENTER);
							
							imageViewAd_ExitWin.setOnTouchListener(new View.OnTouchListener() {
								
								public boolean onTouch(View v, MotionEvent event) {
									
									// Opens the ad on touch-down unless the link is "nolink". It
									// returns false, so the touch is not consumed.
									if (event.getAction() == MotionEvent.ACTION_DOWN && !AMCon.m_ExitWinAD_link_url.equals("nolink")) {
										AMCon.setAdBannerClick(AMCon.m_ExitWinAD_no);
										
										Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AMCon.m_ExitWinAD_link_url));
										startActivity(i);	
									}
									return false;
								}
								}); 
							
							try{
								ImageDownloader ImgD = new ImageDownloader();
								ImgD.download(AMCon.m_ExitWinAD_banner_url, imageViewAd_ExitWin, BH, BW);
							}catch(Exception e){
							}
							
						} catch (IOException e) {
						}
						
						// With an exit ad, the dialog shows the image and a neutral button that
						// opens the ad link; without one, it shows a plain message.
						if(AMCon.m_ExitWinAD_no > 0){

							dlgExitWindow = new AlertDialog.Builder( SWATandZombie.this)
								.setView(imageViewAd_ExitWin)
								.setIcon(R.drawable.icon)
								.setTitle(R.string.app_exit_msg_title)
								.setPositiveButton(R.string.app_str_ok,
										new DialogInterface.OnClickListener() {
											// Logs out here, and doExit logs out again before
											// ending the process.
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												AMCon.serverLogout();
												
												doExit();
											}
										})
										.setNeutralButton(R.string.app_str_go,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														AMCon.setAdBannerClick(AMCon.m_ExitWinAD_no);
														
														Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AMCon.m_ExitWinAD_link_url));
														startActivity(i);	
													}
												})										
								.setNegativeButton(R.string.app_str_cancel,
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {

												// Clearing the flag lets ShowExitWindow open a new
												// dialog, and the game resumes.
												isExitWindowShown = false;
												dialog.dismiss();
												myResume();
											}
										})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
															
									public void onCancel(DialogInterface dialog) {
										isExitWindowShown = false;
										myResume();
									}
								});
						}else{
							
							dlgExitWindow = new AlertDialog.Builder( SWATandZombie.this)
									.setIcon(R.drawable.icon)
									.setTitle(R.string.app_exit_msg_title)
									.setMessage(R.string.app_exit_msg_info)
									.setPositiveButton(R.string.app_str_ok,
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													AMCon.serverLogout();
													
													doExit();	
												}
											})
									
									.setNegativeButton(R.string.app_str_cancel,
											new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog, int which) {
													
													isExitWindowShown = false;
													dialog.dismiss();
													myResume();
												}
											})
									.setOnCancelListener(new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											isExitWindowShown = false;
											myResume();
										}
									});
						}
							

						dlgExitWindow.show();

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Looper.loop();
		}
	};

	/**
	 * Same Looper pattern as the exit window. OK stores m_RateDone so ShowRate stops showing the
	 * dialog, logs the click with the last mode and stage, and opens the store page; cancel only
	 * resumes, so the dialog can appear again later.
	 */
	class MAIN_RATE_THREAD extends Thread implements Runnable {
		public void run() {
			Looper.prepare();
			
			try {
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						System.out.println("COCOS2DX : MAIN_THREAD.run()  g_ItemID = "+g_ItemID);
						
						new AlertDialog.Builder(
								SWATandZombie.this)
								.setIcon(R.drawable.icon)
								.setTitle(R.string.app_voterate_msg_title)
								.setMessage(R.string.app_voterate_msg_info)
								.setPositiveButton(R.string.app_str_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												
												dialog.dismiss();
												
												myResume();

												FileIOManager FIOMan = new FileIOManager(SWATandZombie.this);
									    		SaveData SD = FIOMan.getSaveData();
									    		SD.m_RateDone = true;
									    		FIOMan.writeSaveData(SD);

												AMCon.serverPlayLog("", m_GameMode, m_GameStageNum, 0, 0, 
														0, 0, 0, 0, "Rate Ok clicked", 0, "");
												
												Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.memoriki.swatvszombies"));
												startActivity(i);
												
											}
										})
								.setNegativeButton(R.string.app_str_cancel,
										new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();

												myResume();
											}
										})									
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {

										myResume();
									}
								})
								.show();

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Looper.loop();
		}
	};

	/**
	 * The notice is rendered from HTML. Both OK, which first opens the new version's link, and
	 * cancel end the app through doExit, so the game cannot continue after this dialog.
	 */
	class MAIN_UPGRADE_WINDOW_THREAD extends Thread implements Runnable {
		public void run() {
			Looper.prepare();
			try {
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(
								SWATandZombie.this)
								.setIcon(R.drawable.icon)
								.setTitle(R.string.app_update_msg_title)
								.setMessage( Html.fromHtml(AMCon.getNewVersionNotice()) )
								.setPositiveButton(R.string.app_str_ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AMCon.getNewVersionLink()));
												startActivity(i);
												doExit();
												
											}
										})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										doExit();
									}
								})
								.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Looper.loop();
		}
	};


	// Native Resource Control Native Function
	// Java -> C++ call
	private native int NativeGiftItem(int itemType, int itemIndex, String userId);
	private native String NativeIAPBuyItem();
	private native String NativeIAPBuyItemSetNull();
	private native int NativeIAPCancel(String ITEM_ID);	
	private native int NativeRestoreItemSlot1();
	private native int NativeRestoreItemSlot2();
	private native int NativeResumeMusic();
	private native int NativePauseMusic();
	private native int NativeSetSoundMuteOn();
	private native int NativeSetSoundMuteOff();
	
	// Native Lifecycle Function
	// Java -> C++ call
	private native int NativeGamePause();
	private native int NativeGameResume();
	private native int NativeGameExit();

	// Android Native Initialization Function
	// Java -> C++ call
	private native int initNativeConnaction();
	
	// Android Hadware Input EVENT
	// Java -> C++ call
	private native int NativeTouchCLR();

	// Memory Monitoring Function
	private void displayMemoryHeap(String SECTION){

		// Runtime 인스턴스 Runtime.getRuntime()
		// 전체 힙 크기 Runtime.getRuntime().totalMemory()
		// 최대 힙 크기 Runtime.getRuntime().maxMemory()
		// 가용 메모리 크기 Runtime.getRuntime().freeMemory()
		
			  Log.d("TAG", ""+SECTION);
			  // Dividing by 1048576, the bytes in one MiB, gives whole megabytes rounded down.
			  // Allocation is total minus free; for a 50331648-byte total and 20971520 free, that
			  // logs 48, 20 and 28 MB.
			  Log.d("TAG", "TOTAL MEMORY : "+ Runtime.getRuntime().totalMemory()/1048576L + "MB");
			  Log.d("TAG", "MAX MEMORY : "+ Runtime.getRuntime().maxMemory()/1048576L + "MB");
			  Log.d("TAG", "FREE MEMORY : "+ Runtime.getRuntime().freeMemory()/1048576L + "MB");
			  Log.d("TAG", "ALLOCATION MEMORY : "+ (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1048576L + "MB");
			 }

	/**
	 * Reacts only to ACTION_USER_PRESENT. It resumes the game, then unregisters itself and clears
	 * the field so onDestroy does not unregister it a second time.
	 */
	private class ScreenUnlockReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
				myResume();
				if(scrUnlockReceiver != null){
					unregisterReceiver(scrUnlockReceiver);
					scrUnlockReceiver = null;
				}
			}
		}
	}
	
	private boolean  detectOpenGLES20() {
	    ActivityManager am =
	        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    ConfigurationInfo info = am.getDeviceConfigurationInfo();

	    // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means version
	    // 2.0.
	    return (info.reqGlEsVersion >= 0x20000);
	}
	
     /**
      * Rebuilds the dialog if it is null and shows it only if it is hidden, so back-to-back orders
      * never stack dialogs.
      */
     private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("?\ufffd\ub8e8\ucbb0\ufffd\ufffd?...");
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so it can be called without
     * checking first.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
