package com.zenrelix.jzmfnhb.sayx;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	
    public static final class string {
        public static final int app_id = 0x7f050000; 
    } 
   
	public static final class drawable {	
		public static final int ic_launcher = 0x7f020000;
		public static final int icon = 0x7f020001;
		public static final int sh_splash = 0x7f020006;
		public static final int shape_corner_20 = 0x7f020002;
		public static final int zw_selector_color_btn = 0x7f020003;
		public static final int zw_selector_white_btn = 0x7f020004;
		public static final int zw_sobot_close = 0x7f020005;
	}
	
	public static final class layout {
		public final static int sdk_splash = 0x7f030006;
		public final static int updata_tips_dialog = 0x7f030000;
		public final static int zw_dialog_layout_forceupdate = 0x7f030001;
		public final static int zw_dialog_layout_privacy_tips1 = 0x7f030002;
		public final static int zw_dialog_layout_privacy_tips2 = 0x7f030003;
		public final static int zw_dialog_layout_request_device_info = 0x7f030004;
		public final static int zw_dialog_layout_request_storage = 0x7f030005;
	}
	
    public final static class id {
		public final static int cancel = 0x7f070002;
		public final static int install = 0x7f070001;
		public final static int sdk_splash = 0x7f07000a;
		public final static int sdk_splash_img = 0x7f07000b;
		public final static int tv_agree = 0x7f070005;
		public final static int tv_disagree = 0x7f070009;
		public final static int tv_download_msg = 0x7f070000;
		public final static int tv_tips1 = 0x7f070004;
		public final static int tv_tipstitle = 0x7f070006;
		public final static int tv_title = 0x7f070003;
		public final static int tv_user_agreement = 0x7f070007;
		public final static int tv_user_privacy = 0x7f070008;
	}

	public static final class xml {
		public static final int file_paths = 0x7f040000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
		public static final int dialogFullScreen = 0x7f060002;
	}

	public static final class mipmap {
		public static final int icon = 0x7f080000;
	}

	public static final class attr {
	}

}
