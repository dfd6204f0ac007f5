/*
 * Opens CardPreviewActivity in three ways, chosen by intent extras. It shows a saved card
 * read-only, previews a template file, and previews a received card file, then checks which
 * buttons each shows and what they start or change. Releasing the card store before each test
 * keeps cards from other tests out of its queries.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardPreviewActivityTest {

	@Before
	public void freshStore() {
		CardManager.getInstance().releaseDatabase();
	}

	/**
	 * setClass overwrites any component on the given intent, so callers pass bare intents that
	 * carry only extras.
	 */
	static CardPreviewActivity open(Intent intent) {
		return Robolectric.buildActivity(CardPreviewActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), CardPreviewActivity.class)).setup().get();
	}

	@Test
	public void showsOwnCardsOnlyEditsTemplatesAndSavesReceivedCards() throws Exception {
		Card own = TestSupport.saveCard(RuntimeEnvironment.getApplication(), 4098, "Own", "5550105");
		CardPreviewActivity show = open(new Intent().putExtra("key_card_type", 4098)
				.putExtra("key_card_id", own.getId()).putExtra(CardPreviewActivity.EXTRA_SHOW_ONLY, true));
		assertEquals(View.INVISIBLE, show.findViewById(R.id.button_panel).getVisibility());
		// A bitmap in the image view shows the card was rendered from its saved file.
		assertNotNull(((BitmapDrawable) ((ImageView) show.findViewById(R.id.image_cardshow)).getDrawable()).getBitmap());

		// a template: edit opens the editor on it, whose saved card is then selected on the me tab
		CardPreviewActivity template = open(new Intent().putExtra("key_card_type", 4097)
				.putExtra("key_card_name", "temp_business_0_conf.xml"));
		assertEquals(View.VISIBLE, template.findViewById(R.id.btnSendOut).getVisibility());
		// On a template, btnSendOut is the edit action: it starts DiyNameCardActivity with the
		// same card type.
		template.findViewById(R.id.btnSendOut).performClick();
		Intent edit = shadowOf(template).getNextStartedActivity();
		assertEquals(DiyNameCardActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(4097, edit.getIntExtra("key_card_type", 0));
		// The editor returns the saved card's id as the Intent action. Here "42" reaches
		// MainActivity's broadcast bundle as the long 42.
		shadowOf(template).receiveResult(edit, Activity.RESULT_OK, new Intent("42"));
		Intent main = shadowOf(template).getNextStartedActivity();
		assertEquals("me", main.getStringExtra(MainActivity.KEY_TAB_TAG));
		assertEquals(42L, main.getBundleExtra(MainActivity.EXTRA_BROADCAST_DATA)
				.getLong(CardSelectedReceiver.onCardSelectedListener.SELECTED_CARD_ID));

		// a received card file: save keeps it as a received card and deletes the file
		File received = new File(RuntimeEnvironment.getApplication().getCacheDir(), "received.per");
		File declined = new File(RuntimeEnvironment.getApplication().getCacheDir(), "declined.per");
		// The own card's file stands in as the received file. A second copy lets cancel be tried
		// on a file of its own.
		Files.copy(new File(CardManager.getCardFilePath(own.getId())).toPath(), received.toPath());
		Files.copy(received.toPath(), declined.toPath());
		// The own card is removed so that saving the received copy brings back the same id, whose
		// type is checked below.
		CardManager.getInstance().removeCard(own.getId());
		CardPreviewActivity peer = open(new Intent().putExtra("key_card_type", 4101)
				.putExtra("key_card_data", received.getPath()));
		assertEquals(View.INVISIBLE, peer.findViewById(R.id.btnSendOut).getVisibility());
		assertEquals(View.VISIBLE, peer.findViewById(R.id.btnSave).getVisibility());
		// On a received card, btnBack saves and btnSave cancels, as the asserts show. The save
		// finishes off the main thread, hence the wait.
		peer.findViewById(R.id.btnBack).performClick();
		TestSupport.waitUntil(peer::isFinishing);
		assertEquals(4099, CardManager.getInstance().queryCardType(own.getId()));
		// After saving, MainActivity is started on the receivecard tab.
		assertEquals("receivecard", shadowOf(peer).getNextStartedActivity().getStringExtra(MainActivity.KEY_TAB_TAG));
		// cancel drops the received file
		CardPreviewActivity no = open(new Intent().putExtra("key_card_type", 4101)
				.putExtra("key_card_data", declined.getPath()));
		no.findViewById(R.id.btnSave).performClick();
		// Cancel finishes at once, with no wait, and the file is already gone.
		assertTrue(no.isFinishing());
		assertFalse(declined.exists());
	}
}
