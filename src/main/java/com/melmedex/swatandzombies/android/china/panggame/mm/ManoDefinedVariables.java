/*
 * Interface of shared constants: an orientation value and a build level, language codes 0 to 5 for
 * getLanguageCode, and Google Play product IDs for in-app items. Fields of an interface are
 * implicitly public static final, so the IDs without modifiers are constants too.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

public interface ManoDefinedVariables
{
	// Screen Changing
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6; // for 2.3
	/**
	 * API level 9 is Android 2.3, where the sensor-landscape orientation value 6 first exists.
	 */
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	
	//
	// Language ....
	//
    public static final int LANG_KOREAN = 0;
    /**
     * Language codes run from 0 to 5 with no gaps.
     */
    public static final int LANG_ENGLISH = 1;
    public static final int LANG_SPANISH = 2;
    public static final int LANG_CHINA = 3;
    public static final int LANG_CHINA_ZH = 4;
    public static final int LANG_JAPAN = 5;

	//
	//IAP issues
	//
	String IAP_ITEM_SLOT1_FORGOOGLE = "co.kr.medealog.swatzombie.slot01";
	String IAP_ITEM_SLOT2_FORGOOGLE = "co.kr.medealog.swatzombie.slot02";
	
	String IAP_ITEM_120_FORGOOGLE = "co.kr.medealog.swatzombie.120";
	String IAP_ITEM_270_FORGOOGLE = "co.kr.medealog.swatzombie.270";
	String IAP_ITEM_750_FORGOOGLE = "co.kr.medealog.swatzombie.750";
	String IAP_ITEM_1700_FORGOOGLE = "co.kr.medealog.swatzombie.1700";
	String IAP_ITEM_5800_FORGOOGLE = "co.kr.medealog.swatzombie.5800";
	String IAP_ITEM_12000_FORGOOGLE = "co.kr.medealog.swatzombie.12000";

}
