/*
 * Drives ApplyExchangeActivity against the test server for a logged-in user whose own card exists
 * only locally. It checks that the refusal replaces the sending dialog with a failure dialog, and
 * that the dialog's positive button finishes the activity.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** ApplyExchangeActivity's reply of function 22 when the server refuses (the sent outcome: SquareActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ApplyExchangeReplyTest {
	/**
	 * Field initialisers run in order, so the server rule below is built with this application.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Test
	public void aCardNotYetUploadedGivesTheFailureDialogWhoseButtonCloses() throws Exception {
		TestSupport.login(app, "nora");
		TestSupport.ownCard(app, "Nora Lin", "13800000077"); // saved on the phone only
		// Only the peer's id is used: it is the card the exchange asks for.
		long other = TestSupport.peerWithCard(app, "omar", "Omar Li", null, "", false).getId();
		ApplyExchangeActivity a = Robolectric.buildActivity(ApplyExchangeActivity.class,
				new Intent(app, ApplyExchangeActivity.class).putExtra(ApplyExchangeActivity.EXCHANGE_CARD_ID, other)).setup().get();
		a.applyButton.performClick();
		// The wait ends only once some dialog other than the sending one is the latest, so the
		// sending dialog is never mistaken for the outcome.
		TestSupport.waitUntil(() -> a.exchangeDialog != null && ShadowAlertDialog.getLatestAlertDialog() != a.exchangeDialog);
		AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(outcome.isShowing());
		assertFalse(a.exchangeDialog.isShowing()); // the outcome replaces the dialog shown while sending
		assertEquals(a.getString(R.string.exchange_unsuccess), shadowOf(outcome).getMessage().toString());
		outcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click is handled through the main looper, so it is idled before finishing
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
