/*
 * Drives one card through a running server from two logged-in contexts: alice's publishes and
 * uploads the card and replays cached requests, and bob's pages through random cards, downloads
 * the card file through a relay and fetches its snapshot. The server rule wraps each test. The
 * manager's calls finish later, so each step waits with waitUntil for the condition that step
 * makes true. The relay halves its first, unranged reply and records every Range request with the
 * upstream reply code, so the test can see that FileDownload resumed exactly once. The order
 * matters: the card must be public and uploaded before bob can list it, and the delete comes last
 * so the final fetch fails.
 */
package com.talvador.gonamecard;

import static com.talvador.gonamecard.TestSupport.login;
import static com.talvador.gonamecard.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.FileDownload;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card goes up (funIds 14, 2, 15), others find it (19, 18) and fetch its file and snapshot, then it is deleted (9). */
@RunWith(RobolectricTestRunner.class)
public class CardServerTest {
	/**
	 * alice's context; TestSupport.peer derives bob's second context from it
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Test
	public void publicCardIsListedFetchedWithRangeAndDeleted() throws Exception {
		login(app, "alice");
		Card card = TestSupport.ownCard(app, "Alice Smith", "5550101");
		// the version is read before publishing; each upload that comes back moves it on by one,
		// so the waits compare against version + 1 and then version + 2
		long id = card.getId();
		CardManager manager = CardManager.getInstance();
		int version = manager.queryCardVersion(id);
		manager.setPublicCard(id); // not on the server yet: status 2 keeps it for later and uploads the card
		// waiting on the version instead of sleeping: it changes only once the upload has been
		// answered
		waitUntil(() -> manager.queryCardVersion(id) == version + 1);
		assertTrue(MsgCache.isExistPublicCardCache(app, id));
		manager.operateCacheCard(); // the kept request again: status 1 clears it
		waitUntil(() -> !MsgCache.isExistPublicCardCache(app, id));
		manager.uploadCard(card); // an edit goes up: the next version comes back
		waitUntil(() -> manager.queryCardVersion(id) == version + 2);

		Context bob = TestSupport.peer(app, "bob");
		login(bob, "bob");
		Pages pages = new Pages();
		CardListAdapter random = new CardListAdapter(bob);
		random.setLoadListener(pages);
		random.requestRandomCards();
		// await returns only after the loader reports the end, so the list holds every page;
		// get(0) expects alice's card to be listed first
		CardInfoBean found = pages.await().get(0);
		assertEquals(id, found.mId);
		assertEquals(1, found.mType);
		assertEquals("Alice Smith", found.mCardName);

		// the file through a connection that drops halfway: FileDownload asks for the rest with a Range
		List<String> ranges = new CopyOnWriteArrayList<>();
		String address = app.getString(R.string.server_address);
		// the relay listens on a free local port and forwards to the configured server address
		HttpServer relay = relay("http://" + address, ranges);
		try {
			// swapping the host in mPerUrl sends the download through the relay, whose first reply
			// is cut in half
			Got file = Got.get(bob, found.mPerUrl.replace(address, "localhost:" + relay.getAddress().getPort()));
			assertEquals(1, ranges.size());
			// each entry is the Range header, a space and the upstream code: e.g. "bytes= 500-
			// 206" if 500 bytes had arrived, with a non-zero start and a partial-content reply
			assertTrue(ranges.get(0), ranges.get(0).matches("bytes= [1-9][0-9]*- 206"));
			// parsing the joined halves back into a card with the right name shows that the file
			// arrived whole
			assertEquals("Alice Smith", manager.getCard(file.data).getName());
		} finally {
			// stopping in finally frees the port even when an assertion above fails
			relay.stop(0);
		}
		// the snapshot comes straight from the server and must match the local snapshot file byte
		// for byte
		assertArrayEquals(Util.readFileData(CardManager.getCardSnapshotFilePath(id)), Got.get(bob, found.mSnapshotLargeUrl).data);

		MsgCache.cacheDeleteCard(app, id); // a delete that failed before is replayed: status 1 clears it
		manager.operateCacheCard();
		waitUntil(() -> !MsgCache.isExistDeleteCardCache(app, id));
		// after the delete, the same file URL yields an error instead of data
		assertTrue(Got.get(bob, found.mPerUrl).error != null);
	}

	/** what a list adapter's loader reports: the cards of each page, then the end (count 0) */
	static final class Pages implements onCardLoadListener {
		/**
		 * collects across pages; cleared by nothing, so one Pages serves one listing
		 */
		final List<CardInfoBean> cards = new ArrayList<>();
		boolean ended;

		List<CardInfoBean> await() throws InterruptedException {
			waitUntil(() -> ended);
			return cards;
		}

		public void onEndLoadingCard(int count, Object page) {
			// a non-zero count carries that page's cards as the page object
			if (count == 0) ended = true;
			else cards.addAll((List<CardInfoBean>) page);
		}

		public void onLoadingExceptionOccurred(int code, String text, Object o) {
			// any loading error fails the test at once with the server's text
			throw new AssertionError(text);
		}

		public void onStartLoadingCard() {
		}
	}

	/** one FileDownload, run on this thread as setRequest does */
	static final class Got implements FileDownload.DownloadListener {
		byte[] data;
		Exception error;

		/**
		 * setRequest runs on this thread, so data or error is already set when get returns
		 */
		static Got get(Context ctx, String url) {
			Got got = new Got();
			new FileDownload(ctx, url, got).setRequest();
			return got;
		}

		public void handleData(byte[] data) {
			this.data = data;
		}

		public void handleException(Exception e) {
			error = e;
		}
	}

	/** a relay to the server that cuts its first reply short, as a dropped connection does; it keeps the Range requests and their reply codes */
	static HttpServer relay(String server, List<String> ranges) throws IOException {
		// port 0 takes any free port; a backlog of 0 leaves the system default
		HttpServer relay = HttpServer.create(new InetSocketAddress(0), 0);
		relay.createContext("/", ex -> {
			// forwards the same path and query to the real server
			HttpURLConnection c = (HttpURLConnection) new URL(server + ex.getRequestURI()).openConnection();
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null) c.setRequestProperty("Range", range);
			// the whole upstream body is read first so its length is known for the reply headers
			byte[] body = c.getInputStream().readAllBytes();
			if (range != null) ranges.add(range + " " + c.getResponseCode());
			// the full length is announced even when only half is written, so the client sees its
			// body end early
			ex.sendResponseHeaders(c.getResponseCode(), body.length);
			// only a request without Range is cut short: a ranged one gets its whole remainder, so
			// exactly one resume is needed
			ex.getResponseBody().write(body, 0, range == null ? body.length / 2 : body.length);
			// closing ends the exchange, and with it the short body
			ex.close();
		});
		relay.start();
		return relay;
	}
}
