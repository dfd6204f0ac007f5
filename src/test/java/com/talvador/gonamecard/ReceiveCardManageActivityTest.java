package com.talvador.gonamecard;

import static com.talvador.gonamecard.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.data.DataProvider;
import com.talvador.gonamecard.data.ListViewItemStruct;
import com.talvador.gonamecard.search.CardSearch;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.ContactsStub;

/** The receivecard tab: received cards and the phone's contacts in one list, search, and the actions on a row. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCardManageActivityTest {
	Application app;
	long bobCard;

	@Before
	public void contactsAndCards() {
		app = RuntimeEnvironment.getApplication();
		DataProvider.build(app); // as MainActivity does on start
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		ContactsStub.addContact(app, 1, "张三", new String[] {"13800000001"}, new String[0]);
		ContactsStub.addContact(app, 2, "Alice", new String[] {"5550001"}, new String[] {"alice@example.com"});
		bobCard = TestSupport.saveCard(app, 4099, "Bob", "5550002").getId();
	}

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(app);
	}

	ReceiveCardManageActivity start() throws InterruptedException {
		ReceiveCardManageActivity a = Robolectric.buildActivity(ReceiveCardManageActivity.class).setup().get();
		TestSupport.waitUntil(() -> a.loaderThread == null);
		return a;
	}

	@Test
	public void browsesCardsAndContactsInOneList() throws Exception {
		ReceiveCardManageActivity a = start();
		assertEquals(List.of("Alice", "Bob", "张三"), names(a.displayList));
		assertNotNull("first-time guide", a.guideLayout);
		a.findViewById(R.id.toggle).performClick();
		assertEquals(List.of("Bob"), names(a.displayList)); // snapshots: name cards only
		a.findViewById(R.id.toggle).performClick();
		ContactsStub.addContact(app, 3, "李四", new String[] {"13900000003"}, new String[0]);
		TestSupport.waitUntil(() -> a.displayList.size() == 4);
		assertEquals(List.of("Alice", "Bob", "李四", "张三"), names(a.displayList));
		app.sendBroadcast(new Intent("set_view_model").putExtra("selected_card_id", bobCard).putExtra("view_model", 4098));
		TestSupport.waitUntil(() -> a.viewMode == 4098); // a card saved from a preview is shown among the snapshots
		assertEquals(List.of("Bob"), names(a.displayList));
		a.findViewById(R.id.get_more_cards).performClick();
		Intent square = shadowOf(a).getNextStartedActivity();
		assertEquals("square", square.getStringExtra("key_tab_tag"));
	}

	@Test
	public void searchesByPinyinAndClears() throws Exception {
		ReceiveCardManageActivity a = start();
		a.searchEditText.setText("zs");
		assertEquals(List.of("张三"), names(a.displayList));
		assertFalse(a.indexView.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.floating_button).performClick();
		assertEquals("", a.searchEditText.getText().toString());
		assertEquals(3, a.displayList.size());
		assertEquals(View.VISIBLE, a.indexView.getVisibility());
	}

	@Test
	public void rowActionCallsTheContact() throws Exception {
		ReceiveCardManageActivity a = start();
		ListView list = a.listView;
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(0), 0, 0); // Alice
		assertNotNull(a.operationPanel.getContentView().getParent());
		assertEquals(List.of(a.getString(R.string.show_card_dtl), a.getString(R.string.img_description_msg),
				a.getString(R.string.img_description_call), a.getString(R.string.img_description_email)), titles(a));
		tap(a, R.string.img_description_call);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550001", call.getDataString());
	}

	@Test
	public void severalNumbersOpenAChooser() throws Exception {
		ContactsStub.addContact(app, 4, "Dan", new String[] {"5550004", "5550044"}, new String[0]);
		ReceiveCardManageActivity a = start();
		a.operationPanel.init(4);
		tap(a, R.string.img_description_call);
		ListView chooser = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_chooser_view_content);
		assertEquals(2, chooser.getAdapter().getCount());
		chooser.performItemClick(chooser.getAdapter().getView(1, null, chooser), 1, 1);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(call.getDataString().startsWith("tel:55500"));
	}

	static GridView grid(ReceiveCardManageActivity a) {
		return (GridView) a.operationPanel.getContentView().findViewById(R.id.actions_grid);
	}

	static List<String> titles(ReceiveCardManageActivity a) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid(a).getAdapter().getCount(); i++) titles.add(row(a, i).getText().toString());
		return titles;
	}

	static TextView row(ReceiveCardManageActivity a, int i) {
		return (TextView) grid(a).getAdapter().getView(i, null, grid(a)).findViewById(R.id.IDCardOpItemTitle);
	}

	/** taps the panel's action with this title, as ContactActionClickListener gets it */
	static void tap(ReceiveCardManageActivity a, int title) {
		int i = titles(a).indexOf(a.getString(title));
		grid(a).performItemClick(grid(a).getAdapter().getView(i, null, grid(a)), i, i);
	}

	@Test
	public void sortKeysAndSections() throws Exception {
		ContactsStub.addContact(app, 3, "李四", new String[] {"13900000003"}, new String[0]);
		ReceiveCardManageActivity a = start();
		List<String> keys = new ArrayList<String>();
		for (Object o : a.displayList) keys.add(((ListViewItemStruct) o).getSortkey());
		assertEquals(List.of("A", "B", "li", "zhang"), keys);
		String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		assertEquals(2, a.indexView.getPositionForSection(alphabet.indexOf('L')));
		assertEquals(2, a.indexView.getPositionForSection(alphabet.indexOf('C'))); // empty section: the next one
		assertEquals(alphabet.indexOf('Z'), a.indexView.getSectionForPosition(3));
	}

	@Test
	public void searchRanksEarlierMatchesFirst() throws Exception {
		ReceiveCardManageActivity a = start();
		ArrayList hits = CardSearch.getInstance().searchCardInfo(a.cardList, -1, "0001");
		assertEquals(List.of("Alice", "张三"), names(hits)); // 5550001 at 4 before 13800000001 at 8
		assertEquals(List.of("张三"), names(CardSearch.getInstance().searchCardInfo(a.cardList, -1, "三")));
		assertEquals(List.of("Bob"), names(CardSearch.getInstance().searchCardInfo(a.cardList, 4099, "5550")));
	}

	@Test
	public void nameCardOffersDetailsAndRemoveThatDeletesIt() throws Exception {
		ReceiveCardManageActivity a = start();
		a.operationPanel.init(bobCard);
		List<String> titles = titles(a);
		assertTrue(titles.contains(a.getString(R.string.show_card_dtl)));
		assertTrue(titles.contains(a.getString(R.string.remove_card)));
		a.operationPanel.init(1); // a contact: no remove
		assertFalse(titles(a).contains(a.getString(R.string.remove_card)));
		a.operationPanel.init(bobCard);
		tap(a, R.string.remove_card);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirm_btn).performClick();
		assertFalse(CardManager.getInstance().exist(bobCard));
		TestSupport.waitUntil(() -> a.displayList.size() == 2);
		assertNull(a.operationPanel.getContentView().getParent());
	}
}
