/*
 * Maps 457 names to distinct int IDs, held in public static fields of a final class that no
 * outside code can instantiate. Names are declared in character-code order, where the underscore
 * (0x5F) sorts before every lowercase letter. Values rise by exactly one per field, from
 * 0x7f080015 to 0x7f0801dd, so the field at zero-based position k holds 0x7f080015 + k. Callers
 * read a field by naming it; for example, R$drawable.ic_copy yields 0x7f0800df. No field is final,
 * so each read fetches the current value at run time, any code can reassign a field, and none of
 * these names can serve as a switch case label or another compile-time constant.
 */
package qr.scanner.reader.creater;

/**
 * Final with only a private constructor, so there are no instances or subclasses and all access
 * goes through the static fields. No lookup method exists, so a caller needs the exact field name
 * to get an ID. Because the values are unique and follow name order, a value can be mapped back to
 * exactly one name by searching the names in the order declared.
 */
public final class R$drawable {
  /**
   * Opens the 79 abc_ fields, which span 0x7f080015 through 0x7f080063. Every later field holds a
   * larger value, so 0x7f080015 is the smallest ID here and no value below it belongs to this
   * class.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080015;
  
  public static int abc_action_bar_item_background_material = 0x7f080016;
  
  public static int abc_btn_borderless_material = 0x7f080017;
  
  public static int abc_btn_check_material = 0x7f080018;
  
  public static int abc_btn_check_material_anim = 0x7f080019;
  
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08001a;
  
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08001b;
  
  public static int abc_btn_colored_material = 0x7f08001c;
  
  public static int abc_btn_default_mtrl_shape = 0x7f08001d;
  
  public static int abc_btn_radio_material = 0x7f08001e;
  
  public static int abc_btn_radio_material_anim = 0x7f08001f;
  
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080020;
  
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080021;
  
  /**
   * Number-like suffixes are compared as text, not as numbers. This field ends in 00001 and holds
   * 0x7f080022; the next one ends in 00012 and holds 0x7f080023. The value still advances by one,
   * so the suffix digits say nothing about the gap between IDs.
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080022;
  
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080023;
  
  public static int abc_cab_background_internal_bg = 0x7f080024;
  
  public static int abc_cab_background_top_material = 0x7f080025;
  
  public static int abc_cab_background_top_mtrl_alpha = 0x7f080026;
  
  public static int abc_control_background_material = 0x7f080027;
  
  public static int abc_dialog_material_background = 0x7f080028;
  
  public static int abc_edit_text_material = 0x7f080029;
  
  public static int abc_ic_ab_back_material = 0x7f08002a;
  
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08002b;
  
  public static int abc_ic_clear_material = 0x7f08002c;
  
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002d;
  
  public static int abc_ic_go_search_api_material = 0x7f08002e;
  
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002f;
  
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080030;
  
  public static int abc_ic_menu_overflow_material = 0x7f080031;
  
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080032;
  
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080033;
  
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f080034;
  
  public static int abc_ic_search_api_material = 0x7f080035;
  
  public static int abc_ic_voice_search_api_material = 0x7f080036;
  
  public static int abc_item_background_holo_dark = 0x7f080037;
  
  public static int abc_item_background_holo_light = 0x7f080038;
  
  public static int abc_list_divider_material = 0x7f080039;
  
  public static int abc_list_divider_mtrl_alpha = 0x7f08003a;
  
  public static int abc_list_focused_holo = 0x7f08003b;
  
  public static int abc_list_longpressed_holo = 0x7f08003c;
  
  public static int abc_list_pressed_holo_dark = 0x7f08003d;
  
  public static int abc_list_pressed_holo_light = 0x7f08003e;
  
  public static int abc_list_selector_background_transition_holo_dark = 0x7f08003f;
  
  public static int abc_list_selector_background_transition_holo_light = 0x7f080040;
  
  public static int abc_list_selector_disabled_holo_dark = 0x7f080041;
  
  public static int abc_list_selector_disabled_holo_light = 0x7f080042;
  
  public static int abc_list_selector_holo_dark = 0x7f080043;
  
  public static int abc_list_selector_holo_light = 0x7f080044;
  
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080045;
  
  public static int abc_popup_background_mtrl_mult = 0x7f080046;
  
  public static int abc_ratingbar_indicator_material = 0x7f080047;
  
  public static int abc_ratingbar_material = 0x7f080048;
  
  public static int abc_ratingbar_small_material = 0x7f080049;
  
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08004a;
  
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004b;
  
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004c;
  
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f08004d;
  
  public static int abc_scrubber_track_mtrl_alpha = 0x7f08004e;
  
  public static int abc_seekbar_thumb_material = 0x7f08004f;
  
  public static int abc_seekbar_tick_mark_material = 0x7f080050;
  
  public static int abc_seekbar_track_material = 0x7f080051;
  
  public static int abc_spinner_mtrl_am_alpha = 0x7f080052;
  
  public static int abc_spinner_textfield_background_material = 0x7f080053;
  
  public static int abc_star_black_48dp = 0x7f080054;
  
  public static int abc_star_half_black_48dp = 0x7f080055;
  
  public static int abc_switch_thumb_material = 0x7f080056;
  
  public static int abc_switch_track_mtrl_alpha = 0x7f080057;
  
  public static int abc_tab_indicator_material = 0x7f080058;
  
  public static int abc_tab_indicator_mtrl_alpha = 0x7f080059;
  
  public static int abc_text_cursor_material = 0x7f08005a;
  
  public static int abc_text_select_handle_left_mtrl = 0x7f08005b;
  
  public static int abc_text_select_handle_middle_mtrl = 0x7f08005c;
  
  public static int abc_text_select_handle_right_mtrl = 0x7f08005d;
  
  public static int abc_textfield_activated_mtrl_alpha = 0x7f08005e;
  
  public static int abc_textfield_default_mtrl_alpha = 0x7f08005f;
  
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080060;
  
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f080061;
  
  public static int abc_textfield_search_material = 0x7f080062;
  
  /**
   * Closes the abc_ run at 0x7f080063. The next name, ad_black, takes 0x7f080064, so the count
   * carries straight across prefix groups with no gaps.
   */
  public static int abc_vector_test = 0x7f080063;
  
  public static int ad_black = 0x7f080064;
  
  public static int ad_icon02 = 0x7f080065;
  
  public static int ad_icon_ad_black = 0x7f080066;
  
  public static int ad_white = 0x7f080067;
  
  /**
   * The three admob_ fields hold 0x7f080068 to 0x7f08006a. They follow the ad_ fields because
   * "ad_" sorts before "adm": '_' (0x5F) is lower than 'm'.
   */
  public static int admob_close_button_black_circle_white_cross = 0x7f080068;
  
  public static int admob_close_button_white_circle_black_cross = 0x7f080069;
  
  public static int admob_close_button_white_cross = 0x7f08006a;
  
  public static int avd_hide_password = 0x7f08006b;
  
  public static int avd_show_password = 0x7f08006c;
  
  public static int batch_scan_more_bg_shape = 0x7f08006d;
  
  public static int batch_scan_statistics_bg_shape = 0x7f08006e;
  
  public static int bg_jurisdiction_photo = 0x7f08006f;
  
  /**
   * The btn_checkbox_ fields take 0x7f080070 to 0x7f080073 and the btn_radio_ fields take
   * 0x7f080074 to 0x7f080077. button_bg then takes 0x7f080078, after every btn_ name, because 't'
   * sorts before 'u'.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f080070;
  
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080071;
  
  public static int btn_checkbox_unchecked_mtrl = 0x7f080072;
  
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080073;
  
  public static int btn_radio_off_mtrl = 0x7f080074;
  
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f080075;
  
  public static int btn_radio_on_mtrl = 0x7f080076;
  
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080077;
  
  public static int button_bg = 0x7f080078;
  
  public static int button_return = 0x7f080079;
  
  public static int button_return_on = 0x7f08007a;
  
  public static int common_full_open_on_phone = 0x7f08007b;
  
  /**
   * Opens the 18 common_google_signin_btn_ fields, 0x7f08007c to 0x7f08008d. They split evenly:
   * nine icon_ names hold 0x7c to 0x84 and nine text_ names hold 0x85 to 0x8d. Within each half,
   * the same suffix order (dark, focused, normal, background, disabled, then the light set)
   * repeats at an offset of nine.
   */
  public static int common_google_signin_btn_icon_dark = 0x7f08007c;
  
  public static int common_google_signin_btn_icon_dark_focused = 0x7f08007d;
  
  public static int common_google_signin_btn_icon_dark_normal = 0x7f08007e;
  
  public static int common_google_signin_btn_icon_dark_normal_background = 0x7f08007f;
  
  public static int common_google_signin_btn_icon_disabled = 0x7f080080;
  
  public static int common_google_signin_btn_icon_light = 0x7f080081;
  
  public static int common_google_signin_btn_icon_light_focused = 0x7f080082;
  
  public static int common_google_signin_btn_icon_light_normal = 0x7f080083;
  
  public static int common_google_signin_btn_icon_light_normal_background = 0x7f080084;
  
  public static int common_google_signin_btn_text_dark = 0x7f080085;
  
  public static int common_google_signin_btn_text_dark_focused = 0x7f080086;
  
  public static int common_google_signin_btn_text_dark_normal = 0x7f080087;
  
  public static int common_google_signin_btn_text_dark_normal_background = 0x7f080088;
  
  public static int common_google_signin_btn_text_disabled = 0x7f080089;
  
  public static int common_google_signin_btn_text_light = 0x7f08008a;
  
  public static int common_google_signin_btn_text_light_focused = 0x7f08008b;
  
  public static int common_google_signin_btn_text_light_normal = 0x7f08008c;
  
  public static int common_google_signin_btn_text_light_normal_background = 0x7f08008d;
  
  /**
   * The five create_ fields hold 0x7f08008e to 0x7f080092. create_edit_box_default comes last
   * because "create_e" sorts after "create_d", whatever the rest of each name says.
   */
  public static int create_details_default_bg_shape = 0x7f08008e;
  
  public static int create_details_default_btn_bg_shape = 0x7f08008f;
  
  public static int create_details_pressed_btn_bg_shape = 0x7f080090;
  
  public static int create_details_pressed_btn_selector = 0x7f080091;
  
  public static int create_edit_box_default = 0x7f080092;
  
  public static int design_bottom_navigation_item_background = 0x7f080093;
  
  public static int design_fab_background = 0x7f080094;
  
  public static int design_ic_visibility = 0x7f080095;
  
  public static int design_ic_visibility_off = 0x7f080096;
  
  public static int design_password_eye = 0x7f080097;
  
  public static int design_snackbar_background = 0x7f080098;
  
  public static int dialog_background = 0x7f080099;
  
  public static int dialog_bg_shape = 0x7f08009a;
  
  /**
   * Opens the 41 drawable_ fields, 0x7f08009b to 0x7f0800c3; only ic_ and abc_ are larger groups.
   * Among them, drawable_ad_prefecher comes first and drawable_badge second, because 'a' sorts
   * before 'b' at the first differing character.
   */
  public static int drawable_ad_prefecher = 0x7f08009b;
  
  public static int drawable_badge = 0x7f08009c;
  
  public static int drawable_bg_bottom_exit_dialog = 0x7f08009d;
  
  public static int drawable_bg_bottom_exit_dialog_ads = 0x7f08009e;
  
  public static int drawable_bg_bottom_exit_dialog_button = 0x7f08009f;
  
  public static int drawable_bg_bottom_exit_dialog_content = 0x7f0800a0;
  
  public static int drawable_bg_bottom_rate_dialog_ads = 0x7f0800a1;
  
  public static int drawable_bg_bottom_rate_dialog_install_button = 0x7f0800a2;
  
  public static int drawable_bg_bottom_rate_dialog_rate_button = 0x7f0800a3;
  
  /**
   * Here drawable_bg_exit_activity (0x7f0800a4) starts a run in which
   * drawable_bg_exit_activity_rate_btn (0x7f0800a6) still precedes drawable_bg_exit_ads_dialog
   * (0x7f0800a7). The names first differ at "ac" against "ad", and 'c' is lower.
   */
  public static int drawable_bg_exit_activity = 0x7f0800a4;
  
  public static int drawable_bg_exit_activity_exit_btn = 0x7f0800a5;
  
  public static int drawable_bg_exit_activity_rate_btn = 0x7f0800a6;
  
  public static int drawable_bg_exit_ads_dialog = 0x7f0800a7;
  
  public static int drawable_bg_exit_dialog = 0x7f0800a8;
  
  public static int drawable_bg_exit_dialog_ads = 0x7f0800a9;
  
  public static int drawable_bg_exit_dialog_install_button = 0x7f0800aa;
  
  public static int drawable_bg_exit_dialog_top_ads = 0x7f0800ab;
  
  public static int drawable_bg_exit_gift_download_btn = 0x7f0800ac;
  
  public static int drawable_bg_exit_popular_ads = 0x7f0800ad;
  
  public static int drawable_bg_feedback_submit_btn = 0x7f0800ae;
  
  public static int drawable_bg_feedback_submit_btn_night = 0x7f0800af;
  
  public static int drawable_bg_game_layout = 0x7f0800b0;
  
  public static int drawable_bg_native_ads_ad = 0x7f0800b1;
  
  public static int drawable_bg_native_ads_button = 0x7f0800b2;
  
  public static int drawable_bg_native_ads_fullscreen_landscape_cover = 0x7f0800b3;
  
  public static int drawable_bg_native_ads_item_ad = 0x7f0800b4;
  
  public static int drawable_bg_native_ads_item_open = 0x7f0800b5;
  
  public static int drawable_bg_rate_dialog = 0x7f0800b6;
  
  public static int drawable_bg_rate_dialog_ads = 0x7f0800b7;
  
  public static int drawable_bg_rate_dialog_gift_layout = 0x7f0800b8;
  
  public static int drawable_bg_rate_dialog_rate_button = 0x7f0800b9;
  
  public static int drawable_bg_rewarded_enough_coin = 0x7f0800ba;
  
  public static int drawable_bg_rewarded_get_coins = 0x7f0800bb;
  
  public static int drawable_bg_splash_exit_button = 0x7f0800bc;
  
  public static int drawable_exit_dialog_gift = 0x7f0800bd;
  
  public static int drawable_exit_dialog_star = 0x7f0800be;
  
  public static int drawable_gift_install = 0x7f0800bf;
  
  public static int drawable_launcher = 0x7f0800c0;
  
  public static int drawable_rate_install_button = 0x7f0800c1;
  
  public static int drawable_splash_dialog_start_button = 0x7f0800c2;
  
  public static int drawable_start_ad_close = 0x7f0800c3;
  
  public static int et_bottom_line_focus = 0x7f0800c4;
  
  public static int et_bottom_line_normal = 0x7f0800c5;
  
  public static int et_bottom_line_selector = 0x7f0800c6;
  
  public static int functional_button_default_bg_shape = 0x7f0800c7;
  
  public static int functional_button_pressed_bg_shape = 0x7f0800c8;
  
  public static int functional_button_pressed_selector = 0x7f0800c9;
  
  public static int gift_default_icon = 0x7f0800ca;
  
  public static int googleg_disabled_color_18 = 0x7f0800cb;
  
  public static int googleg_standard_color_18 = 0x7f0800cc;
  
  public static int guide_text_bg = 0x7f0800cd;
  
  public static int history_nav_text_selector = 0x7f0800ce;
  
  public static int history_search_bg = 0x7f0800cf;
  
  /**
   * Opens the ic_ group, the largest here with 139 fields, 0x7f0800d0 to 0x7f08015a. The first
   * three show the ordering rule: ic_ad sorts before ic_add_pic because it is a prefix of it, and
   * ic_add_pic sorts before ic_ads because 'd' is lower than 's'.
   */
  public static int ic_ad = 0x7f0800d0;
  
  public static int ic_add_pic = 0x7f0800d1;
  
  public static int ic_ads = 0x7f0800d2;
  
  public static int ic_app = 0x7f0800d3;
  
  public static int ic_app_ad = 0x7f0800d4;
  
  public static int ic_app_name = 0x7f0800d5;
  
  public static int ic_app_name_horizontal = 0x7f0800d6;
  
  public static int ic_app_on = 0x7f0800d7;
  
  public static int ic_arrow_back_white_24dp = 0x7f0800d8;
  
  public static int ic_background_bottom = 0x7f0800d9;
  
  public static int ic_background_contain = 0x7f0800da;
  
  public static int ic_call = 0x7f0800db;
  
  public static int ic_camera = 0x7f0800dc;
  
  public static int ic_clock_black_24dp = 0x7f0800dd;
  
  public static int ic_close = 0x7f0800de;
  
  public static int ic_copy = 0x7f0800df;
  
  /**
   * Opens the 21 ic_create_ fields, 0x7f0800e0 to 0x7f0800f4, nested inside the ic_ range.
   * ic_create_edittext_delete_small (0x7f0800e4) sits between e_mail and facebook because "ed"
   * sorts after "e_", as '_' is lower than 'd'.
   */
  public static int ic_create_calendar = 0x7f0800e0;
  
  public static int ic_create_clipboard = 0x7f0800e1;
  
  public static int ic_create_contacts = 0x7f0800e2;
  
  public static int ic_create_e_mail = 0x7f0800e3;
  
  public static int ic_create_edittext_delete_small = 0x7f0800e4;
  
  public static int ic_create_facebook = 0x7f0800e5;
  
  public static int ic_create_import = 0x7f0800e6;
  
  public static int ic_create_instagram = 0x7f0800e7;
  
  public static int ic_create_my_card = 0x7f0800e8;
  
  public static int ic_create_paypal = 0x7f0800e9;
  
  public static int ic_create_sms = 0x7f0800ea;
  
  public static int ic_create_spotify = 0x7f0800eb;
  
  public static int ic_create_tel = 0x7f0800ec;
  
  public static int ic_create_text = 0x7f0800ed;
  
  public static int ic_create_twitter = 0x7f0800ee;
  
  public static int ic_create_url = 0x7f0800ef;
  
  public static int ic_create_viber = 0x7f0800f0;
  
  public static int ic_create_website = 0x7f0800f1;
  
  public static int ic_create_whatsapp = 0x7f0800f2;
  
  public static int ic_create_wifi = 0x7f0800f3;
  
  public static int ic_create_youtube = 0x7f0800f4;
  
  public static int ic_delete = 0x7f0800f5;
  
  public static int ic_exit_arrow = 0x7f0800f6;
  
  public static int ic_function_contacts = 0x7f0800f7;
  
  public static int ic_function_e_mail = 0x7f0800f8;
  
  public static int ic_function_mms = 0x7f0800f9;
  
  public static int ic_function_sms = 0x7f0800fa;
  
  public static int ic_function_tel = 0x7f0800fb;
  
  public static int ic_function_wi_fi = 0x7f0800fc;
  
  public static int ic_game = 0x7f0800fd;
  
  public static int ic_game_on = 0x7f0800fe;
  
  public static int ic_gift_download = 0x7f0800ff;
  
  public static int ic_google_play = 0x7f080100;
  
  public static int ic_guide_btn_selector = 0x7f080101;
  
  public static int ic_guide_btn_shape = 0x7f080102;
  
  public static int ic_guide_btn_shape_press = 0x7f080103;
  
  public static int ic_history_delete = 0x7f080104;
  
  public static int ic_history_delete_not_select = 0x7f080105;
  
  public static int ic_history_delete_select_all = 0x7f080106;
  
  public static int ic_history_go = 0x7f080107;
  
  public static int ic_history_no_record = 0x7f080108;
  
  public static int ic_history_search = 0x7f080109;
  
  public static int ic_history_see = 0x7f08010a;
  
  public static int ic_history_select = 0x7f08010b;
  
  public static int ic_home_tab_flash_off = 0x7f08010c;
  
  public static int ic_home_tab_flash_on = 0x7f08010d;
  
  public static int ic_home_tab_mode = 0x7f08010e;
  
  public static int ic_home_tab_mode_batch = 0x7f08010f;
  
  public static int ic_home_tab_mode_cancel = 0x7f080110;
  
  public static int ic_home_tab_photo = 0x7f080111;
  
  public static int ic_input_clear = 0x7f080112;
  
  public static int ic_jurisdiction_ic_forward = 0x7f080113;
  
  public static int ic_keyboard_black_24dp = 0x7f080114;
  
  public static int ic_launcher_background = 0x7f080115;
  
  public static int ic_launcher_brg = 0x7f080116;
  
  public static int ic_launcher_foreground = 0x7f080117;
  
  /**
   * ic_logo (0x7f080118) comes directly before ic_logo1 (0x7f080119). A name that is a prefix of
   * another always sorts first, which also orders ic_app before ic_app_ad.
   */
  public static int ic_logo = 0x7f080118;
  
  public static int ic_logo1 = 0x7f080119;
  
  public static int ic_menu = 0x7f08011a;
  
  public static int ic_more = 0x7f08011b;
  
  public static int ic_mtrl_checked_circle = 0x7f08011c;
  
  public static int ic_mtrl_chip_checked_black = 0x7f08011d;
  
  public static int ic_mtrl_chip_checked_circle = 0x7f08011e;
  
  public static int ic_mtrl_chip_close_circle = 0x7f08011f;
  
  /**
   * Opens the 11 ic_nav_ fields, 0x7f080120 to 0x7f08012a. Each _off name directly precedes its
   * _on partner: create 0x121/0x122, history 0x124/0x125, scan 0x127/0x128 and setting
   * 0x129/0x12a. For these four pairs, on equals off + 1.
   */
  public static int ic_nav_back = 0x7f080120;
  
  public static int ic_nav_create_off = 0x7f080121;
  
  public static int ic_nav_create_on = 0x7f080122;
  
  public static int ic_nav_delete = 0x7f080123;
  
  public static int ic_nav_history_off = 0x7f080124;
  
  public static int ic_nav_history_on = 0x7f080125;
  
  public static int ic_nav_ok = 0x7f080126;
  
  public static int ic_nav_scan_off = 0x7f080127;
  
  public static int ic_nav_scan_on = 0x7f080128;
  
  public static int ic_nav_setting_off = 0x7f080129;
  
  public static int ic_nav_setting_on = 0x7f08012a;
  
  public static int ic_no_show_password = 0x7f08012b;
  
  public static int ic_phone_call = 0x7f08012c;
  
  /**
   * ic_photo2 (0x7f08012d) precedes ic_photo_save (0x7f08012e) because the digit '2' (0x32) is
   * lower than '_' (0x5F).
   */
  public static int ic_photo2 = 0x7f08012d;
  
  public static int ic_photo_save = 0x7f08012e;
  
  public static int ic_popup_back = 0x7f08012f;
  
  public static int ic_print = 0x7f080130;
  
  public static int ic_print_two = 0x7f080131;
  
  public static int ic_promotion_ads = 0x7f080132;
  
  public static int ic_promotion_default_icon = 0x7f080133;
  
  public static int ic_promotion_exit_dialog_download = 0x7f080134;
  
  public static int ic_promotion_new = 0x7f080135;
  
  public static int ic_rate_close = 0x7f080136;
  
  /**
   * For the five ic_rating_N_star fields, the value is 0x7f080136 + N. For example, N = 3 gives
   * 0x7f080139. The formula holds only within this run of five.
   */
  public static int ic_rating_1_star = 0x7f080137;
  
  public static int ic_rating_2_star = 0x7f080138;
  
  public static int ic_rating_3_star = 0x7f080139;
  
  public static int ic_rating_4_star = 0x7f08013a;
  
  public static int ic_rating_5_star = 0x7f08013b;
  
  public static int ic_round_selector = 0x7f08013c;
  
  public static int ic_round_shape = 0x7f08013d;
  
  public static int ic_round_shape_selected = 0x7f08013e;
  
  public static int ic_save = 0x7f08013f;
  
  public static int ic_scan_flashlight_default = 0x7f080140;
  
  public static int ic_scan_flashlight_on = 0x7f080141;
  
  public static int ic_scan_gallery = 0x7f080142;
  
  public static int ic_scan_mode_batch = 0x7f080143;
  
  public static int ic_scan_mode_batch_selected = 0x7f080144;
  
  public static int ic_scan_result = 0x7f080145;
  
  public static int ic_scan_result_bg_one = 0x7f080146;
  
  public static int ic_scan_result_bg_three = 0x7f080147;
  
  public static int ic_scan_result_bg_two = 0x7f080148;
  
  public static int ic_scan_result_defult_save_bitmap = 0x7f080149;
  
  public static int ic_scan_succeed = 0x7f08014a;
  
  public static int ic_scanning_line = 0x7f08014b;
  
  public static int ic_search = 0x7f08014c;
  
  public static int ic_search_clear = 0x7f08014d;
  
  public static int ic_setting_black = 0x7f08014e;
  
  public static int ic_setting_white = 0x7f08014f;
  
  public static int ic_share = 0x7f080150;
  
  public static int ic_show_password = 0x7f080151;
  
  public static int ic_splash_top = 0x7f080152;
  
  public static int ic_star_normal = 0x7f080153;
  
  public static int ic_star_selected = 0x7f080154;
  
  public static int ic_switch_ads = 0x7f080155;
  
  public static int ic_type_product = 0x7f080156;
  
  public static int ic_update_check_for_update = 0x7f080157;
  
  public static int ic_video_editor_ad = 0x7f080158;
  
  public static int ic_zoom = 0x7f080159;
  
  public static int ic_zoomout = 0x7f08015a;
  
  /**
   * Opens the 21 icon_gift fields, 0x7f08015b to 0x7f08016f, in text order: icon_gift_1 is 0x15c,
   * icon_gift_10 to icon_gift_19 are 0x15d to 0x166, icon_gift_2 is 0x167, icon_gift_20 is 0x168,
   * and icon_gift_9 ends at 0x16f. Arithmetic on the number fails: 0x15b + 2 gives 0x15d, which is
   * icon_gift_10, not icon_gift_2.
   */
  public static int icon_gift = 0x7f08015b;
  
  public static int icon_gift_1 = 0x7f08015c;
  
  public static int icon_gift_10 = 0x7f08015d;
  
  public static int icon_gift_11 = 0x7f08015e;
  
  public static int icon_gift_12 = 0x7f08015f;
  
  public static int icon_gift_13 = 0x7f080160;
  
  public static int icon_gift_14 = 0x7f080161;
  
  public static int icon_gift_15 = 0x7f080162;
  
  public static int icon_gift_16 = 0x7f080163;
  
  public static int icon_gift_17 = 0x7f080164;
  
  public static int icon_gift_18 = 0x7f080165;
  
  public static int icon_gift_19 = 0x7f080166;
  
  public static int icon_gift_2 = 0x7f080167;
  
  public static int icon_gift_20 = 0x7f080168;
  
  public static int icon_gift_3 = 0x7f080169;
  
  public static int icon_gift_4 = 0x7f08016a;
  
  public static int icon_gift_5 = 0x7f08016b;
  
  public static int icon_gift_6 = 0x7f08016c;
  
  public static int icon_gift_7 = 0x7f08016d;
  
  public static int icon_gift_8 = 0x7f08016e;
  
  public static int icon_gift_9 = 0x7f08016f;
  
  public static int loading = 0x7f080170;
  
  public static int loading_bg = 0x7f080171;
  
  /**
   * The ten material_ fields hold 0x7f080172 to 0x7f08017b. material_cursor_drawable precedes
   * every material_ic_ name because 'c' is lower than 'i'.
   */
  public static int material_cursor_drawable = 0x7f080172;
  
  public static int material_ic_calendar_black_24dp = 0x7f080173;
  
  public static int material_ic_clear_black_24dp = 0x7f080174;
  
  public static int material_ic_edit_black_24dp = 0x7f080175;
  
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080176;
  
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080177;
  
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080178;
  
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080179;
  
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f08017a;
  
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f08017b;
  
  public static int more_ic_next = 0x7f08017c;
  
  /**
   * The nine mtrl_ fields hold 0x7f08017d to 0x7f080185. The ic_mtrl_ names sit far earlier
   * (0x7f08011c to 0x7f08011f) inside the ic_ range, because grouping follows the full name from
   * its first character.
   */
  public static int mtrl_dialog_background = 0x7f08017d;
  
  public static int mtrl_dropdown_arrow = 0x7f08017e;
  
  public static int mtrl_ic_arrow_drop_down = 0x7f08017f;
  
  public static int mtrl_ic_arrow_drop_up = 0x7f080180;
  
  public static int mtrl_ic_cancel = 0x7f080181;
  
  public static int mtrl_ic_error = 0x7f080182;
  
  public static int mtrl_popupmenu_background = 0x7f080183;
  
  public static int mtrl_popupmenu_background_dark = 0x7f080184;
  
  public static int mtrl_tabs_default_indicator = 0x7f080185;
  
  /**
   * The five nav_btn_ fields hold 0x7f080186 to 0x7f08018a. navigation_empty_icon then takes
   * 0x7f08018b because "nav_" sorts before "navi".
   */
  public static int nav_btn_icon_create_selector = 0x7f080186;
  
  public static int nav_btn_icon_history_selector = 0x7f080187;
  
  public static int nav_btn_icon_scan_selector = 0x7f080188;
  
  public static int nav_btn_icon_setting_selector = 0x7f080189;
  
  public static int nav_btn_text_selector = 0x7f08018a;
  
  public static int navigation_empty_icon = 0x7f08018b;
  
  public static int newcount_bg = 0x7f08018c;
  
  public static int newcount_bg_little = 0x7f08018d;
  
  public static int no_permission_sacn_bg_shape = 0x7f08018e;
  
  public static int no_permission_scan_bg_shape = 0x7f08018f;
  
  /**
   * The eleven notification_ fields hold 0x7f080190 to 0x7f08019a.
   * notify_panel_notification_icon_bg follows at 0x7f08019b because "notifi" sorts before
   * "notify".
   */
  public static int notification_action_background = 0x7f080190;
  
  public static int notification_bg = 0x7f080191;
  
  public static int notification_bg_low = 0x7f080192;
  
  public static int notification_bg_low_normal = 0x7f080193;
  
  public static int notification_bg_low_pressed = 0x7f080194;
  
  public static int notification_bg_normal = 0x7f080195;
  
  public static int notification_bg_normal_pressed = 0x7f080196;
  
  public static int notification_icon_background = 0x7f080197;
  
  public static int notification_template_icon_bg = 0x7f080198;
  
  public static int notification_template_icon_low_bg = 0x7f080199;
  
  public static int notification_tile_bg = 0x7f08019a;
  
  public static int notify_panel_notification_icon_bg = 0x7f08019b;
  
  public static int offline_dialog_background = 0x7f08019c;
  
  public static int offline_dialog_default_icon_42dp = 0x7f08019d;
  
  public static int popop_menu_bg_shape = 0x7f08019e;
  
  public static int press_bg = 0x7f08019f;
  
  /**
   * The ten promotion_ fields hold 0x7f0801a0 to 0x7f0801a9. The ic_promotion_ names (0x7f080132
   * to 0x7f080135) belong to the ic_ range instead, so searching by a shared word finds IDs far
   * apart.
   */
  public static int promotion_ads_drawable_bg_skip = 0x7f0801a0;
  
  public static int promotion_ads_ic_banner_close = 0x7f0801a1;
  
  public static int promotion_bg_terms_of_service_icon = 0x7f0801a2;
  
  public static int promotion_drawable_dot = 0x7f0801a3;
  
  public static int promotion_drawable_privacy_bg_reload = 0x7f0801a4;
  
  public static int promotion_game_ic_game = 0x7f0801a5;
  
  public static int promotion_game_ic_game_center = 0x7f0801a6;
  
  public static int promotion_game_ic_game_center_bg = 0x7f0801a7;
  
  public static int promotion_ic_feedback = 0x7f0801a8;
  
  public static int promotion_slide_menu_ad_img = 0x7f0801a9;
  
  public static int rating_icon01_ad = 0x7f0801aa;
  
  public static int recommend_ad_icon = 0x7f0801ab;
  
  /**
   * The six remove_ads_ fields (0x7f0801ac to 0x7f0801b1) come before the four remove_adsbutton
   * fields (0x7f0801b2 to 0x7f0801b5), because '_' sorts lower than 'b'.
   */
  public static int remove_ads_button01 = 0x7f0801ac;
  
  public static int remove_ads_button01_off = 0x7f0801ad;
  
  public static int remove_ads_button01_on = 0x7f0801ae;
  
  public static int remove_ads_button03 = 0x7f0801af;
  
  public static int remove_ads_icon01 = 0x7f0801b0;
  
  public static int remove_ads_icon02 = 0x7f0801b1;
  
  public static int remove_adsbutton01_selector = 0x7f0801b2;
  
  public static int remove_adsbutton02 = 0x7f0801b3;
  
  public static int remove_adsbutton02_on = 0x7f0801b4;
  
  public static int remove_adsbutton02_selector = 0x7f0801b5;
  
  public static int result_image_box = 0x7f0801b6;
  
  public static int scale_scan_result_button = 0x7f0801b7;
  
  public static int scan_four_function_btn_bg_shape = 0x7f0801b8;
  
  public static int scan_functional_btn_default_bg_shape = 0x7f0801b9;
  
  public static int scan_three_function_btn_bg_shape = 0x7f0801ba;
  
  public static int score_button_radio = 0x7f0801bb;
  
  public static int score_button_radio_on = 0x7f0801bc;
  
  public static int seekbar_progress = 0x7f0801bd;
  
  public static int seekbar_thumb = 0x7f0801be;
  
  public static int semi_circle_border = 0x7f0801bf;
  
  public static int semi_circle_button = 0x7f0801c0;
  
  public static int semi_circle_button_selector = 0x7f0801c1;
  
  /**
   * side_i_icon05 (0x7f0801c2) precedes sidebar_button08 (0x7f0801c3) and sidebar_ic6_no_ad
   * (0x7f0801c4) because "side_" is lower than "sideb".
   */
  public static int side_i_icon05 = 0x7f0801c2;
  
  public static int sidebar_button08 = 0x7f0801c3;
  
  public static int sidebar_ic6_no_ad = 0x7f0801c4;
  
  /**
   * The nine start_ fields hold 0x7f0801c5 to 0x7f0801cd. start_ad_icon (0x7f0801c8) precedes
   * start_ad_icon03 (0x7f0801c9) because a prefix sorts first.
   */
  public static int start_ad_close_button01 = 0x7f0801c5;
  
  public static int start_ad_close_button01_on = 0x7f0801c6;
  
  public static int start_ad_close_button02 = 0x7f0801c7;
  
  public static int start_ad_icon = 0x7f0801c8;
  
  public static int start_ad_icon03 = 0x7f0801c9;
  
  public static int start_img01 = 0x7f0801ca;
  
  public static int start_img02 = 0x7f0801cb;
  
  public static int start_img03 = 0x7f0801cc;
  
  public static int start_img04 = 0x7f0801cd;
  
  public static int test_custom_background = 0x7f0801ce;
  
  public static int test_level_drawable = 0x7f0801cf;
  
  public static int text_color_black_to_white_selector = 0x7f0801d0;
  
  public static int tips_bg = 0x7f0801d1;
  
  public static int tooltip_frame_dark = 0x7f0801d2;
  
  public static int tooltip_frame_light = 0x7f0801d3;
  
  public static int tv_color_pressed_selector = 0x7f0801d4;
  
  public static int tv_color_selected_selector = 0x7f0801d5;
  
  public static int unlock_adsbutton01_selector = 0x7f0801d6;
  
  public static int unlock_theme_button01 = 0x7f0801d7;
  
  public static int unlock_theme_button01_on = 0x7f0801d8;
  
  public static int unlock_theme_icon01 = 0x7f0801d9;
  
  /**
   * The four update_ fields hold 0x7f0801da to 0x7f0801dd. The last of them, update_button02_on at
   * 0x7f0801dd, is the largest value: 0x7f080015 + 456 for the 457th field.
   */
  public static int update_button01 = 0x7f0801da;
  
  public static int update_button01_on = 0x7f0801db;
  
  public static int update_button02 = 0x7f0801dc;
  
  public static int update_button02_on = 0x7f0801dd;
  
  /**
   * The only constructor is private and has an empty body, and nothing in the class calls it. A
   * new R$drawable() expression therefore compiles only inside this class, and the fields are
   * always reached statically.
   */
  private R$drawable() {}
}
