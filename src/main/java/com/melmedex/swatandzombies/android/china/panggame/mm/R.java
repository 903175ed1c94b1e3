package com.melmedex.swatandzombies.android.china.panggame.mm;

public final class R
{
	public static final class attr
	{
	}
	public static final class color
	{
		public static final int transparent_color = 0x7f070000;
	}
	public static final class drawable
	{
		public static final int bg_exit_dialog = 0x7f020000;
		public static final int com_facebook_close = 0x7f020001;
		public static final int com_facebook_profile_picture_blank_portrait = 0x7f020002;
		public static final int com_profile_picture_blank_portrait = 0x7f020003;
		public static final int contact_us_back = 0x7f020004;
		public static final int facebook_icon_150x150 = 0x7f020005;
		public static final int facebookicon = 0x7f020006;
		public static final int ic_action_search = 0x7f020007;
		public static final int ic_launcher = 0x7f020008;
		public static final int icon = 0x7f020009;
		public static final int moregamesicon = 0x7f02000a;
		public static final int moregamesicon2 = 0x7f02000b;
		public static final int newsbanner_bg = 0x7f02000c;
		public static final int newsbanner_button = 0x7f02000d;
		public static final int newsbanner_default = 0x7f02000e;
		public static final int ranking_footer_bg = 0x7f02000f;
		public static final int ranking_title_bg = 0x7f020010;
		public static final int star_icon = 0x7f020011;
		public static final int welcome_button = 0x7f020012;
		public static final int welcomepanel_bg = 0x7f020013;
	}
	public static final class id
	{
		public static final int Button01 = 0x7f080009;
		public static final int FaceBookWeb_Panel = 0x7f080010;
		public static final int Facebook_Button = 0x7f08000d;
		public static final int Facebook_Panel = 0x7f08000c;
		public static final int ImageView01 = 0x7f080006;
		public static final int MoreGames_Button = 0x7f08000f;
		public static final int MoreGames_Button2 = 0x7f080005;
		public static final int MoreGames_Panel = 0x7f08000e;
		public static final int NewsBanner_Admob = 0x7f080015;
		public static final int NewsBanner_AdmobCenter = 0x7f080016;
		public static final int NewsBanner_Panel = 0x7f080017;
		public static final int NewsBanner_Panel_Button = 0x7f080018;
		public static final int NewsBanner_Panel_Image = 0x7f080019;
		public static final int ScrollView01 = 0x7f080007;
		public static final int TextView01 = 0x7f080008;
		public static final int confirmBtn = 0x7f080000;
		public static final int content = 0x7f08000a;
		public static final int faceBookWebView = 0x7f080013;
		public static final int game_gl_surfaceview = 0x7f08000b;
		public static final int imageView1 = 0x7f080001;
		public static final int imageView_FaceBookWebClose = 0x7f080012;
		public static final int imageView_cencel = 0x7f080004;
		public static final int imageView_link = 0x7f080003;
		public static final int imageView_ok = 0x7f080002;
		public static final int textView1 = 0x7f080011;
		public static final int textView2 = 0x7f080014;
	}
	public static final class layout
	{
		public static final int activity_news_banner = 0x7f030000;
		public static final int dialog = 0x7f030001;
		public static final int dialog_more_iap = 0x7f030002;
		public static final int exitdialogcustom = 0x7f030003;
		public static final int game_demo = 0x7f030004;
		public static final int game_item = 0x7f030005;
		public static final int game_main = 0x7f030006;
	}
	public static final class raw
	{
		public static final int opening_sound = 0x7f040000;
	}
	public static final class string
	{
		public static final int app_exit_msg_info = 0x7f05000c;
		public static final int app_exit_msg_title = 0x7f05000b;
		public static final int app_id = 0x7f050004;
		public static final int app_name = 0x7f050000;
		public static final int app_str_cancel = 0x7f050006;
		public static final int app_str_go = 0x7f050007;
		public static final int app_str_moregames = 0x7f050008;
		public static final int app_str_ok = 0x7f050005;
		public static final int app_update_msg_title = 0x7f05000d;
		public static final int app_voterate_msg_info = 0x7f05000a;
		public static final int app_voterate_msg_title = 0x7f050009;
		public static final int hello_world = 0x7f050001;
		public static final int menu_settings = 0x7f050002;
		public static final int title_activity_news_banner = 0x7f050003;
	}
	public static final class style
	{
		public static final int AppTheme = 0x7f060000;
		public static final int ThemeDialogCustom = 0x7f060002;
		public static final int Theme_Transparent = 0x7f060001;
	}
}
