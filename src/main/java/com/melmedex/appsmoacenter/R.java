package com.melmedex.appsmoacenter;

public final class R
{
	public static final class drawable
	{
		public static final int contact_us_back = 0x7f020004;
		public static final int ic_action_search = 0x7f020007;
		public static final int ic_launcher = 0x7f020008;
	}
	public static final class string
	{
		public static final int app_name = 0x7f050000;
		public static final int hello_world = 0x7f050001;
		public static final int menu_settings = 0x7f050002;
		public static final int title_activity_news_banner = 0x7f050003;
	}
	public static final class style
	{
		public static final int AppTheme = 0x7f060000;
	}
}
