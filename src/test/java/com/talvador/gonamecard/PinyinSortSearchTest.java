package com.talvador.gonamecard;

import static com.talvador.gonamecard.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.provider.ContactsContract;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.data.DataProvider;
import com.talvador.gonamecard.search.CardSearch;
import com.talvador.gonamecard.selfdefui.CustomAlphabetIndexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.ContactsStub;

/** Names in Chinese sort under their pinyin initial and are found by initials, full pinyin or characters (Hanzi2Pinyin, NdkPySearch). */
@RunWith(RobolectricTestRunner.class)
public class PinyinSortSearchTest {
	static final String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // the index bar's sections
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DataProvider.build(app);
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
	}

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(app);
	}

	@Test
	public void receivedChineseCardSortsUnderItsInitialAndIsFound() throws Exception {
		TestSupport.saveCard(app, 4099, "Bob", "5550002");
		TestSupport.saveCard(app, 4099, "王小明", "13800000001");
		TestSupport.saveCard(app, 4099, "Zoe", "5550003");
		ReceiveCardManageActivity a = Robolectric.buildActivity(ReceiveCardManageActivity.class).setup().get();
		TestSupport.waitUntil(() -> a.loaderThread == null);
		assertEquals(List.of("Bob", "王小明", "Zoe"), names(a.displayList));
		assertEquals(ALPHABET.indexOf('W'), a.indexView.getSectionForPosition(1));
		assertEquals(1, a.indexView.getPositionForSection(ALPHABET.indexOf('W')));
		for (String query : new String[] {"wxm", "wangxiaoming", "小明"}) {
			a.searchEditText.setText(query);
			assertEquals(query, List.of("王小明"), names(a.displayList));
		}
	}

	@Test
	public void sortsByFirstReadingAmongLatinNamesAfterAContactWasOpened() throws Exception {
		ContactsStub.addContact(app, 1, "张三", new String[] {"13800000001"}, new String[0]);
		TestSupport.saveCard(app, 4099, "alice", "5550001");
		TestSupport.saveCard(app, 4099, "陈红", "5550002");
		TestSupport.saveCard(app, 4099, "Dave", "5550003");
		TestSupport.saveCard(app, 4099, "8号", "5550004");
		// a contact's details read through ContactOperater, which loads the shared Hanzi2Pinyin with R.raw.duoyin
		assertNotNull(CardManager.getInstance().getCardInfo(1));
		ArrayList list = DataProvider.getInstance().getAllReceivedNamecard();
		assertEquals(List.of("8号", "alice", "陈红", "Dave", "张三"), names(list));
		CustomAlphabetIndexer indexer = new CustomAlphabetIndexer(list, ALPHABET);
		StringBuilder sections = new StringBuilder();
		for (int i = 0; i < list.size(); i++) sections.append(ALPHABET.charAt(indexer.getSectionForPosition(i)));
		assertEquals("#ACDZ", sections.toString());
		assertEquals(2, indexer.getPositionForSection(ALPHABET.indexOf('C')));
	}

	@Test
	public void matchesAnyReadingLatinLettersAndRanksEarlierStartsFirst() throws Exception {
		TestSupport.saveCard(app, 4099, "单田芳", "5550001");
		TestSupport.saveCard(app, 4099, "田七", "5550002");
		TestSupport.saveCard(app, 4099, "Bob Smith", "5550003");
		ArrayList list = DataProvider.getInstance().getAllReceivedNamecard();
		CardSearch search = CardSearch.getInstance();
		// 单 reads dan, chan or shan: each finds it, whole or by initials, and a syllable may stop short
		assertEquals(List.of("单田芳"), names(search.searchCardInfo(list, -1, "dtf")));
		assertEquals(List.of("单田芳"), names(search.searchCardInfo(list, -1, "shantianfang")));
		assertEquals(List.of("单田芳"), names(search.searchCardInfo(list, -1, "chantf")));
		assertEquals(List.of("Bob Smith"), names(search.searchCardInfo(list, -1, "SMITH")));
		assertEquals(List.of("田七", "单田芳"), names(search.searchCardInfo(list, -1, "tian")));
		assertEquals(List.of("单田芳"), names(search.searchCardInfo(list, -1, "田芳")));
		// a miss: out of order, a reading the name lacks, characters it doesn't hold
		assertEquals(List.of(), search.searchCardInfo(list, -1, "ft"));
		assertEquals(List.of(), search.searchCardInfo(list, -1, "tiangf"));
		assertEquals(List.of(), search.searchCardInfo(list, -1, "芳田"));
	}
}
