package com.ixdetro;

/**
 * Each field holds an Android resource ID for a dimension, not a size in pixels or dp. Callers
 * must resolve it through Resources, for example getDimension, getDimensionPixelSize or
 * getDimensionPixelOffset, to get a measured value for the current screen density and
 * configuration. Passing one of these ints directly as a width, height or padding gives a
 * nonsensical size of over two billion pixels.
 */
public final class R$dimen {
    /**
     * IDs follow the Android 0xPPTTEEEE layout. Here 0x7f is the application package, 0x09 is the
     * type slot that holds dimensions in this package, and the low four hex digits are the entry
     * index. For example, 0x7f090098 is entry 0x0098 (decimal 152) of that type. These values must
     * match the resource table packaged with the app; editing a number here makes the lookup fail
     * with Resources.NotFoundException or return a different dimension.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f090098;
    /**
     * Fields are in alphabetical order by name, not by ID, so neighbouring lines can hold
     * far-apart entry numbers. This one is entry 0x0001, while the line above is 0x0098. Do not
     * assume numeric order when searching for a value.
     */
    public static final int abc_action_bar_default_height_material = 0x7f090001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f090099;
    public static final int abc_action_bar_default_padding_start_material = 0x7f09009a;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0900a4;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0900a5;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0900a6;
    public static final int abc_action_bar_progress_bar_size = 0x7f090002;
    public static final int abc_action_bar_stacked_max_height = 0x7f0900a7;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0900a8;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0900a9;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0900aa;
    public static final int abc_action_button_min_height_material = 0x7f0900ab;
    public static final int abc_action_button_min_width_material = 0x7f0900ac;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0900ad;
    /**
     * Entry 0x0000, the lowest index in this type. Entry numbers run without gaps from 0x0000 up
     * to 0x0110 across the whole class, so each of the 273 fields owns a distinct index.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f090000;
    public static final int abc_button_inset_horizontal_material = 0x7f0900ae;
    public static final int abc_button_inset_vertical_material = 0x7f0900af;
    public static final int abc_button_padding_horizontal_material = 0x7f0900b0;
    public static final int abc_button_padding_vertical_material = 0x7f0900b1;
    public static final int abc_config_prefDialogWidth = 0x7f090005;
    public static final int abc_control_corner_material = 0x7f0900b2;
    public static final int abc_control_inset_material = 0x7f0900b3;
    public static final int abc_control_padding_material = 0x7f0900b4;
    public static final int abc_dialog_fixed_height_major = 0x7f090006;
    public static final int abc_dialog_fixed_height_minor = 0x7f090007;
    public static final int abc_dialog_fixed_width_major = 0x7f090008;
    public static final int abc_dialog_fixed_width_minor = 0x7f090009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0900b5;
    public static final int abc_dialog_min_width_major = 0x7f09000a;
    public static final int abc_dialog_min_width_minor = 0x7f09000b;
    public static final int abc_dialog_padding_material = 0x7f0900b6;
    public static final int abc_dialog_padding_top_material = 0x7f0900b7;
    public static final int abc_disabled_alpha_material_dark = 0x7f0900b8;
    public static final int abc_disabled_alpha_material_light = 0x7f0900b9;
    public static final int abc_dropdownitem_icon_width = 0x7f0900ba;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0900bb;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0900bc;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0900bd;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0900be;
    public static final int abc_edit_text_inset_top_material = 0x7f0900bf;
    public static final int abc_floating_window_z = 0x7f0900c0;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0900c1;
    public static final int abc_panel_menu_list_width = 0x7f0900c2;
    public static final int abc_search_view_preferred_width = 0x7f0900c3;
    public static final int abc_search_view_text_min_width = 0x7f09000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f0900c4;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0900c5;
    public static final int abc_select_dialog_padding_start_material = 0x7f0900c6;
    public static final int abc_switch_padding = 0x7f0900a3;
    public static final int abc_text_size_body_1_material = 0x7f0900c7;
    public static final int abc_text_size_body_2_material = 0x7f0900c8;
    public static final int abc_text_size_button_material = 0x7f0900c9;
    public static final int abc_text_size_caption_material = 0x7f0900ca;
    public static final int abc_text_size_display_1_material = 0x7f0900cb;
    public static final int abc_text_size_display_2_material = 0x7f0900cc;
    public static final int abc_text_size_display_3_material = 0x7f0900cd;
    public static final int abc_text_size_display_4_material = 0x7f0900ce;
    public static final int abc_text_size_headline_material = 0x7f0900cf;
    public static final int abc_text_size_large_material = 0x7f0900d0;
    public static final int abc_text_size_medium_material = 0x7f0900d1;
    public static final int abc_text_size_menu_material = 0x7f0900d2;
    public static final int abc_text_size_small_material = 0x7f0900d3;
    public static final int abc_text_size_subhead_material = 0x7f0900d4;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f090003;
    public static final int abc_text_size_title_material = 0x7f0900d5;
    public static final int abc_text_size_title_material_toolbar = 0x7f090004;
    public static final int activity_horizontal_margin = 0x7f09000d;
    public static final int activity_vertical_margin = 0x7f09000e;
    public static final int alphabet_size = 0x7f0900d6;
    public static final int btn_iab_subscribe_height = 0x7f09000f;
    public static final int btn_iab_subscribe_size = 0x7f090010;
    public static final int btn_iab_subscribe_width = 0x7f090011;
    public static final int card_elevation = 0x7f090012;
    public static final int card_margin = 0x7f090013;
    public static final int cardview_compat_inset_shadow = 0x7f0900d7;
    public static final int cardview_default_elevation = 0x7f0900d8;
    public static final int cardview_default_radius = 0x7f0900d9;
    /**
     * The spelling "heigh" is the actual field name. Code and layouts refer to it exactly as
     * written.
     */
    public static final int cloud_intro_image_heigh = 0x7f090014;
    public static final int cloud_intro_image_width = 0x7f090015;
    public static final int cloud_intro_item = 0x7f090016;
    public static final int cloud_intro_item_height = 0x7f090017;
    public static final int cloud_intro_list_desc = 0x7f090018;
    public static final int cloud_intro_list_title = 0x7f090019;
    public static final int cloud_intro_subtitle = 0x7f09001a;
    public static final int cloud_intro_title = 0x7f09001b;
    public static final int default_circle_indicator_radius = 0x7f0900da;
    public static final int default_circle_indicator_stroke_width = 0x7f0900db;
    public static final int default_line_indicator_gap_width = 0x7f0900dc;
    public static final int default_line_indicator_line_width = 0x7f0900dd;
    public static final int default_line_indicator_stroke_width = 0x7f0900de;
    public static final int default_title_indicator_clip_padding = 0x7f0900df;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0900e0;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0900e1;
    public static final int default_title_indicator_footer_line_height = 0x7f0900e2;
    public static final int default_title_indicator_footer_padding = 0x7f0900e3;
    public static final int default_title_indicator_text_size = 0x7f0900e4;
    public static final int default_title_indicator_title_padding = 0x7f0900e5;
    public static final int default_title_indicator_top_padding = 0x7f0900e6;
    public static final int design_appbar_elevation = 0x7f0900e7;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0900e8;
    public static final int design_bottom_sheet_modal_peek_height = 0x7f0900e9;
    public static final int design_fab_border_width = 0x7f0900ea;
    public static final int design_fab_elevation = 0x7f0900eb;
    public static final int design_fab_image_size = 0x7f0900ec;
    public static final int design_fab_size_mini = 0x7f0900ed;
    public static final int design_fab_size_normal = 0x7f0900ee;
    public static final int design_fab_translation_z_pressed = 0x7f0900ef;
    public static final int design_navigation_elevation = 0x7f0900f0;
    public static final int design_navigation_icon_padding = 0x7f0900f1;
    public static final int design_navigation_icon_size = 0x7f0900f2;
    public static final int design_navigation_max_width = 0x7f09009b;
    public static final int design_navigation_padding_bottom = 0x7f0900f3;
    public static final int design_navigation_separator_vertical_padding = 0x7f0900f4;
    public static final int design_snackbar_action_inline_max_width = 0x7f09009c;
    public static final int design_snackbar_background_corner_radius = 0x7f09009d;
    public static final int design_snackbar_elevation = 0x7f0900f5;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f09009e;
    public static final int design_snackbar_max_width = 0x7f09009f;
    public static final int design_snackbar_min_width = 0x7f0900a0;
    public static final int design_snackbar_padding_horizontal = 0x7f0900f6;
    public static final int design_snackbar_padding_vertical = 0x7f0900f7;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0900a1;
    public static final int design_snackbar_text_size = 0x7f0900f8;
    public static final int design_tab_max_width = 0x7f0900f9;
    public static final int design_tab_scrollable_min_width = 0x7f0900a2;
    public static final int design_tab_text_size = 0x7f0900fa;
    public static final int design_tab_text_size_2line = 0x7f0900fb;
    public static final int disabled_alpha_material_dark = 0x7f0900fc;
    public static final int disabled_alpha_material_light = 0x7f0900fd;
    public static final int explore_cardview_width = 0x7f09001c;
    public static final int explore_padding_left_or_right = 0x7f09001d;
    public static final int explore_padding_top_or_bottom = 0x7f09001e;
    public static final int fab_elevation_lollipop = 0x7f09001f;
    public static final int fab_press_translation_z = 0x7f090020;
    public static final int fab_scroll_threshold = 0x7f090021;
    public static final int fab_shadow_size = 0x7f090022;
    public static final int fab_size_mini = 0x7f090023;
    public static final int fab_size_normal = 0x7f090024;
    public static final int filemanager_left_width = 0x7f090025;
    public static final int folder_cover_size = 0x7f090026;
    public static final int folder_size_bottom_margin = 0x7f090027;
    public static final int header_footer_left_right_padding = 0x7f0900fe;
    public static final int header_footer_top_bottom_padding = 0x7f0900ff;
    public static final int highlight_alpha_material_colored = 0x7f090100;
    public static final int highlight_alpha_material_dark = 0x7f090101;
    public static final int highlight_alpha_material_light = 0x7f090102;
    public static final int iab_left_margin = 0x7f090028;
    public static final int iab_text_margin = 0x7f090029;
    public static final int iab_top_margin = 0x7f09002a;
    public static final int image_size = 0x7f09002b;
    public static final int indicator_corner_radius = 0x7f090103;
    public static final int indicator_internal_padding = 0x7f090104;
    public static final int indicator_right_padding = 0x7f090105;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f090106;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f090107;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f090108;
    /**
     * Names such as iv_goto_google_h and iv_goto_google_w differ only by their final letter, so
     * keep the suffix exact when referencing them.
     */
    public static final int iv_goto_google_h = 0x7f09002c;
    public static final int iv_goto_google_margin = 0x7f09002d;
    public static final int iv_goto_google_w = 0x7f09002e;
    public static final int iv_iab_icon_w = 0x7f09002f;
    public static final int iv_iab_margin = 0x7f090030;
    public static final int iv_iab_smallicon_w = 0x7f090031;
    public static final int iv_noteldge_margin = 0x7f090032;
    public static final int iv_noteledge_h = 0x7f090033;
    public static final int iv_noteledge_w = 0x7f090034;
    public static final int l_space = 0x7f090035;
    public static final int m_space = 0x7f090036;
    public static final int notification_large_icon_height = 0x7f090109;
    public static final int notification_large_icon_width = 0x7f09010a;
    public static final int notification_subtext_size = 0x7f09010b;
    public static final int one_and_a_half_grid_unit = 0x7f09010c;
    public static final int rl_noteledge_h = 0x7f090037;
    public static final int s_space = 0x7f090038;
    /**
     * The number in names like size0_5 or size10 is part of the identifier only. The field value
     * is an ID, and the dimension it resolves to comes from the resource files, not from the name.
     */
    public static final int size0_5 = 0x7f09010d;
    /**
     * Names sort as strings, so size1 is followed by size10, size100 and size11 before size2. Some
     * numbers, such as 31, 47 and 57, have no field at all, and referencing them will not compile.
     */
    public static final int size1 = 0x7f090039;
    public static final int size10 = 0x7f09003a;
    public static final int size100 = 0x7f09003b;
    public static final int size11 = 0x7f09003c;
    public static final int size118 = 0x7f09003d;
    public static final int size12 = 0x7f09003e;
    public static final int size13 = 0x7f09003f;
    public static final int size14 = 0x7f090040;
    public static final int size15 = 0x7f090041;
    public static final int size16 = 0x7f090042;
    public static final int size17 = 0x7f090043;
    public static final int size18 = 0x7f090044;
    public static final int size19 = 0x7f090045;
    public static final int size2 = 0x7f090046;
    public static final int size20 = 0x7f090047;
    public static final int size21 = 0x7f090048;
    public static final int size22 = 0x7f090049;
    public static final int size23 = 0x7f09004a;
    public static final int size24 = 0x7f09004b;
    public static final int size25 = 0x7f09004c;
    public static final int size26 = 0x7f09004d;
    public static final int size27 = 0x7f09004e;
    public static final int size28 = 0x7f09004f;
    public static final int size29 = 0x7f090050;
    public static final int size3 = 0x7f090051;
    public static final int size30 = 0x7f090052;
    public static final int size32 = 0x7f090053;
    public static final int size33 = 0x7f090054;
    public static final int size34 = 0x7f090055;
    public static final int size35 = 0x7f090056;
    public static final int size36 = 0x7f090057;
    public static final int size37 = 0x7f090058;
    public static final int size38 = 0x7f090059;
    public static final int size39 = 0x7f09005a;
    public static final int size4 = 0x7f09005b;
    public static final int size40 = 0x7f09005c;
    public static final int size41 = 0x7f09005d;
    public static final int size42 = 0x7f09005e;
    public static final int size43 = 0x7f09005f;
    public static final int size44 = 0x7f090060;
    public static final int size45 = 0x7f090061;
    public static final int size46 = 0x7f090062;
    public static final int size48 = 0x7f090063;
    public static final int size49 = 0x7f090064;
    public static final int size5 = 0x7f090065;
    public static final int size50 = 0x7f090066;
    public static final int size51 = 0x7f090067;
    public static final int size52 = 0x7f090068;
    public static final int size53 = 0x7f090069;
    public static final int size54 = 0x7f09006a;
    public static final int size55 = 0x7f09006b;
    public static final int size56 = 0x7f09006c;
    public static final int size58 = 0x7f09006d;
    public static final int size6 = 0x7f09006e;
    public static final int size60 = 0x7f09006f;
    public static final int size61 = 0x7f090070;
    public static final int size62 = 0x7f090071;
    public static final int size63 = 0x7f090072;
    public static final int size64 = 0x7f090073;
    public static final int size65 = 0x7f090074;
    public static final int size67 = 0x7f090075;
    public static final int size68 = 0x7f090076;
    public static final int size7 = 0x7f090077;
    public static final int size70 = 0x7f090078;
    public static final int size72 = 0x7f090079;
    public static final int size73 = 0x7f09007a;
    public static final int size75 = 0x7f09007b;
    public static final int size76 = 0x7f09007c;
    public static final int size77 = 0x7f09007d;
    public static final int size78 = 0x7f09007e;
    public static final int size8 = 0x7f09007f;
    public static final int size80 = 0x7f090080;
    public static final int size81 = 0x7f090081;
    public static final int size83 = 0x7f090082;
    public static final int size85 = 0x7f090083;
    public static final int size86 = 0x7f090084;
    public static final int size87 = 0x7f090085;
    public static final int size88 = 0x7f090086;
    public static final int size89 = 0x7f090087;
    public static final int size9 = 0x7f090088;
    public static final int size90 = 0x7f090089;
    public static final int size91 = 0x7f09008a;
    public static final int size93 = 0x7f09008b;
    public static final int size95 = 0x7f09008c;
    public static final int size97 = 0x7f09008d;
    public static final int space_size = 0x7f09008e;
    public static final int splash_image_size = 0x7f09008f;
    public static final int three_grid_unit = 0x7f09010e;
    public static final int tv_dialog_title = 0x7f090090;
    public static final int tv_iab_kdancloud_size = 0x7f090091;
    public static final int tv_iab_left_margin = 0x7f090092;
    public static final int tv_noteledge_h = 0x7f090093;
    public static final int tv_noteledge_message_size = 0x7f090094;
    public static final int tv_noteledge_title_h = 0x7f090095;
    public static final int tv_noteledge_title_size = 0x7f090096;
    public static final int tv_noteledge_w = 0x7f090097;
    public static final int umeng_socialize_pad_window_height = 0x7f09010f;
    public static final int umeng_socialize_pad_window_width = 0x7f090110;
}
