/*
 * Opens the "me" tab through MainActivity, then builds its MyCardManageActivity from that tab's
 * intent, so the screen gets the extras the tab host would give it. Helpers fill the list's rows,
 * open the operation grid under the first card and ask the server for a card file's HTTP status.
 * Tests cover the list following card changes, show and edit, delete, the public mark with and
 * without login, and the share menu. The server tests wrap their body so the server stops even
 * when an assertion fails.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.CardDomain;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.cardshare.BluetoothShare;
import com.talvador.gonamecard.cardshare.BumpModifyActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab as MainActivity opens it: the own-card list, its operation panel, public mark and share menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCardManageActivityTest {

	@Before
	public void freshStore() {
		// The store is reopened right away, since some tests save cards before any screen is
		// built.
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/**
	 * A second MyCardManageActivity is built from the "me" tab's intent instead of taking the one
	 * the tab host started.
	 */
	static MyCardManageActivity meTab() throws Exception {
		TabHost host = ((MainActivity) AppStart.open()[0].get()).getTabHost();
		Intent intent = shadowOf(shadowOf(host).getSpecByTag("me")).getContentAsIntent();
		return Robolectric.buildActivity(MyCardManageActivity.class, intent).setup().get();
	}

	static ListView list(MyCardManageActivity me) {
		ListView list = (ListView) me.findViewById(R.id.my_card_list);
		// populateItems turns the adapter's rows into real child views, so getChildAt and
		// findViewById work on them.
		shadowOf(list).populateItems();
		return list;
	}

	/** taps row 0, then the panel's item (0 show, 1 share, 2 edit, 3 delete) */
	static void panel(MyCardManageActivity me, int item) {
		ListView list = list(me);
		// Tapping the first row opens that row's grid of four operations.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AdapterView<?> grid = (AdapterView<?>) list.getChildAt(0).findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, item, item);
	}

	static int status(long cardId) throws Exception {
		// A card counts as uploaded when its .per file answers 200 under Passport.BASE, and as
		// removed when it answers 404; for card 5 the path ends in /f/per/5.per.
		return ((HttpURLConnection) new URL(Passport.BASE + "/f/per/" + cardId + ".per").openConnection()).getResponseCode();
	}

	@Test
	public void listFollowsCardBroadcastsAndShowOpensThePreview() throws Exception {
		MyCardManageActivity me = meTab();
		assertEquals(View.VISIBLE, me.findViewById(R.id.empty).getVisibility());
		// The card is saved after the screen is up, so the list must pick it up once settle has
		// run.
		Card card = TestSupport.saveCard(me, 4098, "Me", "5550100");
		AppStart.settle();
		assertEquals(1, list(me).getCount());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.empty).getVisibility());

		// Item 0 starts CardPreviewActivity with the card id and EXTRA_SHOW_ONLY. Item 2 starts
		// DiyNameCardActivity with the card's file name, so card 5 is edited as "5.per".
		panel(me, 0);
		Intent show = shadowOf(me).getNextStartedActivity();
		assertEquals(CardPreviewActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(card.getId(), show.getLongExtra("key_card_id", 0));
		assertTrue(show.getBooleanExtra(CardPreviewActivity.EXTRA_SHOW_ONLY, false));
		panel(me, 2);
		Intent edit = shadowOf(me).getNextStartedActivity();
		assertEquals(DiyNameCardActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(card.getId() + ".per", edit.getStringExtra("key_card_name"));
	}

	@Test
	public void deleteRemovesTheCardHereAndOnTheServer() throws Exception {
		TestSupport.startServer();
		try {
			// The card must first be uploaded under a logged-in account, so the delete has a
			// server copy to remove.
			TestSupport.login(RuntimeEnvironment.getApplication(), "deleter");
			Card card = TestSupport.saveCard(RuntimeEnvironment.getApplication(), 4098, "Gone", "5550102");
			CardManager.getInstance().uploadCard(card);
			TestSupport.waitUntil(() -> { try { return status(card.getId()) == 200; } catch (Exception e) { return false; } });
			MyCardManageActivity me = meTab();

			// After item 3 and settle, the row, the database entry and the card file are gone. The
			// server copy is waited for, because that request finishes later.
			panel(me, 3);
			AppStart.settle();
			assertEquals(0, list(me).getCount());
			assertFalse(CardManager.getInstance().exist(card.getId()));
			assertFalse(new File(CardManager.getCardFilePath(card.getId())).exists());
			TestSupport.waitUntil(() -> { try { return status(card.getId()) == 404; } catch (Exception e) { return false; } });
		} finally {
			TestSupport.stopServer();
		}
	}

	@Test
	public void publicMarkAsksToLoginThenIsSetAndCancelledOnTheServer() throws Exception {
		TestSupport.startServer();
		try {
			MyCardManageActivity me = meTab();
			Card card = TestSupport.saveCard(me, 4098, "Pub", "5550103");
			AppStart.settle();
			// Without an account, tapping the public mark shows a dialog whose positive button
			// leads to LoginActivity.
			list(me).getChildAt(0).findViewById(R.id.check_public).performClick();
			AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
			login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

			// After login the card must exist on the server before it can be made public.
			TestSupport.login(me, "publisher");
			CardManager.getInstance().uploadCard(card);
			TestSupport.waitUntil(() -> { try { return status(card.getId()) == 200; } catch (Exception e) { return false; } });
			AppStart.settle();
			CheckBox check = (CheckBox) list(me).getChildAt(0).findViewById(R.id.check_public);
			check.performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			// The mark takes effect only after the confirm dialog's change button; the card id is
			// then stored in preferences under the account's mGGId. The wait's default of -1
			// cannot match a saved card id, so it passes only once the value is written.
			confirm.findViewById(R.id.button_dialog_change).performClick();
			String ggid = AccountCache.getAccount(me).mGGId;
			TestSupport.waitUntil(() -> PreferenceManage.getInstance().getLong(ggid, -1) == card.getId());
			check = (CheckBox) list(me).getChildAt(0).findViewById(R.id.check_public);
			assertEquals(me.getString(R.string.text_my_card_public), check.getText().toString());
			assertTrue(check.isChecked());

			// unchecking cancels it on the server and takes the badge away
			check.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_change).performClick();
			// Cancelling writes -1 under the same key; here the default is 0, so again only the
			// written value satisfies the wait.
			TestSupport.waitUntil(() -> PreferenceManage.getInstance().getLong(ggid, 0) == -1);
			check = (CheckBox) list(me).getChildAt(0).findViewById(R.id.check_public);
			assertEquals(me.getString(R.string.text_my_card_non_public), check.getText().toString());
		} finally {
			TestSupport.stopServer();
		}
	}

	@Test
	public void shareRowsOpenMailSmsBluetoothAndBumpWithTheCard() throws Exception {
		MyCardManageActivity me = meTab();
		Card card = TestSupport.saveCard(me, 4098, "Sharer", "5550104");
		// The account and domain go straight into AccountCache, with no login or server. The card
		// is marked public by storing its id under the account's mGGId "77", the key the
		// public-mark test reads.
		com.talvador.gonamecard.account.GoNamecardAccount account = new com.talvador.gonamecard.account.GoNamecardAccount();
		account.mAccount = "sharer";
		account.mAccountType = 3;
		account.mGGId = "77";
		AccountCache.saveAccount(me, account);
		CardDomain domain = new CardDomain();
		domain.mDomain = "http://localhost:8765/site/sharer";
		AccountCache.saveDomain(me, domain);
		PreferenceManage.getInstance().putLong("77", card.getId());
		AppStart.settle();

		String[] sent = new String[4];
		for (int row = 0; row < 4; row++) {
			// The panel is opened again on every pass, so each row is picked from a newly shown
			// share dialog; the dialog lists five rows, and the first four are tried.
			panel(me, 1);
			ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_share);
			assertEquals(5, rows.getCount());
			rows.performItemClick(null, row, row);
			Intent intent = shadowOf(me).getNextStartedActivity();
			sent[row] = intent.getAction() + " " + intent.getComponent();
			if (row == 0) {
				// Row 0 starts a chooser that wraps a mailto intent, and the mail text ends with
				// the saved domain.
				Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals("mailto:", mail.getDataString());
				assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(domain.mDomain));
			} else if (row == 1) {
				assertEquals("smsto:", intent.getDataString());
				assertTrue(intent.getStringExtra("sms_body").endsWith(domain.mDomain));
			} else if (row == 2) {
				assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, intent.getAction());
				// For ACTION_REQUEST_DISCOVERABLE, Android returns the discoverable duration in
				// seconds as the result code, so 120 is an accepted request; after it the screen
				// starts BluetoothShare with the card id.
				shadowOf(me).receiveResult(intent, 120, null);
				Intent share = shadowOf(me).getNextStartedActivity();
				assertEquals(BluetoothShare.class.getName(), share.getComponent().getClassName());
				assertEquals(card.getId(), share.getLongExtra(BluetoothShare.KEY_BLUETOOTH_CARD_ID, 0));
			} else {
				assertEquals(BumpModifyActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(card.getId(), intent.getLongExtra("Key_Bump_Card_Id", 0));
			}
		}
		assertEquals(Intent.ACTION_CHOOSER, sent[0].split(" ")[0]);
	}
}
