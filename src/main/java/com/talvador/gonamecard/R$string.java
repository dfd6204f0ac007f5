/*
 * Gives each string resource name a fixed int identifier, declared as public static final int
 * constants with no methods or state. Every value starts with 0x7f0a, and the low 16 bits go from
 * 0x0000 at app_name to 0x01a9 at diy_alert_dialog_title. Fields are listed in character order of
 * their names, not by value, so lines next to each other often hold unrelated numbers, while names
 * sharing a prefix often form runs of consecutive values.
 */
package com.talvador.gonamecard;

/**
 * The class is final so it cannot be extended, and $ is a legal character in a Java identifier, so
 * R$string is an ordinary top-level class name that must be written exactly that way. Each field
 * is a compile-time constant because it is static final and set from an int literal; javac copies
 * such values into the classes that read them, so a changed value here only reaches those classes
 * once they are recompiled too.
 */
public final class R$string {
    /**
     * Java names are case-sensitive, so Share (0x7f0a0001) and the lowercase share further down
     * (0x7f0a001b) are two distinct constants that select different resources. The capital S also
     * puts this entry first, since upper-case letters come before lower-case ones in character
     * order.
     */
    public static final int Share=0x7f0a0001;
    /**
     * Entries with a common prefix need not be adjacent in value: the about_ entries are
     * 0x7f0a017f, 0x7f0a00fa and 0x7f0a017e, so one id cannot be found from another by adding an
     * offset.
     */
    public static final int about_copyright=0x7f0a017f;
    public static final int about_title=0x7f0a00fa;
    public static final int about_version=0x7f0a017e;
    /**
     * The account_ entries are not one block: the title, sign-out, change-password, greeting and
     * domain entries take 0x7f0a0134 to 0x7f0a0139, directly above the account_register_ run,
     * while account_exist and account_illegal lie further up.
     */
    public static final int account_change_password=0x7f0a0136;
    public static final int account_domain_tips=0x7f0a0138;
    /**
     * account_exist at 0x7f0a0156 sits between email_exist (0x0155) and register_success (0x0157),
     * inside a ten-value span from account_illegal at 0x7f0a014f to password_not_match at
     * 0x7f0a0158.
     */
    public static final int account_exist=0x7f0a0156;
    public static final int account_greeting=0x7f0a0137;
    public static final int account_illegal=0x7f0a014f;
    /**
     * The eight account_login_ entries fill 0x7f0a0121 to 0x7f0a0128 with no gap, starting at
     * account_login_title; in this name-sorted list they appear as 0x0122, 0x0126, 0x0127, 0x0128,
     * 0x0123, 0x0125, 0x0124, 0x0121, so neighbouring lines cannot be assumed to hold neighbouring
     * ids.
     */
    public static final int account_login_account=0x7f0a0122;
    public static final int account_login_click_register=0x7f0a0126;
    public static final int account_login_login=0x7f0a0127;
    public static final int account_login_other_account=0x7f0a0128;
    public static final int account_login_password=0x7f0a0123;
    public static final int account_login_register_tips=0x7f0a0125;
    public static final int account_login_save_password=0x7f0a0124;
    public static final int account_login_title=0x7f0a0121;
    /**
     * The eleven account_register_ entries continue straight on from 0x7f0a0129
     * (account_register_title) to 0x7f0a0133 (account_register_cancel), so the login and register
     * ids together form one unbroken run of nineteen values.
     */
    public static final int account_register_account=0x7f0a012a;
    public static final int account_register_account_tips=0x7f0a012d;
    public static final int account_register_cancel=0x7f0a0133;
    public static final int account_register_click_change_code=0x7f0a0131;
    public static final int account_register_confirm_password=0x7f0a012c;
    public static final int account_register_confirm_password_tips=0x7f0a012f;
    public static final int account_register_password=0x7f0a012b;
    public static final int account_register_password_tips=0x7f0a012e;
    public static final int account_register_save=0x7f0a0132;
    public static final int account_register_title=0x7f0a0129;
    public static final int account_register_verification_code=0x7f0a0130;
    public static final int account_set_domain=0x7f0a0139;
    public static final int account_sign_out=0x7f0a0135;
    public static final int account_title=0x7f0a0134;
    /**
     * app_name holds the lowest value in this class, 0x7f0a0000; Share at 0x0001 and
     * bluetooth_title at 0x0002 come right after it.
     */
    public static final int app_name=0x7f0a0000;
    public static final int apply_exchange_namecard=0x7f0a0185;
    /**
     * back (0x7f0a001c) is followed by five entries from bump_share at 0x7f0a001d through
     * email_share, sms_share and nfc_share to bluetooth_share at 0x7f0a0021, with share just below
     * at 0x7f0a001b.
     */
    public static final int back=0x7f0a001c;
    /**
     * blog (0x7f0a0098) belongs to an unbroken run of seventeen entries from 0x7f0a008f to
     * 0x7f0a009f, with custom_link at the top; their order by value does not match their order by
     * name.
     */
    public static final int blog=0x7f0a0098;
    /**
     * The bond-state entries run in the opposite order to their names: bluetooth_bond_none is
     * 0x7f0a0007, bluetooth_bond_bonding 0x7f0a0008 and bluetooth_bond_bonded 0x7f0a0009. Apart
     * from bluetooth_share, the bluetooth_ entries all lie between 0x7f0a0002 and 0x7f0a0011.
     */
    public static final int bluetooth_bond_bonded=0x7f0a0009;
    public static final int bluetooth_bond_bonding=0x7f0a0008;
    public static final int bluetooth_bond_none=0x7f0a0007;
    public static final int bluetooth_devices=0x7f0a0004;
    public static final int bluetooth_discoverable_summary_off=0x7f0a000c;
    public static final int bluetooth_discoverable_title=0x7f0a000b;
    /**
     * The four bluetooth_exception_ ids, 0x7f0a000e to 0x7f0a0011, are separate from the
     * exception_type_ ids even where the suffixes match, such as connect_interrupt at 0x000f here
     * and 0x00b8 there, so choosing one family in place of the other yields a different resource.
     */
    public static final int bluetooth_exception_connect_failed=0x7f0a000e;
    public static final int bluetooth_exception_connect_interrupt=0x7f0a000f;
    public static final int bluetooth_exception_save_card_failed=0x7f0a0011;
    public static final int bluetooth_exception_unknow_error=0x7f0a0010;
    public static final int bluetooth_exchange_progress=0x7f0a000d;
    public static final int bluetooth_get_failed=0x7f0a000a;
    public static final int bluetooth_match=0x7f0a0005;
    public static final int bluetooth_open_ask=0x7f0a0006;
    public static final int bluetooth_setting=0x7f0a0003;
    public static final int bluetooth_share=0x7f0a0021;
    public static final int bluetooth_title=0x7f0a0002;
    /**
     * btn_exchange_cancel (0x7f0a0188) is one below btn_exchange_apply (0x7f0a0189), the reverse
     * of their order by name.
     */
    public static final int btn_exchange_apply=0x7f0a0189;
    public static final int btn_exchange_cancel=0x7f0a0188;
    /**
     * Leaving out bump_share, the fifteen bump_ entries cover 0x7f0a00a0 to 0x7f0a00ae without a
     * gap, starting at bump_title; the exception_type_ run begins immediately after, at
     * 0x7f0a00af.
     */
    public static final int bump_click_login=0x7f0a00ab;
    public static final int bump_exchange_fail_info=0x7f0a00a7;
    public static final int bump_exchange_success_info=0x7f0a00a5;
    public static final int bump_exchangeing=0x7f0a00ac;
    public static final int bump_init=0x7f0a00a2;
    public static final int bump_inited=0x7f0a00a3;
    public static final int bump_match_fail_info=0x7f0a00a6;
    public static final int bump_matching=0x7f0a00a9;
    public static final int bump_no_cards_tip=0x7f0a00a1;
    public static final int bump_no_login=0x7f0a00aa;
    public static final int bump_open_location=0x7f0a00ae;
    public static final int bump_other_refuse=0x7f0a00ad;
    public static final int bump_share=0x7f0a001d;
    public static final int bump_title=0x7f0a00a0;
    public static final int bump_to_connect=0x7f0a00a4;
    public static final int bump_wait_for_response=0x7f0a00a8;
    /**
     * The thirteen card_download_ entries occupy 0x7f0a004f to 0x7f0a005b, and the four
     * card_preview_ entries take the values just below, 0x7f0a004b to 0x7f0a004e, so the two
     * prefixes join into one run; the card_parser_ pair lies far above at 0x7f0a017c and
     * 0x7f0a017d.
     */
    public static final int card_download_btn_msg=0x7f0a0051;
    public static final int card_download_cancel_btn_msg=0x7f0a0052;
    public static final int card_download_cancel_msg=0x7f0a0056;
    public static final int card_download_dialog_msg=0x7f0a0057;
    public static final int card_download_error_msg=0x7f0a0053;
    public static final int card_download_failed_msg=0x7f0a0055;
    public static final int card_download_loading_image_msg=0x7f0a005a;
    public static final int card_download_network_error_msg=0x7f0a0059;
    public static final int card_download_not_to_repeate_downloading=0x7f0a0058;
    public static final int card_download_preview_download_failed_msg=0x7f0a004f;
    public static final int card_download_return_btn_msg=0x7f0a0050;
    public static final int card_download_saving_card_msg=0x7f0a005b;
    public static final int card_download_succesful_msg=0x7f0a0054;
    public static final int card_parser_lowerversion=0x7f0a017c;
    public static final int card_parser_unkownversion=0x7f0a017d;
    public static final int card_preview_discard_btn_msg=0x7f0a004d;
    public static final int card_preview_edit_btn_msg=0x7f0a004c;
    public static final int card_preview_rotate_screen_toast=0x7f0a004e;
    public static final int card_preview_save_btn_msg=0x7f0a004b;
    /**
     * The eight change_password_ entries take 0x7f0a013a to 0x7f0a0141, starting one above
     * account_set_domain (0x0139); loginning and connecting follow at 0x0142 and 0x0143, just
     * before the login_ run.
     */
    public static final int change_password_cancel=0x7f0a013f;
    public static final int change_password_confirm_new_passowrd=0x7f0a013d;
    public static final int change_password_current_password=0x7f0a013b;
    public static final int change_password_failed=0x7f0a0141;
    public static final int change_password_new_password=0x7f0a013c;
    public static final int change_password_save=0x7f0a013e;
    public static final int change_password_success=0x7f0a0140;
    public static final int change_password_title=0x7f0a013a;
    public static final int choose_namecard=0x7f0a0187;
    public static final int connecting=0x7f0a0143;
    /**
     * The eight crash_ entries occupy 0x7f0a0172 to 0x7f0a0179, beginning with crash_subject;
     * mailtt and error_reportemail follow at 0x017a and 0x017b.
     */
    public static final int crash_dialog_text=0x7f0a0177;
    public static final int crash_dialog_title=0x7f0a0176;
    public static final int crash_no=0x7f0a0179;
    public static final int crash_notif_text=0x7f0a0175;
    public static final int crash_notif_ticker_text=0x7f0a0173;
    public static final int crash_notif_title=0x7f0a0174;
    public static final int crash_subject=0x7f0a0172;
    public static final int crash_yes=0x7f0a0178;
    public static final int custom_link=0x7f0a009f;
    public static final int delete_card_msg=0x7f0a0023;
    /**
     * The eighteen diy_add_ entries fill 0x7f0a006f to 0x7f0a0080 with no gap; the three dialog
     * titles diy_add_dlg_title_text, _image and _social come first at 0x006f, 0x0070 and 0x0071
     * although they sort into the middle of the list by name.
     */
    public static final int diy_add_address=0x7f0a007b;
    public static final int diy_add_avatar=0x7f0a0080;
    public static final int diy_add_birthday=0x7f0a007c;
    public static final int diy_add_company=0x7f0a0077;
    public static final int diy_add_dlg_title_image=0x7f0a0070;
    public static final int diy_add_dlg_title_social=0x7f0a0071;
    public static final int diy_add_dlg_title_text=0x7f0a006f;
    public static final int diy_add_fax=0x7f0a0075;
    public static final int diy_add_im=0x7f0a007a;
    public static final int diy_add_image=0x7f0a007f;
    public static final int diy_add_landline=0x7f0a0073;
    public static final int diy_add_mail=0x7f0a0074;
    public static final int diy_add_mobile=0x7f0a0072;
    public static final int diy_add_network=0x7f0a007d;
    public static final int diy_add_nickname=0x7f0a0079;
    public static final int diy_add_postcode=0x7f0a0078;
    public static final int diy_add_pure_text=0x7f0a007e;
    public static final int diy_add_title=0x7f0a0076;
    /**
     * diy_alert_dialog_title (0x7f0a01a9, the highest value in this class) and
     * diy_alert_dialog_tittle (0x7f0a0089) are two separate constants whose names differ by one
     * letter, so code using one gets a different resource from code using the other.
     */
    public static final int diy_alert_dialog_title=0x7f0a01a9;
    public static final int diy_alert_dialog_tittle=0x7f0a0089;
    public static final int diy_card_corrupted_toast=0x7f0a008e;
    public static final int diy_crop_image_discard_btn=0x7f0a0085;
    public static final int diy_crop_image_save_btn=0x7f0a0084;
    public static final int diy_crop_image_saving_toast=0x7f0a0086;
    public static final int diy_crop_image_setting_wallpaper_toast=0x7f0a0087;
    /**
     * The thirteen diy_drawer_ entries run from diy_drawer_spinner_prompt at 0x7f0a005c to
     * diy_drawer_quitbtn_title at 0x7f0a0068; with diy_textelement_default_text (0x0069), the five
     * diy_exit_dlg_ entries (0x006a to 0x006e) and the diy_add_ run they give one unbroken span
     * from 0x005c to 0x0080.
     */
    public static final int diy_drawer_bg_color_title=0x7f0a005f;
    public static final int diy_drawer_border_color_title=0x7f0a0060;
    public static final int diy_drawer_border_width_title=0x7f0a0061;
    public static final int diy_drawer_containerbg_title=0x7f0a0065;
    public static final int diy_drawer_imagebg_title=0x7f0a0064;
    public static final int diy_drawer_quitbtn_title=0x7f0a0068;
    public static final int diy_drawer_resetbtn_title=0x7f0a0066;
    public static final int diy_drawer_savebtn_title=0x7f0a0067;
    public static final int diy_drawer_spinner_prompt=0x7f0a005c;
    public static final int diy_drawer_text_alignment_title=0x7f0a0063;
    public static final int diy_drawer_text_font_effects_title=0x7f0a0062;
    public static final int diy_drawer_textbg_title=0x7f0a005e;
    public static final int diy_drawer_textcolor_title=0x7f0a005d;
    public static final int diy_edit_social_url_hint=0x7f0a008c;
    public static final int diy_exit_dlg_cancel_btn=0x7f0a006e;
    public static final int diy_exit_dlg_msg=0x7f0a006b;
    public static final int diy_exit_dlg_no_btn=0x7f0a006d;
    public static final int diy_exit_dlg_title=0x7f0a006a;
    public static final int diy_exit_dlg_yes_btn=0x7f0a006c;
    public static final int diy_get_social_url_btn=0x7f0a008d;
    public static final int diy_get_social_url_guide=0x7f0a008b;
    public static final int diy_name_empty_tip=0x7f0a008a;
    /**
     * The numbered suffix tracks the value here: diy_prompt_add_n equals 0x7f0a002f plus n, so
     * diy_prompt_add_3 is 0x7f0a002f + 3 = 0x7f0a0032. The diy_prompt_drawer_ series follows the
     * same pattern from 0x7f0a002a, so it comes first by value although add sorts first by name.
     */
    public static final int diy_prompt_add_0=0x7f0a002f;
    public static final int diy_prompt_add_1=0x7f0a0030;
    public static final int diy_prompt_add_2=0x7f0a0031;
    public static final int diy_prompt_add_3=0x7f0a0032;
    public static final int diy_prompt_add_4=0x7f0a0033;
    public static final int diy_prompt_drawer_0=0x7f0a002a;
    public static final int diy_prompt_drawer_1=0x7f0a002b;
    public static final int diy_prompt_drawer_2=0x7f0a002c;
    public static final int diy_prompt_drawer_3=0x7f0a002d;
    public static final int diy_prompt_drawer_4=0x7f0a002e;
    /**
     * diy_prompt_tips (0x7f0a0034) comes right after diy_prompt_add_4 (0x0033), and my_prompt_tips
     * follows at 0x0035.
     */
    public static final int diy_prompt_tips=0x7f0a0034;
    /**
     * The diy_ entries from diy_save_card_successfully_toast at 0x7f0a0081 to
     * diy_card_corrupted_toast at 0x7f0a008e form one run directly above the diy_add_ block, and
     * diy_alert_dialog_tittle at 0x0089 falls inside it.
     */
    public static final int diy_save_card_failed_toast=0x7f0a0082;
    public static final int diy_save_card_successfully_toast=0x7f0a0081;
    public static final int diy_saving_dialog_msg=0x7f0a0088;
    public static final int diy_spinner_dialog_title=0x7f0a0083;
    public static final int diy_textelement_default_text=0x7f0a0069;
    /**
     * The eleven domain_ entries take 0x7f0a0116 to 0x7f0a0120 without a gap, starting at
     * domain_prompt_tips; the three more_tip_ entries hold the values just below, 0x7f0a0113 to
     * 0x7f0a0115.
     */
    public static final int domain_prompt_tips=0x7f0a0116;
    public static final int domain_rule=0x7f0a011f;
    public static final int domain_rule_tips=0x7f0a0120;
    public static final int domain_title=0x7f0a0117;
    public static final int domain_username_exists=0x7f0a0118;
    public static final int domain_username_fail=0x7f0a0119;
    public static final int domain_username_illegal=0x7f0a011c;
    public static final int domain_username_network_error=0x7f0a011d;
    public static final int domain_username_repeated=0x7f0a011b;
    public static final int domain_username_server_error=0x7f0a011e;
    public static final int domain_username_success=0x7f0a011a;
    public static final int douban=0x7f0a0095;
    public static final int email_exist=0x7f0a0155;
    /**
     * email_receiver (0x7f0a0014) sorts after email_send (0x0013) by name only because of its
     * letters; with email_share_subject at 0x0015, email_share_body at 0x0016 and sms_content at
     * 0x0017 they form a run that ends just before yes, no and ok at 0x0018 to 0x001a.
     */
    public static final int email_receiver=0x7f0a0014;
    public static final int email_send=0x7f0a0013;
    public static final int email_share=0x7f0a001e;
    public static final int email_share_body=0x7f0a0016;
    public static final int email_share_subject=0x7f0a0015;
    public static final int error_reportemail=0x7f0a017b;
    /**
     * The ten exception_type_ entries fill 0x7f0a00af to 0x7f0a00b8, from
     * exception_type_net_not_connected to exception_type_connect_interrupt; the mycard_ run starts
     * directly after at 0x7f0a00b9.
     */
    public static final int exception_type_connect_interrupt=0x7f0a00b8;
    public static final int exception_type_connect_server_failed=0x7f0a00b2;
    public static final int exception_type_connect_server_timeout=0x7f0a00b3;
    public static final int exception_type_net_data_transmit=0x7f0a00b0;
    public static final int exception_type_net_not_connected=0x7f0a00af;
    public static final int exception_type_net_session_timeout=0x7f0a00b1;
    public static final int exception_type_network_location_timeout=0x7f0a00b4;
    public static final int exception_type_save_card_failed=0x7f0a00b6;
    public static final int exception_type_socket_timeout=0x7f0a00b5;
    public static final int exception_type_unknow=0x7f0a00b7;
    /**
     * The exchange_ entries form two separate runs: seven from exchange_title at 0x7f0a016b to
     * exchange_saving_tips at 0x7f0a0171, and five from exchange_loading_text at 0x7f0a018a to
     * exchange_ok at 0x7f0a018e, with the crash_, nearby_ and btn_exchange_ entries among those
     * between them.
     */
    public static final int exchange_accept=0x7f0a016d;
    public static final int exchange_download_fail=0x7f0a016f;
    public static final int exchange_download_success=0x7f0a0170;
    public static final int exchange_loading_text=0x7f0a018a;
    public static final int exchange_ok=0x7f0a018e;
    public static final int exchange_refuse=0x7f0a016e;
    public static final int exchange_saving_tips=0x7f0a0171;
    public static final int exchange_select_tips=0x7f0a016c;
    public static final int exchange_success=0x7f0a018b;
    public static final int exchange_tips=0x7f0a018d;
    public static final int exchange_title=0x7f0a016b;
    public static final int exchange_unsuccess=0x7f0a018c;
    public static final int facebook=0x7f0a0099;
    public static final int facebook_login_failed=0x7f0a01a1;
    public static final int facebook_login_secceed=0x7f0a01a0;
    public static final int facebook_logout_begin=0x7f0a01a2;
    public static final int facebook_logout_finish=0x7f0a01a3;
    public static final int facebook_text=0x7f0a019a;
    public static final int flikr=0x7f0a009b;
    public static final int google_plus=0x7f0a009c;
    /**
     * The help_ page entries run without a gap from help_page1_text1 at 0x7f0a00fd to
     * help_page5_text3 at 0x7f0a0111, with help_goback right after at 0x0112. Pages hold four,
     * five, five, four and three entries, so for example help_page3_text1 is 0x7f0a0106, one above
     * help_page2_text5 at 0x0105, and no id follows from a page and line number alone.
     */
    public static final int help_goback=0x7f0a0112;
    public static final int help_page1_text1=0x7f0a00fd;
    public static final int help_page1_text2=0x7f0a00fe;
    public static final int help_page1_text3=0x7f0a00ff;
    public static final int help_page1_text4=0x7f0a0100;
    public static final int help_page2_text1=0x7f0a0101;
    public static final int help_page2_text2=0x7f0a0102;
    public static final int help_page2_text3=0x7f0a0103;
    public static final int help_page2_text4=0x7f0a0104;
    public static final int help_page2_text5=0x7f0a0105;
    public static final int help_page3_text1=0x7f0a0106;
    public static final int help_page3_text2=0x7f0a0107;
    public static final int help_page3_text3=0x7f0a0108;
    public static final int help_page3_text4=0x7f0a0109;
    public static final int help_page3_text5=0x7f0a010a;
    public static final int help_page4_text1=0x7f0a010b;
    public static final int help_page4_text2=0x7f0a010c;
    public static final int help_page4_text3=0x7f0a010d;
    public static final int help_page4_text4=0x7f0a010e;
    public static final int help_page5_text1=0x7f0a010f;
    public static final int help_page5_text2=0x7f0a0110;
    public static final int help_page5_text3=0x7f0a0111;
    /**
     * help_title (0x7f0a00f9) lies well below the help_page run and sits next to about_title at
     * 0x00fa.
     */
    public static final int help_title=0x7f0a00f9;
    /**
     * import_info_title (0x7f0a0042) falls inside the info_ block, which together with it covers
     * 0x7f0a0036 to 0x7f0a0049 with no gap, from info_sd_unavailable up to info_chang_avatar.
     */
    public static final int import_info_title=0x7f0a0042;
    public static final int info_address=0x7f0a003d;
    public static final int info_chang_avatar=0x7f0a0049;
    public static final int info_email=0x7f0a003c;
    public static final int info_exit_no=0x7f0a0046;
    public static final int info_exit_prompt=0x7f0a0044;
    public static final int info_exit_title=0x7f0a0043;
    public static final int info_exit_yes=0x7f0a0045;
    public static final int info_extract_info=0x7f0a0047;
    public static final int info_first_name=0x7f0a0037;
    public static final int info_job_title=0x7f0a003a;
    public static final int info_landline=0x7f0a003e;
    public static final int info_last_name=0x7f0a0038;
    public static final int info_mobile=0x7f0a003b;
    public static final int info_name=0x7f0a0039;
    public static final int info_next=0x7f0a0048;
    public static final int info_sd_unavailable=0x7f0a0036;
    public static final int info_text=0x7f0a003f;
    public static final int info_tips_email=0x7f0a0041;
    public static final int info_tips_name=0x7f0a0040;
    public static final int input_text=0x7f0a019c;
    public static final int kaixinwang=0x7f0a0094;
    /**
     * The fourteen label_ entries fill 0x7f0a015d to 0x7f0a016a, starting at label_get_fail rather
     * than at label_add (0x0160); the exchange_ run begins right after at 0x016b.
     */
    public static final int label_add=0x7f0a0160;
    public static final int label_change=0x7f0a0163;
    public static final int label_get_fail=0x7f0a015d;
    public static final int label_illegal_character=0x7f0a0166;
    public static final int label_illegal_length=0x7f0a0167;
    public static final int label_interested_tips=0x7f0a0162;
    public static final int label_mutil_tips=0x7f0a0164;
    public static final int label_save_fail=0x7f0a0168;
    public static final int label_saving_tips=0x7f0a0169;
    public static final int label_selected_tips=0x7f0a0161;
    public static final int label_set_guide=0x7f0a016a;
    public static final int label_ten_label=0x7f0a0165;
    public static final int label_tips=0x7f0a015f;
    public static final int label_title=0x7f0a015e;
    public static final int linkedin=0x7f0a009e;
    public static final int linkedin_text=0x7f0a019b;
    public static final int list_item1=0x7f0a0022;
    /**
     * The eleven login_ entries take 0x7f0a0144 to 0x7f0a014e, from login_account_null to
     * login_by_qq, and run directly into account_illegal at 0x014f.
     */
    public static final int login_account_not_exist=0x7f0a014a;
    public static final int login_account_null=0x7f0a0144;
    public static final int login_by_facebook=0x7f0a014b;
    public static final int login_by_qq=0x7f0a014e;
    public static final int login_by_sina=0x7f0a014d;
    public static final int login_by_twitter=0x7f0a014c;
    public static final int login_failed=0x7f0a0148;
    public static final int login_illegalargument=0x7f0a0146;
    public static final int login_password_null=0x7f0a0145;
    public static final int login_success=0x7f0a0149;
    public static final int login_wrong_password=0x7f0a0147;
    public static final int loginning=0x7f0a0142;
    public static final int mailtt=0x7f0a017a;
    /**
     * main_receivedcard at 0x7f0a0024 opens a six-entry run to main_exit_dlg_title at 0x7f0a0029,
     * which the diy_prompt_drawer_ series continues from 0x002a.
     */
    public static final int main_exit_dlg_title=0x7f0a0029;
    public static final int main_more=0x7f0a0027;
    public static final int main_mycard=0x7f0a0025;
    public static final int main_receivedcard=0x7f0a0024;
    public static final int main_share=0x7f0a0026;
    public static final int main_square=0x7f0a0028;
    /**
     * The five message_ entries take 0x7f0a0193 to 0x7f0a0197, starting at
     * message_request_message; self_exchange follows at 0x0198 and twitter_text at 0x0199.
     */
    public static final int message_accept_application=0x7f0a0196;
    public static final int message_accept_message=0x7f0a0194;
    public static final int message_refuse_application=0x7f0a0197;
    public static final int message_refuse_message=0x7f0a0195;
    public static final int message_request_message=0x7f0a0193;
    /**
     * The more_ update and title entries take 0x7f0a00ef to 0x7f0a00f7, from more_update_dlg_title
     * to more_title, while more_my_account, more_message and the more_tip_ entries lie higher, at
     * 0x00fb, 0x00fc and 0x0113 to 0x0115.
     */
    public static final int more_checking_update_msg=0x7f0a00f4;
    public static final int more_message=0x7f0a00fc;
    public static final int more_my_account=0x7f0a00fb;
    public static final int more_tip_domain=0x7f0a0113;
    public static final int more_tip_tip=0x7f0a0114;
    public static final int more_tip_web=0x7f0a0115;
    public static final int more_title=0x7f0a00f7;
    public static final int more_update_dlg_btn_cancel_msg=0x7f0a00f1;
    public static final int more_update_dlg_btn_noremind_msg=0x7f0a00f3;
    public static final int more_update_dlg_btn_ok_msg=0x7f0a00f2;
    public static final int more_update_dlg_btn_update_msg=0x7f0a00f0;
    public static final int more_update_dlg_title=0x7f0a00ef;
    public static final int more_update_failed_msg=0x7f0a00f6;
    public static final int more_update_latest_version_msg=0x7f0a00f5;
    public static final int my_prompt_tips=0x7f0a0035;
    /**
     * The seventeen mycard_ entries fill 0x7f0a00b9 to 0x7f0a00c9, starting at
     * mycard_manage_share; mycard_manage_Delete (0x00bb) must be written with its capital D.
     */
    public static final int mycard_cancel_public_fail_tips=0x7f0a00c9;
    public static final int mycard_manage_Delete=0x7f0a00bb;
    public static final int mycard_manage_deletetips=0x7f0a00c1;
    public static final int mycard_manage_edit=0x7f0a00ba;
    public static final int mycard_manage_newcard_new=0x7f0a00be;
    public static final int mycard_manage_newcard_tips=0x7f0a00bd;
    public static final int mycard_manage_public=0x7f0a00c0;
    public static final int mycard_manage_set_public=0x7f0a00bf;
    public static final int mycard_manage_setpubliccard_tips_checkbox_text=0x7f0a00c6;
    public static final int mycard_manage_setpubliccard_tips_message=0x7f0a00c3;
    public static final int mycard_manage_setpubliccard_tips_tips_cancle=0x7f0a00c5;
    public static final int mycard_manage_setpubliccard_tips_tips_set=0x7f0a00c4;
    public static final int mycard_manage_setpubliccard_tips_title=0x7f0a00c2;
    public static final int mycard_manage_share=0x7f0a00b9;
    public static final int mycard_manage_title=0x7f0a00bc;
    public static final int mycard_not_login_tip_msg=0x7f0a00c7;
    public static final int mycard_set_public_fail_tips=0x7f0a00c8;
    /**
     * nearby_select (0x7f0a0180) sorts after its four items by name but has the lowest value, and
     * nearby_dialog_item_text1 to text4 follow at 0x0181 to 0x0184, so item n is 0x7f0a0180 plus
     * n.
     */
    public static final int nearby_dialog_item_text1=0x7f0a0181;
    public static final int nearby_dialog_item_text2=0x7f0a0182;
    public static final int nearby_dialog_item_text3=0x7f0a0183;
    public static final int nearby_dialog_item_text4=0x7f0a0184;
    public static final int nearby_select=0x7f0a0180;
    public static final int net_no_connect=0x7f0a004a;
    public static final int netease_photo=0x7f0a0097;
    public static final int netease_weibo=0x7f0a0091;
    public static final int new_message_tips=0x7f0a018f;
    public static final int newcard_tips=0x7f0a00cb;
    public static final int newcard_title=0x7f0a00ca;
    public static final int nfc_share=0x7f0a0020;
    public static final int no=0x7f0a0019;
    public static final int no_namacard=0x7f0a0192;
    public static final int oauth_login_error=0x7f0a019e;
    public static final int oauth_logout_error=0x7f0a019f;
    public static final int oauth_progressdialog_loading=0x7f0a019d;
    public static final int ok=0x7f0a001a;
    public static final int password_digits=0x7f0a015c;
    public static final int password_illegal=0x7f0a0150;
    public static final int password_not_match=0x7f0a0158;
    public static final int progress_scanning=0x7f0a0012;
    public static final int qzone=0x7f0a0096;
    /**
     * The nineteen rc_ entries fill 0x7f0a00ce to 0x7f0a00e0, starting with rc_manage_search_hint;
     * the square_ titles begin straight after at 0x00e1.
     */
    public static final int rc_choose_email_client=0x7f0a00d5;
    public static final int rc_manage_action_tips=0x7f0a00d8;
    public static final int rc_manage_email_action=0x7f0a00db;
    public static final int rc_manage_email_text=0x7f0a00cf;
    public static final int rc_manage_homepage_action=0x7f0a00de;
    public static final int rc_manage_locate=0x7f0a00d2;
    public static final int rc_manage_locate_action=0x7f0a00dd;
    public static final int rc_manage_network=0x7f0a00d3;
    public static final int rc_manage_no_received_card_btn_text=0x7f0a00e0;
    public static final int rc_manage_no_received_card_tips=0x7f0a00df;
    public static final int rc_manage_phone_action=0x7f0a00da;
    public static final int rc_manage_phone_text=0x7f0a00d0;
    public static final int rc_manage_received_card_tips=0x7f0a00d6;
    public static final int rc_manage_search_hint=0x7f0a00ce;
    public static final int rc_manage_showdetail=0x7f0a00d4;
    public static final int rc_manage_sms_action=0x7f0a00d9;
    public static final int rc_manage_sms_text=0x7f0a00d1;
    public static final int rc_manage_social_action=0x7f0a00dc;
    public static final int rc_manage_switch_card_tips=0x7f0a00d7;
    public static final int register_failed=0x7f0a0151;
    public static final int register_success=0x7f0a0157;
    public static final int remain_words=0x7f0a0190;
    public static final int renrenwang=0x7f0a0093;
    public static final int retry=0x7f0a00ec;
    public static final int security_illegal=0x7f0a0154;
    public static final int security_null=0x7f0a0153;
    public static final int self_exchange=0x7f0a0198;
    public static final int share=0x7f0a001b;
    public static final int sina_weibo=0x7f0a008f;
    public static final int sms_content=0x7f0a0017;
    public static final int sms_share=0x7f0a001f;
    public static final int sohu_weibo=0x7f0a0092;
    /**
     * The square_ entries take 0x7f0a00e1 to 0x7f0a00eb, then square_no_connection_msg and
     * square_scan_contacts_book_msg continue at 0x00ed and 0x00ee after retry at 0x00ec.
     */
    public static final int square_exchange_private_card_msg=0x7f0a00e9;
    public static final int square_footerview_load_more=0x7f0a00e4;
    public static final int square_footerview_loading=0x7f0a00e5;
    public static final int square_footerview_no_more=0x7f0a00e6;
    public static final int square_footerview_retry=0x7f0a00e7;
    public static final int square_no_connection_msg=0x7f0a00ed;
    public static final int square_no_matched_card=0x7f0a00e8;
    public static final int square_no_self_cards_msg=0x7f0a00ea;
    public static final int square_not_log_in_msg=0x7f0a00eb;
    public static final int square_scan_contacts_book_msg=0x7f0a00ee;
    public static final int square_title_contact_cards=0x7f0a00e3;
    public static final int square_title_nearby_cards=0x7f0a00e1;
    public static final int square_title_random_cards=0x7f0a00e2;
    public static final int tencent_weibo=0x7f0a0090;
    /**
     * thirtparty_loging, thirdparty_login_failed and thirdparty_login_linking take 0x7f0a0159 to
     * 0x7f0a015b, with password_digits at 0x015c just before the label_ run.
     */
    public static final int thirdparty_login_failed=0x7f0a015a;
    public static final int thirdparty_login_linking=0x7f0a015b;
    public static final int thirtparty_loging=0x7f0a0159;
    public static final int tips_exchange_namecard=0x7f0a0186;
    public static final int title_back=0x7f0a00cc;
    public static final int title_next=0x7f0a00cd;
    public static final int tumblr=0x7f0a009d;
    public static final int twitter=0x7f0a009a;
    /**
     * twitter_exit_No has a capital N, unlike twitter_exit_yes; the four twitter_exit_ entries
     * take 0x7f0a01a5 to 0x7f0a01a8, one below the top value of this class.
     */
    public static final int twitter_exit_No=0x7f0a01a8;
    public static final int twitter_exit_msg=0x7f0a01a6;
    public static final int twitter_exit_title=0x7f0a01a5;
    public static final int twitter_exit_yes=0x7f0a01a7;
    public static final int twitter_oauth_loading=0x7f0a01a4;
    public static final int twitter_text=0x7f0a0199;
    public static final int update_title=0x7f0a00f8;
    public static final int words=0x7f0a0191;
    public static final int wrong_security=0x7f0a0152;
    /**
     * yes is the last field by name but among the lowest values, with no at 0x0019 and ok at
     * 0x001a after it.
     */
    public static final int yes=0x7f0a0018;
}
