package com.minetix.zhaofei.miniqupaiplus;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130837565;
        public static final int fontProviderAuthority = 2130837566;
        public static final int fontProviderCerts = 2130837567;
        public static final int fontProviderFetchStrategy = 2130837568;
        public static final int fontProviderFetchTimeout = 2130837569;
        public static final int fontProviderPackage = 2130837570;
        public static final int fontProviderQuery = 2130837571;
        public static final int fontStyle = 2130837572;
        public static final int fontWeight = 2130837573;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {
        }
    }

    public static final class color {
        public static final int camera_bg = 2130968635;
        public static final int camera_color_381902 = 2130968636;
        public static final int camera_progress_delete = 2130968637;
        public static final int camera_progress_overflow = 2130968638;
        public static final int camera_progress_split = 2130968639;
        public static final int camera_progress_three = 2130968640;
        public static final int camera_transparent2 = 2130968641;
        public static final int notification_action_color_filter = 2130968654;
        public static final int notification_icon_bg_color = 2130968655;
        public static final int notification_material_background_media_default_color = 2130968656;
        public static final int primary_text_default_material_dark = 2130968659;
        public static final int ripple_material_light = 2130968660;
        public static final int secondary_text_default_material_dark = 2130968663;
        public static final int secondary_text_default_material_light = 2130968664;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034165;
        public static final int compat_button_inset_vertical_material = 2131034166;
        public static final int compat_button_padding_horizontal_material = 2131034167;
        public static final int compat_button_padding_vertical_material = 2131034168;
        public static final int compat_control_corner_material = 2131034169;
        public static final int notification_action_icon_size = 2131034203;
        public static final int notification_action_text_size = 2131034204;
        public static final int notification_big_circle_margin = 2131034205;
        public static final int notification_content_margin_start = 2131034206;
        public static final int notification_large_icon_height = 2131034207;
        public static final int notification_large_icon_width = 2131034208;
        public static final int notification_main_column_padding_top = 2131034209;
        public static final int notification_media_narrow_margin = 2131034210;
        public static final int notification_right_icon_size = 2131034211;
        public static final int notification_right_side_padding_top = 2131034212;
        public static final int notification_small_icon_background_padding = 2131034213;
        public static final int notification_small_icon_size_as_large = 2131034214;
        public static final int notification_subtext_size = 2131034215;
        public static final int notification_top_pad = 2131034216;
        public static final int notification_top_pad_large_text = 2131034217;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131100705;
        public static final int notification_bg = 2131100706;
        public static final int notification_bg_low = 2131100707;
        public static final int notification_bg_low_normal = 2131100708;
        public static final int notification_bg_low_pressed = 2131100709;
        public static final int notification_bg_normal = 2131100710;
        public static final int notification_bg_normal_pressed = 2131100711;
        public static final int notification_icon_background = 2131100712;
        public static final int notification_template_icon_bg = 2131100713;
        public static final int notification_template_icon_low_bg = 2131100714;
        public static final int notification_tile_bg = 2131100715;
        public static final int notify_panel_notification_icon_bg = 2131100716;
        public static final int record_camera_flash_led_off_disable = 2131100761;
        public static final int record_camera_flash_led_off_normal = 2131100762;
        public static final int record_camera_flash_led_off_pressed = 2131100763;
        public static final int record_camera_flash_led_on_disable = 2131100764;
        public static final int record_camera_flash_led_on_normal = 2131100765;
        public static final int record_camera_flash_led_on_pressed = 2131100766;
        public static final int record_camera_flash_led_selector = 2131100767;
        public static final int record_camera_switch_disable = 2131100768;
        public static final int record_camera_switch_normal = 2131100769;
        public static final int record_camera_switch_pressed = 2131100770;
        public static final int record_camera_switch_selector = 2131100771;
        public static final int record_cancel_normal = 2131100772;
        public static final int record_delete_check_normal = 2131100773;
        public static final int record_delete_check_press = 2131100774;
        public static final int record_delete_normal = 2131100775;
        public static final int record_delete_press = 2131100776;
        public static final int record_delete_selector = 2131100777;
        public static final int record_next_normal = 2131100778;
        public static final int record_next_press = 2131100779;
        public static final int record_next_seletor = 2131100780;
        public static final int record_video_new_start = 2131100781;
        public static final int small_video_shoot = 2131100833;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131165184;
        public static final int action_container = 2131165185;
        public static final int action_divider = 2131165186;
        public static final int action_image = 2131165187;
        public static final int action_text = 2131165188;
        public static final int actions = 2131165189;
        public static final int async = 2131165221;
        public static final int blocking = 2131165228;
        public static final int cancel_action = 2131165256;
        public static final int chronometer = 2131165264;
        public static final int end_padder = 2131165281;
        public static final int forever = 2131165296;
        public static final int icon = 2131165305;
        public static final int icon_group = 2131165307;
        public static final int info = 2131165309;
        public static final int italic = 2131165313;
        public static final int line1 = 2131165331;
        public static final int line3 = 2131165332;
        public static final int linearLayout_rtghtbtn = 2131165333;
        public static final int media_actions = 2131165349;
        public static final int normal = 2131165612;
        public static final int notification_background = 2131165613;
        public static final int notification_main_column = 2131165614;
        public static final int notification_main_column_container = 2131165615;
        public static final int record_camera_led = 2131165622;
        public static final int record_camera_switcher = 2131165623;
        public static final int record_controller = 2131165624;
        public static final int record_delete = 2131165625;
        public static final int record_preview = 2131165626;
        public static final int record_progress = 2131165627;
        public static final int right_icon = 2131165640;
        public static final int right_side = 2131165642;
        public static final int status_bar_latest_event_content = 2131165686;
        public static final int text = 2131165694;
        public static final int text2 = 2131165695;
        public static final int textViewCamera = 2131165697;
        public static final int textViewFlash = 2131165698;
        public static final int textViewRecord = 2131165699;
        public static final int time = 2131165700;
        public static final int title = 2131165702;
        public static final int title_back = 2131165709;
        public static final int title_next = 2131165711;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_media_recorder = 2131296258;
        public static final int notification_action = 2131296346;
        public static final int notification_action_tombstone = 2131296347;
        public static final int notification_media_action = 2131296348;
        public static final int notification_media_cancel_action = 2131296349;
        public static final int notification_template_big_media = 2131296350;
        public static final int notification_template_big_media_custom = 2131296351;
        public static final int notification_template_big_media_narrow = 2131296352;
        public static final int notification_template_big_media_narrow_custom = 2131296353;
        public static final int notification_template_custom_big = 2131296354;
        public static final int notification_template_icon_group = 2131296355;
        public static final int notification_template_lines_media = 2131296356;
        public static final int notification_template_media = 2131296357;
        public static final int notification_template_media_custom = 2131296358;
        public static final int notification_template_part_chronometer = 2131296359;
        public static final int notification_template_part_time = 2131296360;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361811;
        public static final int imageview_content_description = 2131361818;
        public static final int status_bar_notification_info_overflow = 2131361825;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427333;
        public static final int TextAppearance_Compat_Notification_Info = 2131427334;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427335;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427336;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427337;
        public static final int TextAppearance_Compat_Notification_Media = 2131427338;
        public static final int TextAppearance_Compat_Notification_Time = 2131427339;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427340;
        public static final int TextAppearance_Compat_Notification_Title = 2131427341;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427342;
        public static final int Widget_Compat_NotificationActionContainer = 2131427343;
        public static final int Widget_Compat_NotificationActionText = 2131427344;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130837566, 2130837567, 2130837568, 2130837569, 2130837570, 2130837571};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = {2130837565, 2130837572, 2130837573};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
