package com.dravovio.imageloader.glideloader;

public final class R {

    public static final class attr {
        public static final int font = 0x7f0300a1;
        public static final int fontProviderAuthority = 0x7f0300a3;
        public static final int fontProviderCerts = 0x7f0300a4;
        public static final int fontProviderFetchStrategy = 0x7f0300a5;
        public static final int fontProviderFetchTimeout = 0x7f0300a6;
        public static final int fontProviderPackage = 0x7f0300a7;
        public static final int fontProviderQuery = 0x7f0300a8;
        public static final int fontStyle = 0x7f0300a9;
        public static final int fontWeight = 0x7f0300aa;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f05007e;
        public static final int notification_icon_bg_color = 0x7f05007f;
        public static final int ripple_material_light = 0x7f05008a;
        public static final int secondary_text_default_material_light = 0x7f05008c;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06004a;
        public static final int compat_button_inset_vertical_material = 0x7f06004b;
        public static final int compat_button_padding_horizontal_material = 0x7f06004c;
        public static final int compat_button_padding_vertical_material = 0x7f06004d;
        public static final int compat_control_corner_material = 0x7f06004e;
        public static final int notification_action_icon_size = 0x7f0600f2;
        public static final int notification_action_text_size = 0x7f0600f3;
        public static final int notification_big_circle_margin = 0x7f0600f4;
        public static final int notification_content_margin_start = 0x7f0600f5;
        public static final int notification_large_icon_height = 0x7f0600f6;
        public static final int notification_large_icon_width = 0x7f0600f7;
        public static final int notification_main_column_padding_top = 0x7f0600f8;
        public static final int notification_media_narrow_margin = 0x7f0600f9;
        public static final int notification_right_icon_size = 0x7f0600fa;
        public static final int notification_right_side_padding_top = 0x7f0600fb;
        public static final int notification_small_icon_background_padding = 0x7f0600fc;
        public static final int notification_small_icon_size_as_large = 0x7f0600fd;
        public static final int notification_subtext_size = 0x7f0600fe;
        public static final int notification_top_pad = 0x7f0600ff;
        public static final int notification_top_pad_large_text = 0x7f060100;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f070083;
        public static final int notification_bg = 0x7f070084;
        public static final int notification_bg_low = 0x7f070085;
        public static final int notification_bg_low_normal = 0x7f070086;
        public static final int notification_bg_low_pressed = 0x7f070087;
        public static final int notification_bg_normal = 0x7f070088;
        public static final int notification_bg_normal_pressed = 0x7f070089;
        public static final int notification_icon_background = 0x7f07008a;
        public static final int notification_template_icon_bg = 0x7f07008b;
        public static final int notification_template_icon_low_bg = 0x7f07008c;
        public static final int notification_tile_bg = 0x7f07008d;
        public static final int notify_panel_notification_icon_bg = 0x7f07008e;
    }

    public static final class id {
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f080023;
        public static final int blocking = 0x7f080027;
        public static final int chronometer = 0x7f08006e;
        public static final int forever = 0x7f0800ae;
        public static final int icon = 0x7f0800b9;
        public static final int icon_group = 0x7f0800ba;
        public static final int info = 0x7f0800bd;
        public static final int italic = 0x7f0800c1;
        public static final int line1 = 0x7f0800c6;
        public static final int line3 = 0x7f0800c7;
        public static final int normal = 0x7f0800e9;
        public static final int notification_background = 0x7f0800ea;
        public static final int notification_main_column = 0x7f0800eb;
        public static final int notification_main_column_container = 0x7f0800ec;
        public static final int right_icon = 0x7f080101;
        public static final int right_side = 0x7f080102;
        public static final int tag_transition_group = 0x7f080140;
        public static final int text = 0x7f080141;
        public static final int text2 = 0x7f080142;
        public static final int time = 0x7f080153;
        public static final int title = 0x7f080154;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f090009;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0a0051;
        public static final int notification_action_tombstone = 0x7f0a0052;
        public static final int notification_template_custom_big = 0x7f0a0059;
        public static final int notification_template_icon_group = 0x7f0a005a;
        public static final int notification_template_part_chronometer = 0x7f0a005e;
        public static final int notification_template_part_time = 0x7f0a005f;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0c00b5;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0d00f8;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00f9;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00fb;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00fe;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0100;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0176;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d0177;
    }

    public static final class styleable {
        public static final int[] FontFamily = {0x7f0300a3, 0x7f0300a4, 0x7f0300a5, 0x7f0300a6, 0x7f0300a7, 0x7f0300a8};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x7f0300a1, 0x7f0300a9, 0x7f0300aa};
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
