package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f01003f;
        public static final int adSizes = 0x7f010040;
        public static final int adUnitId = 0x7f010041;
        public static final int circleCrop = 0x7f010086;
        public static final int imageAspectRatio = 0x7f010085;
        public static final int imageAspectRatioAdjust = 0x7f010084;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0e005e;
        public static final int common_signin_btn_dark_text_default = 0x7f0e005f;
        public static final int common_signin_btn_dark_text_disabled = 0x7f0e0060;
        public static final int common_signin_btn_dark_text_focused = 0x7f0e0061;
        public static final int common_signin_btn_dark_text_pressed = 0x7f0e0062;
        public static final int common_signin_btn_default_background = 0x7f0e0063;
        public static final int common_signin_btn_light_text_default = 0x7f0e0064;
        public static final int common_signin_btn_light_text_disabled = 0x7f0e0065;
        public static final int common_signin_btn_light_text_focused = 0x7f0e0066;
        public static final int common_signin_btn_light_text_pressed = 0x7f0e0067;
        public static final int common_signin_btn_text_dark = 0x7f0e0148;
        public static final int common_signin_btn_text_light = 0x7f0e0149;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f02009f;
        public static final int common_ic_googleplayservices = 0x7f0200a0;
        public static final int common_signin_btn_icon_dark = 0x7f0200a1;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f0200a2;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f0200a3;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f0200a4;
        public static final int common_signin_btn_icon_disabled_light = 0x7f0200a5;
        public static final int common_signin_btn_icon_focus_dark = 0x7f0200a6;
        public static final int common_signin_btn_icon_focus_light = 0x7f0200a7;
        public static final int common_signin_btn_icon_light = 0x7f0200a8;
        public static final int common_signin_btn_icon_normal_dark = 0x7f0200a9;
        public static final int common_signin_btn_icon_normal_light = 0x7f0200aa;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f0200ab;
        public static final int common_signin_btn_icon_pressed_light = 0x7f0200ac;
        public static final int common_signin_btn_text_dark = 0x7f0200ad;
        public static final int common_signin_btn_text_disabled_dark = 0x7f0200ae;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f0200af;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f0200b0;
        public static final int common_signin_btn_text_disabled_light = 0x7f0200b1;
        public static final int common_signin_btn_text_focus_dark = 0x7f0200b2;
        public static final int common_signin_btn_text_focus_light = 0x7f0200b3;
        public static final int common_signin_btn_text_light = 0x7f0200b4;
        public static final int common_signin_btn_text_normal_dark = 0x7f0200b5;
        public static final int common_signin_btn_text_normal_light = 0x7f0200b6;
        public static final int common_signin_btn_text_pressed_dark = 0x7f0200b7;
        public static final int common_signin_btn_text_pressed_light = 0x7f0200b8;
        public static final int ic_plusone_medium_off_client = 0x7f020101;
        public static final int ic_plusone_small_off_client = 0x7f020102;
        public static final int ic_plusone_standard_off_client = 0x7f020103;
        public static final int ic_plusone_tall_off_client = 0x7f020104;
    }

    public static final class id {
        public static final int adjust_height = 0x7f0f0032;
        public static final int adjust_width = 0x7f0f0033;
        public static final int none = 0x7f0f0013;
        public static final int normal = 0x7f0f000f;
        public static final int wrap_content = 0x7f0f0074;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0d000c;
    }

    public static final class raw {
        public static final int gtm_analytics = 0x7f070005;
    }

    public static final class string {
        public static final int accept = 0x7f080110;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f08011a;
        public static final int auth_google_play_services_client_google_display_name = 0x7f08011b;
        public static final int common_android_wear_notification_needs_update_text = 0x7f080023;
        public static final int common_android_wear_update_text = 0x7f080024;
        public static final int common_android_wear_update_title = 0x7f080025;
        public static final int common_google_play_services_api_unavailable_text = 0x7f080026;
        public static final int common_google_play_services_enable_button = 0x7f080027;
        public static final int common_google_play_services_enable_text = 0x7f080028;
        public static final int common_google_play_services_enable_title = 0x7f080029;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f08002a;
        public static final int common_google_play_services_install_button = 0x7f08002b;
        public static final int common_google_play_services_install_text_phone = 0x7f08002c;
        public static final int common_google_play_services_install_text_tablet = 0x7f08002d;
        public static final int common_google_play_services_install_title = 0x7f08002e;
        public static final int common_google_play_services_invalid_account_text = 0x7f08002f;
        public static final int common_google_play_services_invalid_account_title = 0x7f080030;
        public static final int common_google_play_services_needs_enabling_title = 0x7f080031;
        public static final int common_google_play_services_network_error_text = 0x7f080032;
        public static final int common_google_play_services_network_error_title = 0x7f080033;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f080034;
        public static final int common_google_play_services_notification_ticker = 0x7f080035;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f080036;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f080037;
        public static final int common_google_play_services_unknown_issue = 0x7f080038;
        public static final int common_google_play_services_unsupported_text = 0x7f080039;
        public static final int common_google_play_services_unsupported_title = 0x7f08003a;
        public static final int common_google_play_services_update_button = 0x7f08003b;
        public static final int common_google_play_services_update_text = 0x7f08003c;
        public static final int common_google_play_services_update_title = 0x7f08003d;
        public static final int common_google_play_services_updating_text = 0x7f08003e;
        public static final int common_google_play_services_updating_title = 0x7f08003f;
        public static final int common_open_on_phone = 0x7f080040;
        public static final int common_signin_button_text = 0x7f080041;
        public static final int common_signin_button_text_long = 0x7f080042;
        public static final int create_calendar_message = 0x7f080128;
        public static final int create_calendar_title = 0x7f080129;
        public static final int decline = 0x7f08012a;
        public static final int store_picture_message = 0x7f08017b;
        public static final int store_picture_title = 0x7f08017c;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f01003f, 0x7f010040, 0x7f010041 };

        public static final int[] LoadingImageView = { 0x7f010084, 0x7f010085, 0x7f010086 };

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0c014a;
    }
}
