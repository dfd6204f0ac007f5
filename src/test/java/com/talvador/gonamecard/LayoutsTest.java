/*
 * Inflates every layout the app uses and checks that each holds all the view ids that the code
 * looks up in it. Each table entry is one space-separated line: the layout name first, then the
 * ids expected inside it; an entry with only a name just has to inflate. The test resolves names
 * to resources at run time, inflates each layout under a plain Activity, and collects every id not
 * found, so a single run reports all of them. A layout name with no resource makes inflate throw,
 * failing the test there instead of in the list.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the code inflates holds every view id that its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * one entry per layout: the name first and then its ids, each separated by one space; the same
	 * id name may appear in several layouts, as it resolves to the same id every time
	 */
	private static final String[] LAYOUT_IDS = {
				"about logo_image",
				"account account_avatar account_avatar_loading domain_loading account_domain_text account_domain_edit_button card_head_icon head_edit_icon account_card_edit_icon account_upgrade_button account_type_icon account_type_text account_name_text account_action_button",
				"activity_bump status leftimage rightimage setting_button bumpgallery Layout_WarningInfo layoutButtons txMessage bump_marker",
				"activity_chooser_card activity_chooser_view_content",
				"activity_domain_change back_btn domain_input_button domain_input test_domain_btn",
				"activity_exchange_application exchange_application_gallery snapshot_container exchange_close_image exchange_action_button exchange_second_button exchange_name exchange_message",
				"activity_help help_controls help_viewswitcher page_indicator skip_help_button",
				"activity_main rm_frame lv_rm lv_container no_imported_card_container get_more_cards indexView toggle ic_button fm_button hint search floating_button",
				"activity_mycard_manage mycard_manage_frame_layout my_card_list empty button_my_card_add",
				"activity_newcard img_newcard_back gallery_newcard_template",
				"activity_password_change back old_password new_password confirm_password submit_change_password reset_change_password",
				"activity_user_login topImage register account password login_button backImage oneIcon twoIcon threeIcon",
				"add_elements_dialog radio_group radio_each radio_type radio_specialtype element_grid",
				"add_history_label lable",
				"apply_exchange exchange_card_list apply_button cancel_button apply_exchange_ctl apply_message_edit hint_text",
				"apply_exchange_dialog",
				"card_editor_card_options_dialog_layout card_editor_options_dialog_button_discard card_editor_options_dialog_button_save card_editor_options_dialog_button_cancel",
				"card_editor_color_panel card_editor_color_picker_view button1 button2",
				"card_editor_confirm_dialog_layout card_editor_confirm_dialog_title card_editor_confirm_dialog_message card_editor_confirm_dialog_button_cancel",
				"card_editor_container_edit_panel card_editor_element_close_button card_editor_template_gridview card_editor_panel_common_close_button card_editor_edit_panel_undo_button card_editor_edit_panel_redo_button card_editor_edit_panel_h_mirror_button card_editor_edit_panel_v_mirror_button",
				"card_editor_image_edit_panel card_editor_image_delete_button card_editor_text_first_button card_editor_text_second_button card_editor_text_flexible_seek_bar card_editor_text_style_button card_editor_text_type_button card_editor_text_cancel_button card_editor_edit_panel_undo_button card_editor_edit_panel_redo_button card_editor_edit_panel_h_mirror_button card_editor_edit_panel_v_mirror_button card_editor_panel_common_close_button",
				"card_editor_progress_list_item",
				"card_editor_social_line_panel card_editor_social_item_text_view1 card_editor_social_item_edit_text",
				"card_editor_text_edit_panel card_editor_text_hint_edit_field card_editor_text_typed_edit_field card_editor_text_typeface_button card_editor_text_option_button card_editor_text_delete_button card_editor_text_size_flexible_seek_bar card_editor_text_bold_checkbox card_editor_text_italic_checkbox card_editor_text_underline_checkbox card_editor_text_align_radiogroup card_editor_text_align_left_radio card_editor_text_align_right_radio card_editor_text_align_center_radio card_editor_text_align_left_button card_editor_text_align_right_button card_editor_text_align_center_button card_editor_text_move_up_button card_editor_text_move_down_button card_editor_text_first_button card_editor_text_second_button card_editor_text_flexible_seek_bar card_editor_text_style_button card_editor_text_type_button card_editor_text_cancel_button card_editor_panel_common_close_button",
				"card_gallery_list_item imageView1",
				"card_preview_land image_cardshow button_panel btnBack btnSave btnSendOut",
				"card_preview_port image_cardshow button_panel btnBack btnSave btnSendOut",
				"card_snapshot_select_item card_snapshot_gridview_item_imageview",
				"card_wap_introduction",
				"card_wap_view wap_webview wap_container progress_bar_wap_bottom tv_title",
				"contact_operation_item IDCardOpItemIcon IDCardOpItemTitle",
				"customized_spinner_dialog customized_dialog_listview",
				"dialog_ads_remove dialog_confirm_btn dialog_cancel_btn",
				"dialog_close btn_dialog_ok dialog_message",
				"dialog_connect",
				"dialog_connecterror eMsg btn_connect_close",
				"dialog_connecting btn_connect_cancel",
				"dialog_normal button_dialog_change button_dialog_continue cb_dialog",
				"dialog_panding dialog_message",
				"dialog_share_card list_share",
				"dialog_share_item imageview_share_icon textview_share_text",
				"dialog_updata update_check_btm_later update_check_btm_update update_check_progress",
				"dialog_update_notice update_notice_btm_update update_notice_btm_no_notice update_notice_desc",
				"diy_name_card_intro_overlay",
				"diy_name_card_layout content_container card drawer left_drawer drawer_content handle_group drawer_dock_button drawer_toggle_button",
				"diy_social_grid_item icon label findRightDivider findBottomDivider",
				"dlg_preview_progress",
				"download_card download_text download_progress download_snapshot download_slide_panel download_button_cancel download_button_retry",
				"empty_push btn_push_refresh",
				"errormessage_dialog errorImage textViewTip",
				"help_page_1",
				"help_page_2",
				"help_page_3",
				"help_page_4",
				"help_page_5",
				"id_add_res_grid_item AddResItemIcon AddResItemText AddResItemHDiv AddResItemVDiv",
				"id_card_op_item IDCardOpItemIcon IDCardOpItemTitle",
				"id_textview",
				"import_info_item item_des item_input",
				"info_activity info_avatar info_photo info_field_list first_des first_input second_des second_input info_save info_reset info_pick_image",
				"info_leave info_leave_btn_continue info_leave_btn_leave",
				"intro_dialog intro_dialog_text",
				"label_activity label_scroll back label_label_container label_history_container label_more title_right loading_bar label_input label_button_confirm label_button_cancel",
				"labelchip title",
				"layout_contact_operation_panel actions_grid",
				"list_item_bump bump_card_image",
				"listview_error_layout listview_error_button",
				"loading_dialog textViewTip",
				"loading_progress progress_dialog_message",
				"message_center_item txtSystemMsgView layout_message_center_item avatar textView1 textView2 messageImage",
				"messagecenter_layout message_back message_list",
				"messagedialog previewbutton cancelbutton message",
				"messagedialog3 button1 tx_message",
				"more_item_layout item_left_icon_imageview item_right_header_imagview item_title_textview",
				"more_layout underlinedLink",
				"my_card_item imageview content_layout card_operation_panel check_public mycard_operation_panel_holder cb_layout cb",
				"my_card_menu_dialog gridview",
				"name_card_social_action_item name_card_social_action_icon name_card_social_action_name",
				"preference_progress_category pre_pro_loading pre_pro_spinner",
				"received_card_item gridview_item_image gridview_item_title gridview_item_month floating_panel_shadow",
				"register register_input_avatar button_create_nickname register_email_input register_password_input register_password_again_input register_security_input register_button security_code_img register_agreement_text load_code_progress",
				"rmanage_guide_view search_22 hint1 hint2",
				"search_rows first_layout first_icon first_text first_text_two second_layout second_icon second_text second_text_two",
				"searchdialog tx_message",
				"share",
				"share_prompt",
				"square circle_back_button right_button square_page_view square_top_actionbar",
				"square_error_view square_btn_error_retry",
				"square_item img_card_snapshot tv_name tv_title",
				"square_nearby nearby_listview square_nearby_empty_text square_nearby_start_to_find_btn nearby_loading_progress square_error_view",
				"square_search_layout square_search_result square_fragment_progress square_fragment_empty square_search_clear_button square_search_search_button square_search_input square_fragment_scroll_button",
				"square_two_columns_list_items left_container left_image left_image_text right_image_text right_container right_image right_card_name right_card_info",
				"tab_bar tab_icon tab_title",
				"template_image_fullscreen image floating_panel_shadow",
				"template_item template_image",
	};

	/**
	 * every entry is checked before the single assertion at the end, so one failure does not hide
	 * the others
	 */
	@Test
	public void eachLayoutInflatesWithTheViewsItsCodeLooksUp() {
		// a plain Activity, only created, gives a themed context for inflating without running any
		// of the app's own screens
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// names are resolved through these resources, so the ids are the ones of the app package
		// being tested
		Resources res = activity.getResources();
		String pkg = activity.getPackageName();
		// entries are added as "layout/id"
		List<String> missing = new ArrayList<String>();
		for (String entry : LAYOUT_IDS) {
			// splitting on a single space gives the layout name at index 0 and its ids after it
			String[] names = entry.split(" ");
			// a name with no layout resolves to 0, and inflating 0 throws
			int layout = res.getIdentifier(names[0], "layout", pkg);
			// a FrameLayout parent lets the root's layout attributes be read, while false keeps
			// the root unattached and returns the root itself for the search
			View root = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
			// starts at 1 because index 0 is the layout name
			for (int i = 1; i < names.length; i++) {
				// an id name with no resource resolves to 0 and is looked up like any other,
				// normally ending in the list
				if (root.findViewById(res.getIdentifier(names[i], "id", pkg)) == null) {
					// e.g. "about/logo_image" if the about layout had no logo_image view
					missing.add(names[0] + "/" + names[i]);
				}
			}
		}
		// the message names every missing layout/id pair at once
		assertTrue("missing views: " + missing, missing.isEmpty());
	}
}
