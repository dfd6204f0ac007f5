/*
 * Runs the message flow between two accounts under the server rule. member builds a fresh card
 * store, an account and an uploaded card for each side; request makes the first ask the second for
 * an exchange; poll builds GoNamecardService so that it fetches messages into preferences. member
 * resets the store every time, so after request the store in hand belongs to the second member,
 * and tests that need the first side's view call device and log in again. The last tests write
 * GoNamecardService's preference list directly, to check the message centre's grouping and the
 * merge of incoming messages.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.CardHttp;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages: polling, the message centre and answering an exchange, with two accounts on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	/**
	 * The Robolectric application, shared by the rule, the card store and the preference helpers.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	/** Another phone: an empty card store. */
	@Before
	public void device() {
		// The database is released before it is deleted and reopened, so init starts from an empty
		// file.
		CardManager.getInstance().releaseDatabase();
		app.deleteDatabase("gonamecard.db");
		CardManager.getInstance().init(app);
	}

	/** A new account on a new phone with one own card, uploaded; it stays logged in. */
	long member(String name) throws Exception {
		// device runs first, so the new card lands in a store of its own.
		device();
		Passport.create(name, "pw1");
		AccountJobsTest.login(name, "pw1");
		long id = TestSupport.saveCard(app, 4098, name, null).getId();
		CardManager.getInstance().bindCardWithAccount(id, AccountCache.getAccount(app));
		CardManager.getInstance().uploadCard(id);
		// The upload runs in the background; the test waits for the card's version to rise above 1
		// as the sign that it has finished.
		Passport.waitFor(() -> CardManager.getInstance().queryCardVersion(id) > 1);
		return id;
	}

	/** The service as MainActivity binds it; it polls at once, and its poll replies are waited for. */
	ArrayList<PollMsgInfoBean> poll(int expected) throws Exception {
		GoNamecardService service = Robolectric.buildService(GoNamecardService.class).create().get();
		// Both waits must pass before unBind: the stored list reaching the expected size shows the
		// reply was merged, and a non-null pollHandler shows polling was set up.
		Passport.waitFor(() -> GoNamecardService.initMessageListFromPreference(app).size() == expected);
		Passport.waitFor(() -> service.pollHandler != null);
		service.unBind();
		// The list is read again from preferences, so callers see what the service stored.
		return GoNamecardService.initMessageListFromPreference(app);
	}

	/** alice asks bobby for an exchange (the square's apply job); bobby's phone is the one in hand after. */
	long[] request() throws Exception {
		long alice = member("alice1");
		long bobby = member("bobby1");
		// member left the second account logged in, so the requester logs back in to send the
		// request under its own account.
		AccountJobsTest.login("alice1", "pw1");
		boolean[] answered = { false };
		new CardHttp(app, new ResponseListener() {
			public void handleData(DataInputStream dis) { answered[0] = true; }
			// Failures are ignored, so a failed request shows only as the wait below never being
			// met.
			public void handleException(Exception e) { }
		}).commonRequestExchange(alice, bobby, "hello", 0L);
		Passport.waitFor(() -> answered[0]);
		// From here on, the phone in hand is the addressee's, with its own store and login.
		AccountJobsTest.login("bobby1", "pw1");
		return new long[] { alice, bobby };
	}

	@Test
	public void theServicePollsStoresTheRequestAndNotifies() throws Exception {
		long alice = request()[0];
		PollMsgInfoBean bean = poll(1).get(0);
		assertEquals(1, bean.mMsgType);
		assertEquals(alice, bean.mCardId);
		assertEquals("alice1", bean.mName);
		assertEquals("hello", bean.mMessage);
		// Besides storing the message, the poll broadcasts ACTION_UPDATE_MESSAGE, so an open
		// message centre can refresh.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MessageCenterActivity.ACTION_UPDATE_MESSAGE.equals(i.getAction())));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Passport.waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The ticker puts the count of new messages first, so one message gives "1 " followed by
		// the new_message text.
		assertEquals("1 " + app.getText(R.string.new_message), notification.tickerText.toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void agreeingSavesTheRequestersCardAndSendsOwnCardBack() throws Exception {
		long[] cards = request();
		PollMsgInfoBean bean = poll(1).get(0);
		// The activity gets the polled bean and an index of 1, the values the message centre would
		// pass.
		Intent intent = new Intent(app, ExchangeApplicationActivity.class).putExtra("bean", bean).putExtra("index", 1);
		ExchangeApplicationActivity answer = Robolectric.buildActivity(ExchangeApplicationActivity.class, intent).setup().get();
		answer.findViewById(R.id.exchange_action_button).performClick();
		// Agreeing finishes only after a server round trip, so the test waits instead of checking
		// at once.
		Passport.waitFor(answer::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
		assertEquals("1", shadowOf(answer).getResultIntent().getAction());
		// The requester's card is now in this store, with type 4099.
		assertEquals(4099, CardManager.getInstance().queryCardType(cards[0]));

		// Switching to the requester's phone and polling there shows the other side: one message
		// of type 3 and, once it is saved, the addressee's card with type 4099.
		device();
		AccountJobsTest.login("alice1", "pw1");
		PollMsgInfoBean accepted = poll(1).get(0);
		assertEquals(3, accepted.mMsgType);
		Passport.waitFor(() -> CardManager.getInstance().queryCardType(cards[1]) == 4099);
	}

	@Test
	public void refusingAnswersTheRequestAndNothingIsSaved() throws Exception {
		long[] cards = request();
		PollMsgInfoBean bean = poll(1).get(0);
		Intent intent = new Intent(app, ExchangeApplicationActivity.class).putExtra("bean", bean).putExtra("index", 1);
		ExchangeApplicationActivity answer = Robolectric.buildActivity(ExchangeApplicationActivity.class, intent).setup().get();
		// The second button refuses, and unlike agreeing the activity is finishing at once.
		answer.findViewById(R.id.exchange_second_button).performClick();
		assertTrue(answer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
		// settle lets pending work run before the check that nothing was stored; queryCardType
		// must give -1 for the requester's card.
		AppStart.settle();
		assertEquals(-1, CardManager.getInstance().queryCardType(cards[0]));
		device();
		AccountJobsTest.login("alice1", "pw1");
		// poll(0) waits for an empty stored list, so the refusal must leave no message for the
		// requester.
		assertEquals(0, poll(0).size());
	}

	/**
	 * Builds a message with only id, type and text set, which is enough for the centre and the
	 * merge to sort and compare.
	 */
	static PollMsgInfoBean bean(long id, int type, String text) {
		PollMsgInfoBean bean = new PollMsgInfoBean();
		bean.mMsgId = id;
		bean.mMsgType = type;
		bean.mMessage = text;
		return bean;
	}

	@Test
	public void theMessageCentreGroupsTheMessagesAndClearsNotices() throws Exception {
		ArrayList<PollMsgInfoBean> stored = new ArrayList<PollMsgInfoBean>();
		stored.add(bean(1, 4, "welcome"));
		stored.add(bean(2, 1, "hello"));
		stored.add(bean(3, 3, ""));
		GoNamecardService.saveMessageToPreference(stored, app);
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		// Stored in the order 4, 1, 3, the messages come back as six rows. Each message is
		// preceded by a header with a negative type (-3 before 1, -2 before 3, -1 before 4), and
		// the messages run in type order 1, 3, 4.
		int[] types = { -3, 1, -2, 3, -1, 4 };
		assertEquals(types.length, centre.messages.size());
		for (int i = 0; i < types.length; i++) assertEquals(types[i], centre.messages.get(i).mMsgType);
		// The main looper is idled so the list lays out its child views before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!centre.messageList.getChildAt(0).findViewById(R.id.avatar).isShown()); // a header row shows no message
		assertEquals("hello", ((TextView) centre.messageList.getChildAt(1).findViewById(R.id.textView2)).getText().toString());

		// Row 5 holds the type 4 message; after the click, the stored list must read back with
		// four entries.
		shadowOf(centre.messageList).performItemClick(5);
		assertEquals(4, GoNamecardService.initMessageListFromPreference(app).size());
		// no own card: the exchange request asks to make one first
		shadowOf(centre.messageList).performItemClick(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewCardActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		// A notification posted by hand must be cleared when ACTION_UPDATE_MESSAGE arrives while
		// the centre is open; the idle delivers the broadcast.
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, new Notification());
		app.sendBroadcast(new Intent(MessageCenterActivity.ACTION_UPDATE_MESSAGE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void mergingDropsKnownIdsAndPutsNewOnesFirstInTheStoredJson() {
		ArrayList<PollMsgInfoBean> stored = new ArrayList<PollMsgInfoBean>();
		stored.add(bean(1, 4, "old"));
		GoNamecardService.saveMessageToPreference(stored, app);
		ArrayList<PollMsgInfoBean> incoming = new ArrayList<PollMsgInfoBean>();
		// The incoming list repeats id 1, which is already stored, and adds id 2 once.
		incoming.add(bean(1, 4, "again"));
		incoming.add(bean(2, 4, "new \"one\""));
		incoming.add(bean(1, 4, "again"));
		// Only get() is called on the controller, so mergeMessages runs without the service's
		// onCreate and its poll.
		Robolectric.buildService(GoNamecardService.class).get().mergeMessages(incoming);
		ArrayList<PollMsgInfoBean> merged = GoNamecardService.initMessageListFromPreference(app);
		// Two entries result: id 2 first, then the stored id 1 with its old text kept rather than
		// "again". The double quotes in the new text survive the save and reload.
		assertEquals(2, merged.size());
		assertEquals("new \"one\"", merged.get(0).mMessage);
		assertEquals("old", merged.get(1).mMessage);
	}
}
