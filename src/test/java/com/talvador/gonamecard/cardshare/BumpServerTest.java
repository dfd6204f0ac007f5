/*
 * Runs a BumpModifyActivity and a second account's BumpHttp client (the peer) against
 * TestSupport's server. It checks each step through the activity's fields bumpReady, lastErrorType
 * and dialogMessage, and through its dialogs. The steps share one test because each relies on the
 * server state the one before it left. waitUntil and Reply.of keep the test from running ahead of
 * the server.
 */
package com.talvador.gonamecard.cardshare;

import static com.talvador.gonamecard.TestSupport.login;
import static com.talvador.gonamecard.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.TestSupport;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.DataCache;
import com.talvador.gonamecard.util.Util;
import com.talvador.location.BumpLocation;
import com.talvador.net.BumpHttp;
import com.talvador.net.CardHttp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Bump (funId 4) beyond the plain swap: init when the server lacks the card, a cancel from the peer during the
 * exchange, the rest of a short card (10), and the close of the session (20). The peer is a second client.
 */
@RunWith(RobolectricTestRunner.class)
public class BumpServerTest {
	static final String TIMEOUT = "Exception_Type_Net_Seesion_Timeout";
	Context app = RuntimeEnvironment.getApplication();
	ActivityController<BumpModifyActivity> screen;

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Before
	public void sensor() {
		// The shadowed SensorManager only reports sensors added to it, so an accelerometer is
		// registered before each test.
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@After
	public void stop() {
		if (screen != null) screen.pause(); // the screen's keep-alive thread ends
		// Postion is static, so it is emptied to keep this test's coordinates out of later tests.
		BumpLocation.Postion = "";
	}

	@Test
	public void initUploadsAMissingCardCancelAndRestOfACardAndCloseReachTheServer() throws Exception {
		BumpLocation.Postion = "116.4_39.9";
		Card theirs = TestSupport.peerWithCard(app, "pat", "Pat Kim", "5550144", BumpLocation.Postion, false);
		BumpHttp peer = new BumpHttp(TestSupport.peer(app, "pat"));
		Reply.of(r -> peer.requestBump(theirs.getId(), "", 0, r));
		login(app, "me");
		Card mine = TestSupport.ownCard(app, "Me Myself", "5550199");
		CardManager manager = CardManager.getInstance();
		int version = manager.queryCardVersion(mine.getId());

		// init: my card is not on the server (reply 3), so it goes up; the first poll finds no session (5): init again
		screen = Robolectric.buildActivity(BumpModifyActivity.class).setup();
		BumpModifyActivity a = screen.get();
		waitUntil(() -> a.bumpReady && manager.queryCardVersion(mine.getId()) == version + 1);
		// The peer has not polled, so the server holds this poll for BUMP_HOLD (3000 ms) and then
		// answers without a partner; the wait below must outlast that.
		a.onBump(0);
		waitUntil(() -> TIMEOUT.equals(a.lastErrorType) && a.bumpReady);

		// both phones bump; I agree to exchange, the peer cancels: "no partner" (dialog 7)
		peer.pollBump(theirs.getId(), "", 42, new Reply());
		// The peer's poll just above is not awaited, because the server holds it until a second
		// poll arrives within BUMP_WINDOW (3000 ms), and this poll is that second one.
		a.onBump(0);
		waitUntil(() -> shown(a, 3)); // matched: the peer's card name and the exchange button
		assertEquals("Pat Kim", a.dialogMessage);
		shadowOf(a).getDialogById(3).findViewById(R.id.previewbutton).performClick();
		// The cancel marks the peer's Bump cancelled and wakes my exchange wait, which then
		// answers status 2, whichever of the two requests reaches the server first.
		Reply.of(r -> peer.cancelBump(theirs.getId(), AccountCache.getAccount(app).mGGId, 42, r));
		waitUntil(() -> shown(a, 7));
		Dialog noPartner = shadowOf(a).getDialogById(7);
		assertEquals(a.getString(R.string.MsgSearchTimeout), ((TextView) noPartner.findViewById(R.id.tx_message)).getText().toString());

		// a card that came short: the rest is fetched (10) and the whole card opens in the preview
		byte[] file = Util.readFileData(CardManager.getCardFilePath(theirs.getId()));
		// Imitates an interrupted download: with a 1001-byte file, bytes 0-499 go into cache slot
		// 1, and function 10 from offset 500 returns the other 501.
		int half = file.length / 2;
		DataCache.clearCacheData(a, 1);
		DataCache.addCacheData(a, 1, Arrays.copyOf(file, half));
		new CardHttp(a, new CardDataResponseListener(a, file.length, half)).resumeDownload(theirs.getId(), half);
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(CardPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertArrayEquals(file, Files.readAllBytes(Paths.get(preview.getStringExtra("key_card_data"))));

		// the screen closes the session as it leaves (20 with Connection: close): a bump afterwards has to start again
		Reply.of(r -> a.bumpHttp.doClose(r));
		// Emptied so the wait below cannot pass on the TIMEOUT left over from the lone bump.
		a.lastErrorType = "";
		// After the close the server no longer counts this account as ready, so this poll is
		// answered 5 at once instead of being held.
		a.onBump(0);
		waitUntil(() -> TIMEOUT.equals(a.lastErrorType) && a.bumpReady);
	}

	static boolean shown(BumpModifyActivity a, int dialog) {
		// Requires isShowing as well, so a dialog that exists but is not on screen does not count.
		return shadowOf(a).getDialogById(dialog) != null && shadowOf(a).getDialogById(dialog).isShowing();
	}

	/** the peer's side: its replies only end the wait */
	static final class Reply extends TestSupport.Listener {
		interface Request {
			void send(Reply r);
		}

		/**
		 * Blocks until the request is answered; r.await(15) returning false fails the test.
		 */
		static void of(Request request) throws InterruptedException {
			Reply r = new Reply();
			request.send(r);
			if (!r.await(15)) throw new AssertionError("no reply");
		}
	}
}
