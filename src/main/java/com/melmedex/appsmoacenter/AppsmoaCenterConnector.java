/*
 * Talks to the AppsMoa Center server for one app: the setters fill in the app's id, market,
 * versions and screen size, and each public call becomes one GET whose query carries those values
 * plus a player id. All requests run one at a time on a single worker thread, so the server sees
 * them in call order. The ad, AdMob, version and user-code calls block in ask and copy the JSON
 * answer into public fields or private state that the getters read later. Init, login, logout, the
 * logs and clicks go through send and return at once. Settings must be made before the calls that
 * should carry them.
 */
package com.melmedex.appsmoacenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Client of the AppsMoa Center server: ads, the AdMob setting, the version check and the logs.
 * Each call is one HTTP request, sent in call order on a worker thread. The calls whose answer the
 * caller reads right after wait for it (at most TIMEOUT_MS); logs and clicks are not waited for.
 * A server that can't be reached leaves the defaults: no ad, and this version is the newest.
 */
public class AppsmoaCenterConnector
{
	/** The server's address, in the style of Market: this machine, where its stand-in listens. */
	public static String ServerURL = "http://localhost:18080";

	private static final String TAG = "AppsmoaCenterConnector";
	private static final int TIMEOUT_MS = 3000;

	/**
	 * Set only by getAdBannerForNewsBanner, and each call overwrites all three fields. When the
	 * answer lacks a key or never came, 0 and empty strings are what remain, so a failed call also
	 * clears an earlier ad.
	 */
	public int m_NewsAD_no = 0;
	public String m_NewsAD_banner_url = "";
	public String m_NewsAD_link_url = "";

	public int m_ExitWinAD_no = 0;
	public String m_ExitWinAD_banner_url = "";
	public String m_ExitWinAD_link_url = "";

	public int m_ADmob_no = 0;
	public String m_ADmob_banner_url = "";

	private Context context;
	private boolean debugMode = false;
	private String appid = "";
	private int appVersionCode = 0;
	private String appVersion = "";
	private String market = "";
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Starts at 0, so until doVersionCheck runs, isThisNewVersion is true for any version code of
	 * 0 or more.
	 */
	private int newVersionCode = 0;
	private String newVersionLink = "";
	private String newVersionNotice = "";
	/**
	 * Stays empty until getUserIndexCode gets a non-empty code. playerId falls back to it, so
	 * requests sent before that, without a MAC, carry an empty player.
	 */
	private String userIndexCode = "";

	/**
	 * One thread runs every request, so a request starts only when the one before it has finished
	 * or failed.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public AppsmoaCenterConnector(Context context)
	{
		this.context = context;
	}

	public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
	public void setAppid(String appid) { this.appid = appid; }
	public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public void setMarket(String market) { this.market = market; }
	public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
	public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }

	public void doInit()
	{
		// Not waited for. The width and height go as they are at call time, so setScreenWidth and
		// setScreenHeight must come first.
		send("init", "width", screenWidth, "height", screenHeight);
	}

	public void getAdBannerForNewsBanner()
	{
		JSONObject ad = ask("ad", "type", "news");
		m_NewsAD_no = ad.optInt("no", 0);
		m_NewsAD_banner_url = ad.optString("banner", "");
		m_NewsAD_link_url = ad.optString("link", "");
	}

	public void getAdBannerForExitWindow()
	{
		JSONObject ad = ask("ad", "type", "exit");
		m_ExitWinAD_no = ad.optInt("no", 0);
		m_ExitWinAD_banner_url = ad.optString("banner", "");
		m_ExitWinAD_link_url = ad.optString("link", "");
	}

	public void getAdmobSetting()
	{
		JSONObject admob = ask("admob");
		m_ADmob_no = admob.optInt("no", 0);
		// The AdMob setting's text comes from the "unit" key, not "banner".
		m_ADmob_banner_url = admob.optString("unit", "");
	}

	public void doVersionCheck()
	{
		JSONObject version = ask("version");
		// A missing code defaults to this app's own, so a failed check makes the app count as
		// newest. Example: server code 3 and app code 2 give 3 <= 2, which is false, so a newer
		// version exists.
		newVersionCode = version.optInt("code", appVersionCode);
		newVersionLink = version.optString("link", "");
		newVersionNotice = version.optString("notice", "");
	}

	/** False only when the server's newest version code is higher than this app's. */
	public boolean isThisNewVersion()
	{
		return newVersionCode <= appVersionCode;
	}

	public String getNewVersionLink()
	{
		return newVersionLink;
	}

	public String getNewVersionNotice()
	{
		return newVersionNotice;
	}

	public void serverLogin()
	{
		send("login");
	}

	public void serverLogout()
	{
		send("logout");
	}

	public void serverPlayLog(String gameVersion, String mode, int stageNum, int playTimeSec, int playGold,
			int gold, int star, int kill, int dead, String state, int retryCount, String info)
	{
		send("playlog", "gameversion", gameVersion, "mode", mode, "stage", stageNum, "playtime", playTimeSec,
				"playgold", playGold, "gold", gold, "star", star, "kill", kill, "dead", dead, "state", state,
				"retry", retryCount, "info", info);
	}

	public void serverIAPLog(String itemId, String cost, String event, String info)
	{
		send("iaplog", "item", itemId, "cost", cost, "event", event, "info", info);
	}

	public void setAdBannerClick(int adNo)
	{
		// Not waited for. The ad number is whatever the caller passes, such as m_NewsAD_no.
		send("click", "ad", adNo);
	}

	/** The device's Wi-Fi MAC address, or null when there is none. */
	public String getWifiMacAdress()
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	/** Gets this player's code from the server once; it is the player id when there is no MAC. */
	public String getUserIndexCode()
	{
		// Only a non-empty code is kept, so after a failed or empty answer the next call asks the
		// server again. The usercode request itself carries the player id, which is empty when
		// there is neither a MAC nor a code yet.
		if (userIndexCode.equals(""))
		{
			userIndexCode = ask("usercode").optString("code", "");
		}
		return userIndexCode;
	}

	private String playerId()
	{
		String mac = getWifiMacAdress();
		// A null MAC and an empty MAC both count as none. The MAC is read anew for each request,
		// so a change shows up in the next call.
		return (mac == null || mac.equals("")) ? userIndexCode : mac;
	}

	// Sends one request; the app's id, market, versions and player id go with each. The URL is
	// made on the caller's thread, so the values are those of the call.
	private Future<JSONObject> send(String action, Object... params)
	{
		final StringBuilder url = new StringBuilder(ServerURL).append('/').append(action)
				.append("?appid=").append(encode(appid)).append("&market=").append(encode(market))
				.append("&vcode=").append(appVersionCode).append("&version=").append(encode(appVersion))
				.append("&player=").append(encode(playerId()));
		// params are key and value pairs, and an odd count throws ArrayIndexOutOfBoundsException
		// here, on the caller's thread. Keys go in unencoded and values go through encode, so
		// ("stage", 5) adds &stage=5.
		for (int i = 0; i < params.length; i += 2)
		{
			url.append('&').append(params[i]).append('=').append(encode(String.valueOf(params[i + 1])));
		}
		if (debugMode)
		{
			Log.d(TAG, "request " + url);
		}
		// The Callable never throws. Any failure, including a connect or read timeout, an HTTP
		// error status or a body that is not a JSON object, is logged and becomes an empty
		// JSONObject.
		return worker.submit(new Callable<JSONObject>() {
			public JSONObject call() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
					con.setConnectTimeout(TIMEOUT_MS);
					con.setReadTimeout(TIMEOUT_MS);
					InputStream in = con.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at the end of the body, which ends the loop. Chunks gather
					// in body before decoding, so a multi-byte character split between two chunks
					// stays whole.
					for (int n; (n = in.read(buffer)) > 0; )
					{
						body.write(buffer, 0, n);
					}
					in.close();
					return new JSONObject(body.toString("UTF-8"));
				} catch (Exception e) {
					Log.w(TAG, "request failed: " + url + " : " + e);
					return new JSONObject();
				}
			}
		});
	}

	// Sends one request and waits for its answer; an empty answer when none came in time.
	private JSONObject ask(String action, Object... params)
	{
		try {
			// get gives up after TIMEOUT_MS but does not cancel the request. The request keeps the
			// worker until its own timeouts end, and later requests wait behind it.
			return send(action, params).get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Log.w(TAG, action + " got no answer in time: " + e);
			return new JSONObject();
		}
	}

	private static String encode(String value)
	{
		try {
			// null becomes an empty value rather than the text "null". Spaces become '+' and
			// reserved characters become %XX, so "a b&c" goes as a+b%26c.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
