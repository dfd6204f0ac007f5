/*
 * Maps each drawable resource name of the app to its integer resource ID, the value that Android
 * drawable lookups and image setters take. Every ID has the same shape: 0x7f in the top byte for
 * the app package, 0x02 in the next byte for the drawable type, and a 16-bit entry index below.
 * The indices start at 0 and rise by one per name in name order, so 338 names fill 0x0000 to
 * 0x0151 with no gap. The class runs no code and only supplies constants that other classes read.
 */
package com.talvador.gonamecard;

public final class R$drawable {
    /**
     * about_icon is the first name in order and takes entry 0, so 0x7f020000 splits into package
     * 0x7f, type 0x02 and entry 0x0000. All fields are compile-time constants, so javac copies
     * each value into every class that reads it; if a value here changes, those classes keep the
     * old number until they are recompiled.
     */
    public static final int about_icon = 0x7f020000;
    public static final int account_icon = 0x7f020001;
    public static final int action_browse_page = 0x7f020002;
    public static final int action_call = 0x7f020003;
    public static final int action_delete = 0x7f020004;
    public static final int action_edit = 0x7f020005;
    public static final int action_email = 0x7f020006;
    public static final int action_locate = 0x7f020007;
    public static final int action_share = 0x7f020008;
    public static final int action_show_details = 0x7f020009;
    public static final int action_sms = 0x7f02000a;
    /**
     * back_focus, back_icon and back_normal are three separate IDs, entries 0x0b to 0x0d. Sharing
     * a prefix links nothing in this class, so each one must be referenced by its own name.
     */
    public static final int back_focus = 0x7f02000b;
    public static final int back_icon = 0x7f02000c;
    public static final int back_normal = 0x7f02000d;
    /**
     * Icon groups here come in fours, ending in _large, _middle, _small and _small_disabled;
     * because those suffixes sort in that order, each group takes four consecutive indices. For
     * blog_* that is 0x0e to 0x11, entries 14 to 17, so blog_small_disabled equals blog_large plus
     * 3 in this numbering. Code should still name each constant rather than add offsets.
     */
    public static final int blog_large = 0x7f02000e;
    public static final int blog_middle = 0x7f02000f;
    public static final int blog_small = 0x7f020010;
    public static final int blog_small_disabled = 0x7f020011;
    /**
     * blue_button_bg, blue_button_focus and blue_button_normal take entries 18, 19 and 20. The
     * gray_button_* names further down repeat the same three suffixes at 0xb1 to 0xb3, entries 177
     * to 179.
     */
    public static final int blue_button_bg = 0x7f020012;
    public static final int blue_button_focus = 0x7f020013;
    public static final int blue_button_normal = 0x7f020014;
    public static final int blue_indeterminate_drawable = 0x7f020015;
    public static final int blue_progress_indeterminate_drawable = 0x7f020016;
    public static final int bluetooth_share = 0x7f020017;
    public static final int bump_card_gallery_bg = 0x7f020018;
    public static final int bump_left = 0x7f020019;
    public static final int bump_link = 0x7f02001a;
    public static final int bump_right = 0x7f02001b;
    public static final int bump_share = 0x7f02001c;
    public static final int bump_text_bar = 0x7f02001d;
    public static final int bump_user = 0x7f02001e;
    public static final int card_collections_checked = 0x7f02001f;
    public static final int card_collections_normal = 0x7f020020;
    public static final int card_download_group_bg = 0x7f020021;
    public static final int card_gallery_item_bg = 0x7f020022;
    public static final int card_preview_discard_btn_drawable = 0x7f020023;
    public static final int card_preview_edit_btn_drawable = 0x7f020024;
    public static final int card_preview_save_btn_drawable = 0x7f020025;
    public static final int checkmark_checked = 0x7f020026;
    public static final int checkmark_drawable = 0x7f020027;
    public static final int checkmark_unchecked = 0x7f020028;
    public static final int close = 0x7f020029;
    public static final int connect_logo_1 = 0x7f02002a;
    public static final int content_bg = 0x7f02002b;
    public static final int content_bg_src = 0x7f02002c;
    public static final int custom_link_large = 0x7f02002d;
    public static final int custom_link_middle = 0x7f02002e;
    public static final int custom_link_small = 0x7f02002f;
    public static final int custom_link_small_disabled = 0x7f020030;
    public static final int default_card = 0x7f020031;
    /**
     * The diy_ names form one unbroken block, from diy_add_address at 0x32 (50) to
     * diy_text_size_seekbar_style at 0x9e (158), which is 158 - 50 + 1 = 109 consecutive entries,
     * because every name with that prefix sorts together.
     */
    public static final int diy_add_address = 0x7f020032;
    public static final int diy_add_avatar = 0x7f020033;
    public static final int diy_add_birthday = 0x7f020034;
    public static final int diy_add_company = 0x7f020035;
    public static final int diy_add_element = 0x7f020036;
    /**
     * The suffixes left, mid and right happen to sort in that order, so the dialog title pieces
     * take 0x37, 0x38 and 0x39 from left to right. The same holds for the diy_add_element_left,
     * mid and right entries with _checked and _normal at 0x3b to 0x40, ordered by position first
     * and by state second.
     */
    public static final int diy_add_element_dialog_title_left = 0x7f020037;
    public static final int diy_add_element_dialog_title_mid = 0x7f020038;
    public static final int diy_add_element_dialog_title_right = 0x7f020039;
    public static final int diy_add_element_grid_selector = 0x7f02003a;
    public static final int diy_add_element_left_checked = 0x7f02003b;
    public static final int diy_add_element_left_normal = 0x7f02003c;
    public static final int diy_add_element_mid_checked = 0x7f02003d;
    public static final int diy_add_element_mid_normal = 0x7f02003e;
    public static final int diy_add_element_right_checked = 0x7f02003f;
    public static final int diy_add_element_right_normal = 0x7f020040;
    public static final int diy_add_element_selected_item_bg = 0x7f020041;
    public static final int diy_add_element_view_bg = 0x7f020042;
    public static final int diy_add_fax = 0x7f020043;
    public static final int diy_add_im = 0x7f020044;
    public static final int diy_add_image = 0x7f020045;
    public static final int diy_add_landline = 0x7f020046;
    public static final int diy_add_mail = 0x7f020047;
    public static final int diy_add_mobile = 0x7f020048;
    public static final int diy_add_network = 0x7f020049;
    public static final int diy_add_nickname = 0x7f02004a;
    public static final int diy_add_postcode = 0x7f02004b;
    public static final int diy_add_title = 0x7f02004c;
    public static final int diy_btn_align_center = 0x7f02004d;
    public static final int diy_btn_align_left = 0x7f02004e;
    public static final int diy_btn_align_right = 0x7f02004f;
    public static final int diy_btn_bold_text = 0x7f020050;
    /**
     * Name order compares character by character, and '_' (0x5F) sorts before 's' (0x73). As a
     * result, the five diy_btn_color_setting_* entries (0x51 to 0x55) come before the twenty-one
     * diy_btn_colorsetting_* entries (0x56 to 0x6a). The two spellings are separate resources with
     * separate IDs.
     */
    public static final int diy_btn_color_setting_black = 0x7f020051;
    public static final int diy_btn_color_setting_customized = 0x7f020052;
    public static final int diy_btn_color_setting_null = 0x7f020053;
    public static final int diy_btn_color_setting_pressed = 0x7f020054;
    public static final int diy_btn_color_setting_white = 0x7f020055;
    public static final int diy_btn_colorsetting_black_normal = 0x7f020056;
    public static final int diy_btn_colorsetting_black_pressed = 0x7f020057;
    public static final int diy_btn_colorsetting_blue_normal = 0x7f020058;
    public static final int diy_btn_colorsetting_customized_normal = 0x7f020059;
    public static final int diy_btn_colorsetting_customized_pressed = 0x7f02005a;
    public static final int diy_btn_colorsetting_cyan_normal = 0x7f02005b;
    public static final int diy_btn_colorsetting_gold_normal = 0x7f02005c;
    public static final int diy_btn_colorsetting_gray_normal = 0x7f02005d;
    public static final int diy_btn_colorsetting_green_normal = 0x7f02005e;
    public static final int diy_btn_colorsetting_khaki_normal = 0x7f02005f;
    public static final int diy_btn_colorsetting_null_normal = 0x7f020060;
    public static final int diy_btn_colorsetting_null_pressed = 0x7f020061;
    public static final int diy_btn_colorsetting_orchid_normal = 0x7f020062;
    public static final int diy_btn_colorsetting_peachpuff_normal = 0x7f020063;
    public static final int diy_btn_colorsetting_pressed = 0x7f020064;
    public static final int diy_btn_colorsetting_purple_normal = 0x7f020065;
    public static final int diy_btn_colorsetting_salmon_normal = 0x7f020066;
    public static final int diy_btn_colorsetting_sienna_normal = 0x7f020067;
    public static final int diy_btn_colorsetting_white_normal = 0x7f020068;
    public static final int diy_btn_colorsetting_white_pressed = 0x7f020069;
    public static final int diy_btn_colorsetting_yellowgreen_normal = 0x7f02006a;
    public static final int diy_btn_italic_text = 0x7f02006b;
    public static final int diy_btn_underline_text = 0x7f02006c;
    /**
     * The color picker thumb and progress background (0x6d and 0x6e) are distinct from
     * diy_seekbar_progress_bg and diy_seekbar_thumb at 0x8f and 0x90, even though the names
     * describe similar parts.
     */
    public static final int diy_color_picker_drag_thumb = 0x7f02006d;
    public static final int diy_color_picker_progress_bg = 0x7f02006e;
    public static final int diy_compound_btn_bg = 0x7f02006f;
    public static final int diy_compound_btn_bg_checked = 0x7f020070;
    public static final int diy_compound_btn_bg_normal = 0x7f020071;
    public static final int diy_default_avatar = 0x7f020072;
    public static final int diy_default_img = 0x7f020073;
    public static final int diy_dialog_bg = 0x7f020074;
    public static final int diy_drawer_group_bg = 0x7f020075;
    /**
     * The twelve drawer-handle IDs, 0x76 to 0x81, cover closed and opened, left and right, each as
     * a bare name plus _normal and _pressed variants. The bare name sorts first, so each triple
     * runs base, base + 1 for _normal and base + 2 for _pressed; for closed_left these are 0x76,
     * 0x77 and 0x78.
     */
    public static final int diy_drawer_handle_closed_left = 0x7f020076;
    public static final int diy_drawer_handle_closed_left_normal = 0x7f020077;
    public static final int diy_drawer_handle_closed_left_pressed = 0x7f020078;
    public static final int diy_drawer_handle_closed_right = 0x7f020079;
    public static final int diy_drawer_handle_closed_right_normal = 0x7f02007a;
    public static final int diy_drawer_handle_closed_right_pressed = 0x7f02007b;
    public static final int diy_drawer_handle_opened_left = 0x7f02007c;
    public static final int diy_drawer_handle_opened_left_normal = 0x7f02007d;
    public static final int diy_drawer_handle_opened_left_pressed = 0x7f02007e;
    public static final int diy_drawer_handle_opened_right = 0x7f02007f;
    public static final int diy_drawer_handle_opened_right_normal = 0x7f020080;
    public static final int diy_drawer_handle_opened_right_pressed = 0x7f020081;
    public static final int diy_large_text = 0x7f020082;
    public static final int diy_listview_divider = 0x7f020083;
    public static final int diy_listview_selector = 0x7f020084;
    public static final int diy_mirror_image_horizontal = 0x7f020085;
    public static final int diy_mirror_image_vertical = 0x7f020086;
    public static final int diy_propmt_arrow_left = 0x7f020087;
    public static final int diy_propmt_arrow_right = 0x7f020088;
    /**
     * The rotate entries follow the same bare-then-suffixed pattern:
     * diy_rotate_image_anticlockwise is 0x89, then _disable is 0x8a and _normal is 0x8b, because
     * 'd' sorts before 'n'.
     */
    public static final int diy_rotate_image_anticlockwise = 0x7f020089;
    public static final int diy_rotate_image_anticlockwise_disable = 0x7f02008a;
    public static final int diy_rotate_image_anticlockwise_normal = 0x7f02008b;
    public static final int diy_rotate_image_clockwise = 0x7f02008c;
    public static final int diy_rotate_image_clockwise_disable = 0x7f02008d;
    public static final int diy_rotate_image_clockwise_normal = 0x7f02008e;
    public static final int diy_seekbar_progress_bg = 0x7f02008f;
    public static final int diy_seekbar_thumb = 0x7f020090;
    public static final int diy_sidebar_add_element = 0x7f020091;
    public static final int diy_sidebar_btn_left = 0x7f020092;
    public static final int diy_sidebar_btn_left_normal = 0x7f020093;
    public static final int diy_sidebar_btn_left_pressed = 0x7f020094;
    public static final int diy_sidebar_btn_right = 0x7f020095;
    public static final int diy_sidebar_btn_right_normal = 0x7f020096;
    public static final int diy_sidebar_btn_right_pressed = 0x7f020097;
    public static final int diy_sidebar_quit = 0x7f020098;
    public static final int diy_sidebar_save = 0x7f020099;
    public static final int diy_sidebar_shadow_left = 0x7f02009a;
    public static final int diy_sidebar_shadow_right = 0x7f02009b;
    /**
     * diy_small_tex and diy_small_text are distinct entries, 0x9c and 0x9d. A name that is a
     * prefix of another sorts first, so the shorter name takes the lower index.
     */
    public static final int diy_small_tex = 0x7f02009c;
    public static final int diy_small_text = 0x7f02009d;
    public static final int diy_text_size_seekbar_style = 0x7f02009e;
    public static final int douban_large = 0x7f02009f;
    public static final int douban_middle = 0x7f0200a0;
    public static final int douban_small = 0x7f0200a1;
    public static final int douban_small_disabled = 0x7f0200a2;
    public static final int element_delete_btn = 0x7f0200a3;
    public static final int email_share = 0x7f0200a4;
    public static final int facebook_large = 0x7f0200a5;
    public static final int facebook_middle = 0x7f0200a6;
    public static final int facebook_small = 0x7f0200a7;
    public static final int facebook_small_disabled = 0x7f0200a8;
    public static final int flickr_large = 0x7f0200a9;
    public static final int flickr_middle = 0x7f0200aa;
    public static final int flickr_small = 0x7f0200ab;
    public static final int flickr_small_disabled = 0x7f0200ac;
    public static final int googleplus_large = 0x7f0200ad;
    public static final int googleplus_middle = 0x7f0200ae;
    public static final int googleplus_small = 0x7f0200af;
    public static final int googleplus_small_disabled = 0x7f0200b0;
    public static final int gray_button_bg = 0x7f0200b1;
    public static final int gray_button_focus = 0x7f0200b2;
    public static final int gray_button_normal = 0x7f0200b3;
    public static final int help_icon = 0x7f0200b4;
    public static final int home_card_layout_shadow = 0x7f0200b5;
    /**
     * hope_01 to hope_05 take 0xb6 to 0xba, entries 182 to 186. With two-digit numbering, name
     * order matches numeric order, so hope_0n sits at entry 181 + n.
     */
    public static final int hope_01 = 0x7f0200b6;
    public static final int hope_02 = 0x7f0200b7;
    public static final int hope_03 = 0x7f0200b8;
    public static final int hope_04 = 0x7f0200b9;
    public static final int hope_05 = 0x7f0200ba;
    /**
     * icon takes entry 0xbb (187) and comes right after hope_05, because 'ic' sorts after 'ho'.
     */
    public static final int icon = 0x7f0200bb;
    public static final int kaixin_large = 0x7f0200bc;
    public static final int kaixin_middle = 0x7f0200bd;
    public static final int kaixin_small = 0x7f0200be;
    public static final int kaixin_small_disabled = 0x7f0200bf;
    public static final int label_background = 0x7f0200c0;
    public static final int label_background_focus = 0x7f0200c1;
    public static final int label_background_normal = 0x7f0200c2;
    public static final int linkedin_large = 0x7f0200c3;
    public static final int linkedin_middle = 0x7f0200c4;
    public static final int linkedin_small = 0x7f0200c5;
    public static final int linkedin_small_disabled = 0x7f0200c6;
    public static final int listview_divider = 0x7f0200c7;
    public static final int listview_selector = 0x7f0200c8;
    public static final int login_qq = 0x7f0200c9;
    public static final int login_savepass_focus = 0x7f0200ca;
    public static final int login_savepass_normal = 0x7f0200cb;
    public static final int login_weibo = 0x7f0200cc;
    /**
     * The main_* tab names run from main_more_selected at 0xcd (205) to main_tab_square at 0xdd
     * (221). Each tab's _selected and _unselected pair sit next to each other, because 'se' sorts
     * before 'un'.
     */
    public static final int main_more_selected = 0x7f0200cd;
    public static final int main_more_unselected = 0x7f0200ce;
    public static final int main_my_selected = 0x7f0200cf;
    public static final int main_my_unselected = 0x7f0200d0;
    public static final int main_receive_selected = 0x7f0200d1;
    public static final int main_receive_unselected = 0x7f0200d2;
    public static final int main_share_selected = 0x7f0200d3;
    public static final int main_share_unselected = 0x7f0200d4;
    public static final int main_square_selected = 0x7f0200d5;
    public static final int main_square_unselected = 0x7f0200d6;
    public static final int main_tab_background = 0x7f0200d7;
    public static final int main_tab_more = 0x7f0200d8;
    public static final int main_tab_my = 0x7f0200d9;
    public static final int main_tab_receive = 0x7f0200da;
    public static final int main_tab_selected = 0x7f0200db;
    public static final int main_tab_share = 0x7f0200dc;
    public static final int main_tab_square = 0x7f0200dd;
    public static final int mc_manage_panel_setdefault_bg = 0x7f0200de;
    public static final int mc_manage_panel_setdefault_checkimage = 0x7f0200df;
    public static final int message_center_icon = 0x7f0200e0;
    public static final int more_about = 0x7f0200e1;
    public static final int my_manage_setdefault_normal = 0x7f0200e2;
    public static final int my_manage_setdefault_selected = 0x7f0200e3;
    public static final int my_prompt_arrow = 0x7f0200e4;
    public static final int my_prompt_bt = 0x7f0200e5;
    public static final int my_prompt_bump = 0x7f0200e6;
    public static final int my_prompt_ripple_left = 0x7f0200e7;
    public static final int my_prompt_ripple_right = 0x7f0200e8;
    public static final int my_prompt_text_box = 0x7f0200e9;
    public static final int mycard_arrow = 0x7f0200ea;
    public static final int netease_photo_large = 0x7f0200eb;
    public static final int netease_photo_middle = 0x7f0200ec;
    public static final int netease_photo_small = 0x7f0200ed;
    public static final int netease_photo_small_disabled = 0x7f0200ee;
    public static final int neteaseweibo_large = 0x7f0200ef;
    public static final int neteaseweibo_middle = 0x7f0200f0;
    public static final int neteaseweibo_small = 0x7f0200f1;
    public static final int neteaseweibo_small_disabled = 0x7f0200f2;
    public static final int newcard_image_bj = 0x7f0200f3;
    public static final int newcard_selected_bg = 0x7f0200f4;
    public static final int newcard_selected_bj = 0x7f0200f5;
    public static final int no_title_dialog_bg = 0x7f0200f6;
    public static final int orange_indeterminate_drawable = 0x7f0200f7;
    public static final int orange_progress_indeterminate_drawable = 0x7f0200f8;
    public static final int orange_round_edittext_focused = 0x7f0200f9;
    public static final int orange_round_edittext_normal = 0x7f0200fa;
    public static final int orange_round_edittext_style = 0x7f0200fb;
    public static final int page_indicator_highlight_bg = 0x7f0200fc;
    public static final int page_indicator_normal_bg = 0x7f0200fd;
    public static final int personal_info_focus = 0x7f0200fe;
    public static final int personal_info_icon = 0x7f0200ff;
    public static final int personal_info_normal = 0x7f020100;
    public static final int prompt_box = 0x7f020101;
    public static final int prompt_ring = 0x7f020102;
    public static final int qzone_large = 0x7f020103;
    public static final int qzone_middle = 0x7f020104;
    public static final int qzone_small = 0x7f020105;
    public static final int qzone_small_disabled = 0x7f020106;
    /**
     * Every rc_manage_* name (0x107 to 0x116) sorts before rc_manager_bar_bg (0x117), because '_'
     * (0x5F) is lower than 'r' (0x72). The extra letter therefore places that entry after the
     * whole rc_manage_ block rather than inside it.
     */
    public static final int rc_manage_arrow = 0x7f020107;
    public static final int rc_manage_index_char_bg = 0x7f020108;
    public static final int rc_manage_index_curselected = 0x7f020109;
    public static final int rc_manage_index_scrolling_effect = 0x7f02010a;
    public static final int rc_manage_list_default_icon = 0x7f02010b;
    public static final int rc_manage_list_item_bg = 0x7f02010c;
    public static final int rc_manage_operation_panel_bg = 0x7f02010d;
    public static final int rc_manage_search_delete = 0x7f02010e;
    public static final int rc_manage_search_ev_bg = 0x7f02010f;
    public static final int rc_manage_view_model_checked_bg = 0x7f020110;
    public static final int rc_manage_view_model_simple_checked = 0x7f020111;
    public static final int rc_manage_view_model_simple_normal = 0x7f020112;
    public static final int rc_manage_view_model_snapshot_checked = 0x7f020113;
    public static final int rc_manage_view_model_snapshot_normal = 0x7f020114;
    public static final int rc_manage_view_model_switcher_bg = 0x7f020115;
    public static final int rc_manage_view_model_switer_src = 0x7f020116;
    public static final int rc_manager_bar_bg = 0x7f020117;
    /**
     * receive_pormpt_switch_arrow takes 0x118, just before receive_prompt_card_arrow at 0x119,
     * since 'po' sorts before 'pr'. Code has to use this exact spelling to reach it.
     */
    public static final int receive_pormpt_switch_arrow = 0x7f020118;
    public static final int receive_prompt_card_arrow = 0x7f020119;
    public static final int receive_prompt_star_arrow = 0x7f02011a;
    public static final int renren_large = 0x7f02011b;
    public static final int renren_middle = 0x7f02011c;
    public static final int renren_small = 0x7f02011d;
    public static final int renren_small_disabled = 0x7f02011e;
    public static final int round_blue_btn_bg = 0x7f02011f;
    public static final int round_blue_btn_bg_pressed = 0x7f020120;
    public static final int round_btn_bg = 0x7f020121;
    public static final int round_btn_bg_normal = 0x7f020122;
    public static final int round_btn_bg_pressed = 0x7f020123;
    public static final int round_corner_edittext_focused = 0x7f020124;
    public static final int round_corner_edittext_normal = 0x7f020125;
    public static final int round_corner_edittext_style = 0x7f020126;
    public static final int round_translucent_blue_btn_bg = 0x7f020127;
    public static final int round_translucent_btn_bg_normal = 0x7f020128;
    public static final int security_fail = 0x7f020129;
    public static final int seekbar_style = 0x7f02012a;
    public static final int sinaweibo_large = 0x7f02012b;
    public static final int sinaweibo_middle = 0x7f02012c;
    public static final int sinaweibo_small = 0x7f02012d;
    public static final int sinaweibo_small_disabled = 0x7f02012e;
    public static final int sms_share = 0x7f02012f;
    public static final int snapshot_card_bj = 0x7f020130;
    public static final int sohuweibo_large = 0x7f020131;
    public static final int sohuweibo_middle = 0x7f020132;
    public static final int sohuweibo_small = 0x7f020133;
    public static final int sohuweibo_small_disabled = 0x7f020134;
    public static final int spinner_bg = 0x7f020135;
    public static final int spinner_bg_normal = 0x7f020136;
    public static final int spinner_bg_pressed = 0x7f020137;
    public static final int square_listview_item_bg = 0x7f020138;
    public static final int square_refresh_btn_normal = 0x7f020139;
    public static final int square_search_btn_bg = 0x7f02013a;
    public static final int square_search_btn_normal = 0x7f02013b;
    public static final int square_search_edit_bg = 0x7f02013c;
    public static final int square_search_searchbtn = 0x7f02013d;
    public static final int tab_bg = 0x7f02013e;
    public static final int tencentweibo_large = 0x7f02013f;
    public static final int tencentweibo_middle = 0x7f020140;
    public static final int tencentweibo_small = 0x7f020141;
    public static final int tencentweibo_small_disabled = 0x7f020142;
    /**
     * test is entry 0x143 (323). Like every field here, it is a plain int with no tie to its name
     * at run time, so nothing at compile time checks that an int passed to a drawable call came
     * from this class.
     */
    public static final int test = 0x7f020143;
    public static final int thumbtack = 0x7f020144;
    public static final int title_bar_background = 0x7f020145;
    public static final int top_btn_normal = 0x7f020146;
    public static final int top_title_bg = 0x7f020147;
    public static final int triangle = 0x7f020148;
    public static final int tumblr_large = 0x7f020149;
    public static final int tumblr_middle = 0x7f02014a;
    public static final int tumblr_small = 0x7f02014b;
    public static final int tumblr_small_disabled = 0x7f02014c;
    public static final int twitter_large = 0x7f02014d;
    public static final int twitter_middle = 0x7f02014e;
    public static final int twitter_small = 0x7f02014f;
    public static final int twitter_small_disabled = 0x7f020150;
    /**
     * update_icon is the last name in order and holds the highest index, 0x151 = 337, which is the
     * count of 338 names minus one. Because the indices here are positions in name order,
     * renumbering with an added name that sorts earlier would shift this ID and every later one.
     * Persisted data should therefore store names, not these numbers.
     */
    public static final int update_icon = 0x7f020151;
}
