/*
 * Maps each string resource name to a fixed int identifier, so Java code can pick a string by a
 * symbolic constant instead of a literal number. Every field is a public static final int with a
 * literal initializer, which makes each one a compile-time constant that the Java compiler copies
 * into any class that reads it. The values are consecutive: the first field holds 0x7f0d0000, each
 * later field adds one, and the last holds 0x7f0d0118. That gives 281 constants, entries 0 through
 * 280, with no gaps and no repeats. The class holds no state and runs no logic; it is a read-only
 * table.
 */
package com.fenratix.pasteasy;

/**
 * Declared final, so it cannot be subclassed. The dollar sign is an ordinary identifier character
 * in Java, so this is a top-level class whose name is R$string, not a member declared inside
 * another class. Code that uses these constants refers to them by that name.
 */
public final class R$string {
    /**
     * Every field shares the high 16 bits 0x7f0d, and the low 16 bits equal the field's position
     * in the list, counting from zero. For example, abc_action_mode_done is sixth, so its value is
     * 0x7f0d0000 + 5 = 0x7f0d0005. Because these are compile-time constants, a class compiled
     * against an old value keeps that old number until it is recompiled.
     */
    public static final int abc_action_bar_home_description 		= 0x7f0d0000;
    public static final int abc_action_bar_home_description_format 	= 0x7f0d0001;
    public static final int abc_action_bar_home_subtitle_description_format 	= 0x7f0d0002;
    public static final int abc_action_bar_up_description 				= 0x7f0d0003;
    public static final int abc_action_menu_overflow_description 	= 0x7f0d0004;
    public static final int abc_action_mode_done = 0x7f0d0005;
    public static final int abc_activity_chooser_view_see_all 		= 0x7f0d0006;
    public static final int abc_activitychooserview_choose_application = 0x7f0d0007;
    public static final int abc_searchview_description_clear 		= 0x7f0d0008;
    public static final int abc_searchview_description_query 		= 0x7f0d0009;
    public static final int abc_searchview_description_search = 0x7f0d000a;
    public static final int abc_searchview_description_submit = 0x7f0d000b;
    public static final int abc_searchview_description_voice = 0x7f0d000c;
    public static final int abc_shareactionprovider_share_with 		= 0x7f0d000d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0d000e;
    public static final int abc_toolbar_collapse_description 		= 0x7f0d000f;
    /**
     * Entry 0x10, which is 16, comes right after the sixteen abc_ entries at 0x00 to 0x0f. The
     * whole list is sorted by field name, and that order is also ascending numeric order, so a
     * value can be found by locating the name alphabetically.
     */
    public static final int action_settings = 0x7f0d0010;
    public static final int activity_about_title = 0x7f0d0011;
    public static final int activity_clipboard_settings_title = 0x7f0d0012;
    public static final int activity_details_bitmap_error = 0x7f0d0013;
    public static final int activity_details_title = 0x7f0d0014;
    public static final int activity_help_email_via = 0x7f0d0015;
    public static final int activity_help_faq_error = 0x7f0d0016;
    public static final int activity_help_faq_title = 0x7f0d0017;
    public static final int activity_help_title = 0x7f0d0018;
    public static final int activity_iab_title = 0x7f0d0019;
    public static final int activity_legal_error = 0x7f0d001a;
    public static final int activity_legal_title = 0x7f0d001b;
    public static final int activity_license_title = 0x7f0d001c;
    public static final int activity_privacy_error = 0x7f0d001d;
    public static final int activity_privacy_title = 0x7f0d001e;
    /**
     * androidasync_license here (0x1f) and license_android_async further down (0x6c) are separate
     * fields with different values. Two similar names are not aliases, so using one in place of
     * the other selects a different entry.
     */
    public static final int androidasync_license = 0x7f0d001f;
    public static final int apache_license_v2 = 0x7f0d0020;
    public static final int app_email = 0x7f0d0021;
    public static final int app_name = 0x7f0d0022;
    public static final int back_button_label = 0x7f0d0023;
    public static final int camera_in_use_message = 0x7f0d0024;
    public static final int camera_in_use_title = 0x7f0d0025;
    public static final int clear_history_while_transferring_file = 0x7f0d0026;
    public static final int contact_us_subject = 0x7f0d0027;
    public static final int context_menu_copy_text = 0x7f0d0028;
    public static final int context_menu_save_text = 0x7f0d0029;
    public static final int context_menu_share_text = 0x7f0d002a;
    public static final int copy_confirmation = 0x7f0d002b;
    public static final int device_kind = 0x7f0d002c;
    public static final int dialog_button_confirm = 0x7f0d002d;
    public static final int dialog_button_negative_text = 0x7f0d002e;
    public static final int dialog_button_positive_text = 0x7f0d002f;
    public static final int dialog_button_report_text = 0x7f0d0030;
    public static final int dialog_button_up = 0x7f0d0031;
    public static final int dialog_clear_feed_history_content_confirm_action = 0x7f0d0032;
    public static final int dialog_clear_feed_history_content_text = 0x7f0d0033;
    /**
     * Codes 200 through 205 each have three fields, _code, _message and _title, whose values are
     * one apart. For 200 these are 0x34, 0x35 and 0x36. Nothing here ties the three together, so
     * code that needs all of them must name each field on its own.
     */
    public static final int error_code_200_code = 0x7f0d0034;
    public static final int error_code_200_message = 0x7f0d0035;
    public static final int error_code_200_title = 0x7f0d0036;
    public static final int error_code_201_code = 0x7f0d0037;
    public static final int error_code_201_message = 0x7f0d0038;
    public static final int error_code_201_title = 0x7f0d0039;
    public static final int error_code_202_code = 0x7f0d003a;
    public static final int error_code_202_message = 0x7f0d003b;
    public static final int error_code_202_title = 0x7f0d003c;
    public static final int error_code_203_code = 0x7f0d003d;
    public static final int error_code_203_message = 0x7f0d003e;
    public static final int error_code_203_title = 0x7f0d003f;
    public static final int error_code_204_code = 0x7f0d0040;
    public static final int error_code_204_message = 0x7f0d0041;
    public static final int error_code_204_title = 0x7f0d0042;
    public static final int error_code_205_code = 0x7f0d0043;
    public static final int error_code_205_message = 0x7f0d0044;
    public static final int error_code_205_title = 0x7f0d0045;
    /**
     * Code 206 has four numbered _code fields, 0x46 to 0x49, and no _message or _title field. Code
     * 207 further down has only _code. Code that looks for the message or title of every error
     * code would therefore find no such field for 206 or 207.
     */
    public static final int error_code_206_0_code = 0x7f0d0046;
    public static final int error_code_206_1_code = 0x7f0d0047;
    public static final int error_code_206_2_code = 0x7f0d0048;
    public static final int error_code_206_3_code = 0x7f0d0049;
    public static final int error_code_207_code = 0x7f0d004a;
    public static final int file_not_found_error_message = 0x7f0d004b;
    public static final int file_session_timeout_error_message = 0x7f0d004c;
    public static final int fragment_share_no_network_instruction = 0x7f0d004d;
    public static final int fragment_share_no_wifi_hotspot_not_purchased_insturction = 0x7f0d004e;
    public static final int fragment_share_no_wifi_title = 0x7f0d004f;
    public static final int get_desktop_link_email_body = 0x7f0d0050;
    public static final int get_desktop_link_email_subject = 0x7f0d0051;
    public static final int getting_started_message = 0x7f0d0052;
    public static final int getting_started_title = 0x7f0d0053;
    /**
     * The group_id_ entries run from 0x54 to 0x5c, and the two group_snap_ entries follow at 0x5d
     * and 0x5e. Sorting puts every group_id_ name before any group_snap_ name because 'i' sorts
     * before 's'.
     */
    public static final int group_id_button_add = 0x7f0d0054;
    public static final int group_id_button_connect = 0x7f0d0055;
    public static final int group_id_button_disconnect = 0x7f0d0056;
    public static final int group_id_connected_device_title = 0x7f0d0057;
    public static final int group_id_connected_instruction_text = 0x7f0d0058;
    public static final int group_id_connected_more_instruction_text = 0x7f0d0059;
    public static final int group_id_connecting_instruction_text = 0x7f0d005a;
    public static final int group_id_group_code = 0x7f0d005b;
    public static final int group_id_instruction_text = 0x7f0d005c;
    public static final int group_snap_button_cancel = 0x7f0d005d;
    public static final int group_snap_instruction_text = 0x7f0d005e;
    /**
     * hello_world is entry 0x5f, which is 95: the 96th field, counting from entry 0 at the top.
     */
    public static final int hello_world = 0x7f0d005f;
    public static final int history_limit_dialog_hint = 0x7f0d0060;
    public static final int history_limit_dialog_negative_button_text = 0x7f0d0061;
    public static final int history_limit_dialog_positive_button_text = 0x7f0d0062;
    public static final int history_limit_dialog_title = 0x7f0d0063;
    public static final int iab_purchased = 0x7f0d0064;
    public static final int iab_retrieve_error_message = 0x7f0d0065;
    public static final int iab_retrieve_error_title = 0x7f0d0066;
    public static final int jmdns_license = 0x7f0d0067;
    public static final int join_accepted_timeout_error_message = 0x7f0d0068;
    public static final int join_accepted_timeout_error_title = 0x7f0d0069;
    public static final int language_key = 0x7f0d006a;
    public static final int learn_more_text = 0x7f0d006b;
    /**
     * The license_ fields take eleven values in a row, 0x6c to 0x76. license_libraries_title
     * (0x6f) and license_library_title (0x70) differ only in their plural form but are distinct
     * entries one apart.
     */
    public static final int license_android_async = 0x7f0d006c;
    public static final int license_gson = 0x7f0d006d;
    public static final int license_jmdns = 0x7f0d006e;
    public static final int license_libraries_title = 0x7f0d006f;
    public static final int license_library_title = 0x7f0d0070;
    public static final int license_preference_fragment = 0x7f0d0071;
    public static final int license_stateless4j = 0x7f0d0072;
    public static final int license_twowayview = 0x7f0d0073;
    public static final int license_view_pager_indicator = 0x7f0d0074;
    public static final int license_zbar_scanner = 0x7f0d0075;
    public static final int license_zxing = 0x7f0d0076;
    public static final int mit_license = 0x7f0d0077;
    public static final int more_history_message = 0x7f0d0078;
    public static final int more_history_title = 0x7f0d0079;
    public static final int next_button_label = 0x7f0d007a;
    public static final int no_email_client_error_message = 0x7f0d007b;
    /**
     * The notification_ fields span 0x7c to 0xa1. Several come in numbered series, such as
     * message1 and message2 or title1 and title2, where each number is its own field.
     */
    public static final int notification_connection_connected_message = 0x7f0d007c;
    public static final int notification_connection_connected_multiple_message = 0x7f0d007d;
    public static final int notification_connection_disconnected_message = 0x7f0d007e;
    public static final int notification_connection_status_title = 0x7f0d007f;
    public static final int notification_download_complete_message1 = 0x7f0d0080;
    public static final int notification_download_complete_message2 = 0x7f0d0081;
    public static final int notification_download_complete_stack_message1 = 0x7f0d0082;
    public static final int notification_download_complete_stack_message2 = 0x7f0d0083;
    public static final int notification_download_complete_title = 0x7f0d0084;
    public static final int notification_download_error_message1 = 0x7f0d0085;
    public static final int notification_download_error_message2 = 0x7f0d0086;
    public static final int notification_download_error_title1 = 0x7f0d0087;
    public static final int notification_download_error_title2 = 0x7f0d0088;
    public static final int notification_download_file_error_title = 0x7f0d0089;
    public static final int notification_download_progress_message = 0x7f0d008a;
    public static final int notification_download_progress_title1 = 0x7f0d008b;
    public static final int notification_download_progress_title2 = 0x7f0d008c;
    public static final int notification_serve_progress_message = 0x7f0d008d;
    /**
     * The six share_complete_message fields run 1 to 6 over 0x8e to 0x93. The digit in a name is
     * not its offset from the base: message1 is 0x8e, not 0x8e + 1.
     */
    public static final int notification_share_complete_message1 = 0x7f0d008e;
    public static final int notification_share_complete_message2 = 0x7f0d008f;
    public static final int notification_share_complete_message3 = 0x7f0d0090;
    public static final int notification_share_complete_message4 = 0x7f0d0091;
    public static final int notification_share_complete_message5 = 0x7f0d0092;
    public static final int notification_share_complete_message6 = 0x7f0d0093;
    public static final int notification_share_complete_title = 0x7f0d0094;
    public static final int notification_share_error_unreachable_message1 = 0x7f0d0095;
    public static final int notification_share_error_unreachable_message2 = 0x7f0d0096;
    public static final int notification_share_error_unreachable_message3 = 0x7f0d0097;
    public static final int notification_share_error_unreachable_message4 = 0x7f0d0098;
    public static final int notification_share_file_error_title = 0x7f0d0099;
    public static final int notification_share_photo_error_title = 0x7f0d009a;
    public static final int notification_share_progress_title1 = 0x7f0d009b;
    public static final int notification_share_progress_title2 = 0x7f0d009c;
    public static final int notification_share_progress_title3 = 0x7f0d009d;
    public static final int notification_share_progress_title4 = 0x7f0d009e;
    public static final int notification_update_action_save = 0x7f0d009f;
    public static final int notification_update_action_share = 0x7f0d00a0;
    public static final int notification_update_stack_content_text = 0x7f0d00a1;
    public static final int open_with = 0x7f0d00a2;
    /**
     * The pref_ names mostly come in _key and _title pairs, which are separate entries next to
     * each other. For example, pref_contact_key is 0xbc and pref_contact_title is 0xbd, so passing
     * a title constant where a key is expected selects a different string.
     */
    public static final int pref_about_app_version_key = 0x7f0d00a3;
    public static final int pref_about_app_version_title = 0x7f0d00a4;
    public static final int pref_about_category_title = 0x7f0d00a5;
    public static final int pref_camerashot_directory_title = 0x7f0d00a6;
    public static final int pref_category_about = 0x7f0d00a7;
    public static final int pref_category_clipboard = 0x7f0d00a8;
    /**
     * pref_category_clipboard (0xa8) and pref_category_clipboard_key (0xa9) are two fields. The
     * _key suffix makes a name that sorts right after its shorter sibling.
     */
    public static final int pref_category_clipboard_key = 0x7f0d00a9;
    public static final int pref_category_help = 0x7f0d00aa;
    public static final int pref_category_pro_pack = 0x7f0d00ab;
    public static final int pref_category_pro_pack_key = 0x7f0d00ac;
    public static final int pref_category_social = 0x7f0d00ad;
    /**
     * Fields that vary by a switched state come as an _on_summary and _off_summary pair. For the
     * auto-save album these sit at 0xb0 and 0xaf, where off sorts, and so numbers, before on.
     */
    public static final int pref_clipboard_auto_save_album_key = 0x7f0d00ae;
    public static final int pref_clipboard_auto_save_album_off_summary = 0x7f0d00af;
    public static final int pref_clipboard_auto_save_album_on_summary = 0x7f0d00b0;
    public static final int pref_clipboard_auto_save_album_title = 0x7f0d00b1;
    public static final int pref_clipboard_behavior_title = 0x7f0d00b2;
    public static final int pref_clipboard_clear_history_key = 0x7f0d00b3;
    public static final int pref_clipboard_clear_history_title = 0x7f0d00b4;
    public static final int pref_clipboard_launch_on_wifi_key = 0x7f0d00b5;
    public static final int pref_clipboard_launch_on_wifi_off_summary = 0x7f0d00b6;
    public static final int pref_clipboard_launch_on_wifi_on_summary = 0x7f0d00b7;
    public static final int pref_clipboard_launch_on_wifi_title = 0x7f0d00b8;
    public static final int pref_clipboard_local_storage_key = 0x7f0d00b9;
    public static final int pref_clipboard_local_storage_summary = 0x7f0d00ba;
    public static final int pref_clipboard_local_storage_title = 0x7f0d00bb;
    public static final int pref_contact_key = 0x7f0d00bc;
    public static final int pref_contact_title = 0x7f0d00bd;
    public static final int pref_copy_camerashot_directory_key = 0x7f0d00be;
    public static final int pref_copy_camerashot_key = 0x7f0d00bf;
    public static final int pref_copy_camerashot_title = 0x7f0d00c0;
    public static final int pref_copy_screenshot_directory_key = 0x7f0d00c1;
    public static final int pref_copy_screenshot_key = 0x7f0d00c2;
    public static final int pref_copy_screenshot_title = 0x7f0d00c3;
    public static final int pref_exit_key = 0x7f0d00c4;
    public static final int pref_exit_title = 0x7f0d00c5;
    public static final int pref_general_legal_key = 0x7f0d00c6;
    public static final int pref_general_legal_title = 0x7f0d00c7;
    public static final int pref_general_privacy_key = 0x7f0d00c8;
    public static final int pref_general_privacy_title = 0x7f0d00c9;
    public static final int pref_general_terms_key = 0x7f0d00ca;
    public static final int pref_general_terms_title = 0x7f0d00cb;
    public static final int pref_help_bug_report_key = 0x7f0d00cc;
    public static final int pref_help_bug_report_title = 0x7f0d00cd;
    public static final int pref_help_category_title = 0x7f0d00ce;
    public static final int pref_help_email_link_key = 0x7f0d00cf;
    public static final int pref_help_email_link_title = 0x7f0d00d0;
    public static final int pref_help_faq_key = 0x7f0d00d1;
    public static final int pref_help_faq_title = 0x7f0d00d2;
    public static final int pref_help_tutorial_key = 0x7f0d00d3;
    public static final int pref_help_tutorial_title = 0x7f0d00d4;
    public static final int pref_history_limit_key = 0x7f0d00d5;
    public static final int pref_iab_key = 0x7f0d00d6;
    public static final int pref_iab_title = 0x7f0d00d7;
    public static final int pref_like_us_key = 0x7f0d00d8;
    public static final int pref_like_us_title = 0x7f0d00d9;
    /**
     * The power-mode fields show how plain name sorting places entries. pref_power_mode_key (0xde)
     * falls between the intelligent fields (0xdb to 0xdd) and the responsive fields (0xdf to 0xe1)
     * because 'k' sorts between 'i' and 'r'. The default_value field sorts first at 0xda.
     */
    public static final int pref_power_mode_default_value = 0x7f0d00da;
    public static final int pref_power_mode_intelligent_key = 0x7f0d00db;
    public static final int pref_power_mode_intelligent_summary = 0x7f0d00dc;
    public static final int pref_power_mode_intelligent_title = 0x7f0d00dd;
    public static final int pref_power_mode_key = 0x7f0d00de;
    public static final int pref_power_mode_responsive_key = 0x7f0d00df;
    public static final int pref_power_mode_responsive_summary = 0x7f0d00e0;
    public static final int pref_power_mode_responsive_title = 0x7f0d00e1;
    public static final int pref_power_mode_saving_key = 0x7f0d00e2;
    public static final int pref_power_mode_saving_summary = 0x7f0d00e3;
    public static final int pref_power_mode_saving_title = 0x7f0d00e4;
    public static final int pref_power_mode_title = 0x7f0d00e5;
    public static final int pref_pro_pack_copy_screenshot_off_summary = 0x7f0d00e6;
    public static final int pref_pro_pack_copy_screenshot_on_summary = 0x7f0d00e7;
    /**
     * pref_pro_pack_history_limit_size is 0xe8. It is a plain int identifier like the others, not
     * the size value itself; the stored content is read through this identifier.
     */
    public static final int pref_pro_pack_history_limit_size = 0x7f0d00e8;
    public static final int pref_pro_pack_history_limit_summary = 0x7f0d00e9;
    public static final int pref_pro_pack_history_limit_title = 0x7f0d00ea;
    public static final int pref_rate_us_key = 0x7f0d00eb;
    public static final int pref_rate_us_title = 0x7f0d00ec;
    public static final int pref_screenshot_directory_title = 0x7f0d00ed;
    public static final int pref_share_pasteasy_key = 0x7f0d00ee;
    public static final int pref_share_pasteasy_title = 0x7f0d00ef;
    /**
     * The pro_pack_ fields run 0xf0 to 0xfa. Those whose names end in _title and _summary pair up
     * with values one apart, e.g. screen_capture summary at 0xf5 and title at 0xf6.
     */
    public static final int pro_pack_fragment_title = 0x7f0d00f0;
    public static final int pro_pack_portable_hotspot_summary = 0x7f0d00f1;
    public static final int pro_pack_portable_hotspot_title = 0x7f0d00f2;
    public static final int pro_pack_retrieve_error_message = 0x7f0d00f3;
    public static final int pro_pack_retrieve_error_title = 0x7f0d00f4;
    public static final int pro_pack_screen_capture_summary = 0x7f0d00f5;
    public static final int pro_pack_screen_capture_title = 0x7f0d00f6;
    public static final int pro_pack_summary = 0x7f0d00f7;
    public static final int pro_pack_title = 0x7f0d00f8;
    public static final int pro_pack_unlimited_history_summary = 0x7f0d00f9;
    public static final int pro_pack_unlimited_history_title = 0x7f0d00fa;
    public static final int remote_file_sharing_error_message = 0x7f0d00fb;
    public static final int save_confirmation = 0x7f0d00fc;
    public static final int save_to_device = 0x7f0d00fd;
    /**
     * The scan_join_timeout_ fields fill 0xfe to 0x104, with one shared title at 0x102 sorted
     * among six message entries. The last of these, the unknown message, is 0x104, the first value
     * above 0xff, so from here the low 16 bits need three hex digits.
     */
    public static final int scan_join_timeout_ap_isolation_error_message = 0x7f0d00fe;
    public static final int scan_join_timeout_ap_isolation_with_firewall_error_message = 0x7f0d00ff;
    public static final int scan_join_timeout_bssid_error_message = 0x7f0d0100;
    public static final int scan_join_timeout_different_network_error_message = 0x7f0d0101;
    public static final int scan_join_timeout_error_title = 0x7f0d0102;
    public static final int scan_join_timeout_ssid_error_message = 0x7f0d0103;
    public static final int scan_join_timeout_unknown_error_message = 0x7f0d0104;
    public static final int send_diagnostic_subject = 0x7f0d0105;
    public static final int send_to = 0x7f0d0106;
    public static final int share = 0x7f0d0107;
    public static final int share_confirmation = 0x7f0d0108;
    public static final int share_pasteasy_email_body = 0x7f0d0109;
    public static final int share_pasteasy_email_subject = 0x7f0d010a;
    public static final int signature_long = 0x7f0d010b;
    public static final int signature_short = 0x7f0d010c;
    public static final int skip_button_label = 0x7f0d010d;
    /**
     * The three tab_ entries, clipboard, settings and share, hold consecutive values 0x10e, 0x10f
     * and 0x110, in sorted name order.
     */
    public static final int tab_clipboard_text = 0x7f0d010e;
    public static final int tab_settings_text = 0x7f0d010f;
    public static final int tab_share_text = 0x7f0d0110;
    /**
     * today is 0x111 and yesterday, the last field, is 0x118. Seven other fields lie between them,
     * so these two are not adjacent even though their names are related.
     */
    public static final int today = 0x7f0d0111;
    public static final int twowayview_license = 0x7f0d0112;
    public static final int unknown_file_type_message = 0x7f0d0113;
    public static final int unsupported_file_type_message = 0x7f0d0114;
    public static final int unsupported_file_type_title = 0x7f0d0115;
    /**
     * uri_authority is entry 0x116, which is 278. Like every field here it is only an identifier,
     * and the text it stands for is not in this class.
     */
    public static final int uri_authority = 0x7f0d0116;
    public static final int viewpagerindicator_license = 0x7f0d0117;
    /**
     * Final constant: 0x118 = 1·256 + 1·16 + 8 = 280. With entries starting at 0 that makes 281
     * fields, matching one value per declared constant.
     */
    public static final int yesterday = 0x7f0d0118;

    /**
     * Public no-argument constructor with an empty body. Every member is static, so an instance
     * holds nothing of its own, and each constant is read as R$string.name without creating an
     * object.
     */
    public R$string() {
    }
}
