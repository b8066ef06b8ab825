package com.jd.ad.sdk;

public final class R {

    public static final class color {

        public static final int jad_color_accent = 0x7f0c00ac;
        public static final int jad_color_primary = 0x7f0c00ad;
        public static final int jad_color_primary_dark = 0x7f0c00ae;
        public static final int jad_common_half_alpha = 0x7f0c00af;
        public static final int jad_common_white = 0x7f0c00b0;
        public static final int jad_default_window_bg = 0x7f0c00b1;
        public static final int jad_white = 0x7f0c00b2;
    }

    public static final class drawable {

        public static final int jad_back_close = 0x7f020104;
        public static final int jad_border_download_btn = 0x7f020105;
        public static final int jad_border_view = 0x7f020106;
        public static final int jad_btn1 = 0x7f020107;
        public static final int jad_btn_skip_background = 0x7f020108;
        public static final int jad_ic_ad = 0x7f020109;
        public static final int jad_ic_ad_text = 0x7f02010a;
        public static final int jad_ic_close = 0x7f02010b;
        public static final int jad_ic_download_blue = 0x7f02010c;
        public static final int jad_ic_download_font_blue = 0x7f02010d;
        public static final int jad_ic_express_close = 0x7f02010e;
        public static final int jad_jzt_ic = 0x7f02010f;
        public static final int jad_logo_default = 0x7f020110;
        public static final int jad_logo_no_ic = 0x7f020111;
        public static final int jad_logo_normal = 0x7f020112;
        public static final int jad_shape_point_normal = 0x7f020113;
        public static final int jad_shape_point_select = 0x7f020114;
        public static final int jad_splash_click_area_arrow = 0x7f020115;
        public static final int jad_white_close = 0x7f020116;
    }

    public static final class id {

        public static final int jad_ad = 0x7f0f01d2;
        public static final int jad_banner_pointId = 0x7f0f000c;
        public static final int jad_close = 0x7f0f01d4;
        public static final int jad_glide_custom_view_target_tag = 0x7f0f000d;
        public static final int jad_image = 0x7f0f01d3;
        public static final int jad_logo = 0x7f0f01d7;
        public static final int jad_native_insert_ad_root = 0x7f0f01db;
        public static final int jad_source = 0x7f0f01da;
        public static final int jad_src = 0x7f0f01d8;
        public static final int jad_title = 0x7f0f01d5;
        public static final int jad_webView = 0x7f0f01d1;
        public static final int jad_toolbar_back = 0x7f0f01cf;
        public static final int jad_toolbar_title = 0x7f0f01d0;
        public static final int jad_download = 0x7f0f01d9;
        public static final int jad_splash_image = 0x7f0f01dd;
        public static final int jad_splash_click_area_container = 0x7f0f01de;
        public static final int jad_splash_skip_btn = 0x7f0f01df;
        public static final int jad_native_insert_ad_img = 0x7f0f01dc;
        public static final int tt_insert_ad_text = 0x7f0f01d6;
    }

    public static final class layout {

        public static final int jad_ad1 = 0x7f040080;
        public static final int jad_activity_webview = 0x7f04007f;
        public static final int jad_banner_layout2 = 0x7f040081;
        public static final int jad_feed_layout_tmp0 = 0x7f040082;
        public static final int jad_feed_layout_tmp1 = 0x7f040083;
        public static final int jad_feed_layout_tmp2 = 0x7f040084;
        public static final int jad_feed_layout_tmp3 = 0x7f040085;
        public static final int jad_feed_layout_tmp4 = 0x7f040086;
        public static final int jad_feed_layout_tmp5 = 0x7f040087;
        public static final int jad_interstitial_layout = 0x7f040088;
        public static final int jad_splash_click_area_type1 = 0x7f040089;
        public static final int jad_splash_click_area_type2 = 0x7f04008a;
        public static final int jad_splash_layout = 0x7f04008b;
    }

    public static final class string {
        public static final int jad_ad_txt = 0x7f090155;
        public static final int jad_download_now = 0x7f090156;
        public static final int jad_logo_txt = 0x7f090157;
        public static final int jad_sdk_name = 0x7f090158;
    }

    public static final class style {
        public static final int JadWebTheme = 0x7f0b00ec;
        public static final int jad_native_insert_dialog = 0x7f0b01b3;
    }
}
