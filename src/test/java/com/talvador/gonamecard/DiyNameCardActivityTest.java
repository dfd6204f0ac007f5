package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.TextElement;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DiyNameCardActivityTest {

	@Before
	public void freshStore() {
		CardManager.getInstance().releaseDatabase();
	}

	/** an own card made from a template, as the preview saves it */
	static Card ownCard() {
		CardView.init(RuntimeEnvironment.getApplication());
		CardManager manager = CardManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		Card card = manager.getCard("temp_simple_0_conf.xml", 4097);
		card.setId(manager.buildId());
		assertTrue(manager.saveCardSynchronized(card, 4098));
		return card;
	}

	/** a finger tap on the element, through the card view */
	static void tap(DiyNameCardActivity diy, Element e) {
		View card = diy.findViewById(R.id.card);
		float x = (e.getLeft() + e.getRight()) / 2f + (card.getWidth() - CardView.cardWidthPixels) / 2;
		float y = (e.getTop() + e.getBottom()) / 2f + Math.abs(card.getHeight() - CardView.cardHeightPixels) / 2;
		long now = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** the platform's Activity.showDialog creates a managed dialog before onPrepareDialog; Robolectric's prepares it first */
	static void createDialog(Activity activity, int id) {
		Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog", ClassParameter.from(int.class, id));
		dialog.create();
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(shadowOf(activity), "dialogForId");
		dialogs.put(id, dialog);
	}

	@Test
	public void aDragOnTheClosedDrawersHandleMovesThePanelOutFromClosed() {
		Card own = ownCard();
		Intent intent = new Intent().putExtra("key_card_name", own.getId() + ".per").putExtra("key_card_type", 4098);
		DiyNameCardActivity diy = Robolectric.buildActivity(DiyNameCardActivity.class, intent).setup().get();
		tap(diy, diy.cardElement.findElementById(3)); // the field's panel opens in the drawer
		diy.drawer.close();
		shadowOf(Looper.getMainLooper()).idle();
		int width = ReflectionHelpers.getField(diy.drawer, "contentWidth");
		View handle = diy.findViewById(R.id.drawer_handle);
		long now = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 40, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, -30, 40, 0));
		float shown = width - (float) ReflectionHelpers.getField(diy.drawer, "offsetX");
		assertEquals(40, shown, 1);
	}

	@Test
	public void editsUndoesAddsAndSavesTheCardThenAsksBeforeLeavingUnsaved() throws Exception {
		Card own = ownCard();
		Intent intent = new Intent().putExtra("key_card_name", own.getId() + ".per").putExtra("key_card_type", 4098);
		DiyNameCardActivity diy = Robolectric.buildActivity(DiyNameCardActivity.class, intent).setup().get();

		// the first-use intro fades out on a tap and stays away
		assertTrue(diy.introShowing);
		diy.introOverlay.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(diy.introShowing);
		assertFalse(PreferenceManage.getInstance().getBoolean("FIRST_DIY", true));

		// tapping the mobile field selects it and opens its panel in the drawer
		TextElement mobile = (TextElement) diy.cardElement.findElementById(3);
		tap(diy, mobile);
		assertSame(mobile, diy.focusedElement);
		assertTrue(diy.drawer.isOpened());
		View panel = diy.drawer.getContent();
		((EditText) panel.findViewById(R.id.card_editor_text_typed_edit_field)).setText("5550199");
		panel.findViewById(R.id.card_editor_text_bold_checkbox).performClick();
		panel.findViewById(R.id.card_editor_text_delete_button).performClick();
		panel.findViewById(R.id.card_editor_text_align_left_button).performClick();
		assertEquals("5550199", mobile.getText());
		assertTrue(mobile.isTextBold());
		assertEquals(25f, mobile.getTextSize(), 0.01f);
		assertEquals(Color.WHITE, mobile.getTextColor());
		// undo goes back to the field as it was when it was selected
		panel.findViewById(R.id.card_editor_panel_common_close_button).performClick();
		assertEquals("", mobile.getText());
		assertFalse(mobile.isTextBold());
		assertEquals(24f, mobile.getTextSize(), 0.01f);
		((EditText) panel.findViewById(R.id.card_editor_text_typed_edit_field)).setText("5550123");

		// the colour panel's first button adds a field from the dialog, the second saves the card
		panel.findViewById(R.id.card_editor_text_align_center_button).performClick();
		View colors = diy.drawer.getContent();
		int before = diy.cardElement.getChildCount();
		createDialog(diy, 0x201);
		colors.findViewById(R.id.button1).performClick();
		AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.element_grid);
		// on the picture tab, a cell the grid hands back for another position names that position's type
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_type).performClick();
		View avatarCell = grid.getAdapter().getView(0, null, grid);
		assertEquals(Element.ElementType.IMAGEELEMENT, grid.getAdapter().getView(1, avatarCell, grid).getTag());
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_each).performClick();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
		assertEquals(before + 1, diy.cardElement.getChildCount());
		assertTrue(diy.focusedElement instanceof TextElement);
		colors.findViewById(R.id.button2).performClick();
		TestSupport.waitUntil(() -> shadowOf(diy).getResultIntent() != null); // set last on the save's thread
		assertFalse(diy.hasUnsavedChanges());
		Card saved = CardManager.getInstance().getCard(own.getId());
		assertEquals("5550123", saved.getCardInfo(TestSupport.MOBILE)[0]);
		assertEquals(before + 1, saved.getCardElement().getChildCount());
		assertEquals(Long.toString(own.getId()), shadowOf(diy).getResultIntent().getAction());

		// Back with a change asks first; "discard" leaves without saving it
		diy.cardElement.getChild(0).setBackgroundColor(Color.RED);
		diy.onBackPressed();
		View options = ShadowDialog.getLatestDialog().findViewById(R.id.card_editor_options_dialog_button_discard);
		assertNotNull(options);
		options.performClick();
		assertTrue(diy.isFinishing());
	}
}
