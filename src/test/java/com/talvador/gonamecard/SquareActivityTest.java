package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.location.BumpLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.device.ContactsStub;

/** The square tab against the replacement server, whose other accounts' cards are uploaded by peer clients. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {
	static final String HERE = "113.3_23.1";
	static boolean peersMade;
	static long benCard;
	Application app;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
		peersMade = false;
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Before
	public void peers() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BumpLocation.Postion = "";
		CardManager.getInstance().init(app); // as the app's start does
		if (!peersMade) {
			TestSupport.peerWithCard(app, "ann", "Ann Lee", "13800000011", "113.3_23.1003", true); // 33 m
			benCard = TestSupport.peerWithCard(app, "ben", "Ben Wu", "13800000022", "113.3_23.105", false).getId(); // 560 m, private
			TestSupport.peerWithCard(app, "cat", "Cat Ng", "13800000033", "113.3_23.15", true); // 5.6 km
			for (int i = 1; i <= 11; i++) TestSupport.peerWithCard(app, "peer" + i, "Peer " + i, null, "116.4_39.9", true);
			peersMade = true;
		}
	}

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(app);
	}

	static Fragment page(SquareActivity a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.square_page_view + ":" + position);
	}

	static List<String> names(List cards) {
		List<String> names = new ArrayList<String>();
		for (Object o : cards) names.add(((CardInfoBean) o).mCardName);
		return names;
	}

	@Test
	public void randomCardsOpenTheDownloadOfAPublicCard() throws Exception {
		SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
		SquarePushedCardsFragment random = (SquarePushedCardsFragment) page(a, 1);
		TestSupport.waitUntil(() -> random.listReady);
		CardListAdapter cards = (CardListAdapter) random.adapter;
		List<CardInfoBean> shown = new ArrayList<CardInfoBean>();
		for (int i = 0; i < cards.getCount(); i++) {
			Object c = ((CardListItem) cards.getItem(i)).getChildren(); // a card, or the two items of a two-column row
			for (Object o : c instanceof List ? (List) c : List.of(c)) shown.add((CardInfoBean) (o instanceof CardListItem ? ((CardListItem) o).getChildren() : o));
		}
		assertEquals(13, shown.size()); // the public cards of the 14 other accounts: private ones are skipped
		assertTrue(!names(shown).contains("Ben Wu"));
		assertEquals(1, shown.get(names(shown).indexOf("Ann Lee")).mType);
		ListView list = (ListView) random.getView().findViewById(android.R.id.list);
		View first = list.getChildAt(0);
		TestSupport.tap(list, ((ViewGroup) first).getChildAt(0)); // the card's picture
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(CardDownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(shown.get(0).mId, download.getLongExtra("card_id", 0));
		a.findViewById(R.id.circle_back_button).performClick(); // refreshes the page shown
		assertTrue(!random.listReady);
		TestSupport.waitUntil(() -> random.listReady);
	}

	@Test
	public void randomCardsRetryAfterAnError() throws Exception {
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
		SquarePushedCardsFragment random = (SquarePushedCardsFragment) page(a, 1);
		View retry = random.getView().findViewById(R.id.listview_error_button);
		TestSupport.waitUntil(() -> retry.isShown());
		shadowOf(net).setActiveNetworkInfo(connected);
		retry.performClick();
		TestSupport.waitUntil(() -> random.listReady);
		assertTrue(random.adapter.getCount() > 0);
	}

	/** the position the app gets from the host's network provider, as MainActivity asks for it */
	void locate() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		BumpLocation.updatePositon(app);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(23.1);
		here.setLongitude(113.3);
		for (long end = System.currentTimeMillis() + 10000; BumpLocation.Postion.isEmpty(); Thread.sleep(50)) {
			shadowOf(lm).simulateLocation(here);
			if (System.currentTimeMillis() > end) throw new AssertionError("no position");
		}
	}

	@Test
	public void nearbyCardsByDistanceAndAnExchangeForAPrivateOne() throws Exception {
		TestSupport.login(app, "me");
		TestSupport.saveCard(app, 4098, "Me Myself", "13800000099");
		locate();
		assertEquals(HERE, BumpLocation.Postion);
		SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
		SquareNearbyFragment nearby = (SquareNearbyFragment) page(a, 0);
		NearbyAdapter adapter = (NearbyAdapter) nearby.adapter;
		TestSupport.waitUntil(() -> adapter.items.size() == 2); // the first load is within 1 km
		assertEquals(List.of("Ann Lee", "Ben Wu"), names(adapter.items));
		ListView list = (ListView) nearby.getView().findViewById(R.id.nearby_listview);
		chooseDistance(nearby, 0); // 100 m
		TestSupport.waitUntil(() -> adapter.items.size() == 1);
		assertEquals(List.of("Ann Lee"), names(adapter.items));
		assertTrue(!list.getChildAt(0).findViewById(R.id.right_image).isShown()); // a one-card row
		chooseDistance(nearby, 3); // all
		TestSupport.waitUntil(() -> adapter.items.size() == 14);
		assertEquals(List.of("Ann Lee", "Ben Wu", "Cat Ng"), names(adapter.items).subList(0, 3));
		CardInfoBean ben = (CardInfoBean) adapter.items.get(1);
		assertEquals(2, ben.mType);
		TestSupport.waitUntil(() -> list.getChildAt(0).findViewById(R.id.right_image).isShown());
		TestSupport.tap(list, list.getChildAt(0).findViewById(R.id.right_image));
		Intent apply = shadowOf(a).getNextStartedActivity();
		assertEquals(ApplyExchangeActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(ben.mId, apply.getLongExtra(ApplyExchangeActivity.EXCHANGE_CARD_ID, 0));
	}

	static void chooseDistance(SquareNearbyFragment nearby, int item) {
		nearby.getView().findViewById(R.id.square_nearby_start_to_find_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void contactPushFindsTheCardsOfThePhonesContacts() throws Exception {
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		ContactsStub.addContact(app, 1, "Ben", new String[] {"+86 138 0000 0022"}, new String[0]);
		ContactsStub.addContact(app, 2, "Nobody", new String[] {"13900000000"}, new String[0]);
		SquareActivity a = Robolectric.buildActivity(SquareActivity.class).setup().get();
		SquareContactPushFragment push = (SquareContactPushFragment) page(a, 2);
		assertTrue(!push.allowScanContacts); // nothing is sent before the opt-in
		push.getView().findViewById(R.id.btn_push_refresh).performClick();
		assertTrue(PreferenceManage.getInstance().getBoolean("allow_to_scan_contacts", false));
		ContactPushAdapter adapter = (ContactPushAdapter) push.adapter;
		TestSupport.waitUntil(() -> push.dataLoaded);
		assertEquals(List.of("Ben Wu"), names(adapter.items));
		ListView list = (ListView) push.getView().findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> list.getChildCount() > 0);
		TestSupport.tap(list, list.getChildAt(0).findViewById(R.id.left_image)); // a private card, and no own card to exchange
		assertEquals(app.getString(R.string.msg_no_card), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void searchPagesByTenWithLoadMoreAndClear() throws Exception {
		SquareSearchFragment search = openSearch();
		search.searchInput.setText("peer");
		search.getView().findViewById(R.id.square_search_search_button).performClick();
		TestSupport.waitUntil(() -> search.cards.size() == 10);
		assertEquals(4099, search.footerView.getStatus()); // next page
		search.footerView.performClick();
		TestSupport.waitUntil(() -> search.cards.size() == 11);
		assertEquals(4098, search.footerView.getStatus()); // all loaded
		search.getView().findViewById(R.id.square_fragment_scroll_button).performClick();
		assertEquals("", search.searchInput.getText().toString());
		search.getView().findViewById(R.id.square_search_clear_button).performClick();
		assertTrue(search.getActivity().isFinishing());
	}

	SquareSearchFragment openSearch() {
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		square.findViewById(R.id.right_button).performClick();
		Intent open = shadowOf(square).getNextStartedActivity();
		SquareSearchActivity a = Robolectric.buildActivity(SquareSearchActivity.class, open).setup().get();
		SquareSearchFragment search = (SquareSearchFragment) a.getSupportFragmentManager().findFragmentByTag("squresearch");
		search.searchInput.requestFocus();
		return search;
	}

	@Test
	public void privateCardAsksToLogInOrMakeACard() throws Exception {
		SquareSearchFragment search = openSearch();
		search.searchInput.setText("ben");
		search.getView().findViewById(R.id.square_search_search_button).performClick();
		TestSupport.waitUntil(() -> search.cards.size() == 1);
		View card = new View(app);
		card.setTag(search.cards.get(0));
		search.onListViewCardItemClick(card);
		confirm();
		assertEquals(LoginActivity.class.getName(), shadowOf(search.getActivity()).getNextStartedActivity().getComponent().getClassName());
		TestSupport.login(app, "me");
		search.onListViewCardItemClick(card);

		confirm();
		assertEquals(NewCardActivity.class.getName(), shadowOf(search.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsAPublicCardAsAReceivedCard() throws Exception {
		SquareSearchFragment search = openSearch();
		ListView list = (ListView) search.getView().findViewById(R.id.square_search_result);
		search.searchInput.setText("peer");
		search.getView().findViewById(R.id.square_search_search_button).performClick();
		TestSupport.waitUntil(() -> search.cards.size() == 10 && list.getChildCount() > 0);
		search.searchInput.setText("ann");
		search.getView().findViewById(R.id.square_search_search_button).performClick();
		TestSupport.waitUntil(() -> search.cards.size() == 1 && !list.getChildAt(0).findViewById(R.id.second_icon).isShown()); // no stale second card
		TestSupport.tap(list, list.getChildAt(0).findViewById(R.id.first_icon));
		Intent open = shadowOf(search.getActivity()).getNextStartedActivity();
		CardDownloadActivity a = Robolectric.buildActivity(CardDownloadActivity.class, open).setup().get();
		TestSupport.waitUntil(() -> a.snapshotView.getVisibility() == View.VISIBLE); // the large snapshot
		a.findViewById(R.id.download_button_retry).performClick();
		TestSupport.waitUntil(a::isFinishing);
		Cursor received = CardManager.getInstance().queryReceiveCard();
		assertEquals(1, received.getCount());
		received.close();
		assertEquals("Ann Lee", CardManager.getInstance().getCardInfo(((CardInfoBean) search.cards.get(0)).mId).mName);
	}

	@Test
	public void applyToExchangeReachesThePrivateCardsOwner() throws Exception {
		TestSupport.login(app, "me");
		Card mine = TestSupport.saveCard(app, 4098, "Me Myself", "13800000099");
		TestSupport.send(app, http -> http.uploadCard(mine, 0));
		long ben = benCard;
		ApplyExchangeActivity a = Robolectric.buildActivity(ApplyExchangeActivity.class,
				new Intent(app, ApplyExchangeActivity.class).putExtra(ApplyExchangeActivity.EXCHANGE_CARD_ID, ben)).setup().get();
		assertEquals(mine.getId(), a.selectedCardId);
		a.messageEdit.setText("x".repeat(100));
		assertEquals("0", a.hintText.getText().toString()); // the message stops at 80 characters
		a.messageEdit.setText("Hello Ben");
		assertEquals("71", a.hintText.getText().toString()); // of 80 characters
		a.applyButton.performClick();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(a.getString(2131362187), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()); // sent
		List<String> inbox = new ArrayList<String>();
		Context benClient = TestSupport.peer(app, "ben");
		TestSupport.login(benClient, "ben");
		TestSupport.send(benClient, http -> http.pollMsgList(), in -> {
			NetProtocol.analysisHeader(in);
			in.skipBytes(12); // funId, length, status
			in.readUTF();
			in.skipBytes(12); // page, size, next
			for (int n = in.readInt(); n > 0; n--) {
				in.readLong();
				in.readInt();
				inbox.add(in.readUTF());
				in.readLong();
			}
		});
		assertEquals(1, inbox.size());
		assertTrue(inbox.get(0).contains("\"cardId\":" + mine.getId()) && inbox.get(0).contains("Hello Ben"));
	}
}
