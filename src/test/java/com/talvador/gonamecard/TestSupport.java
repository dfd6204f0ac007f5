/*
 * Static helpers shared by the Robolectric tests. They build and save cards through CardView,
 * CardManager and CardElement, start and stop a local HTTP card server on port 8765, and simulate
 * peers by wrapping the application context so each peer gets its own preference files. They also
 * send single CardHttp requests and block until the listener answers. The static server field is
 * state shared by all tests: startServer sets it and stopServer clears it, so calls must come in
 * pairs, and the server rule does that around each test. Asynchronous work is awaited by combining
 * waitUntil, which drains the main looper, with the latches inside Listener.
 */
package com.talvador.gonamecard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.card.CardSnapshot;
import com.talvador.gonamecard.data.ListViewItemStruct;
import com.talvador.gonamecard.resource.DatabaseHelper;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.gonamecard.util.Util;
import com.talvador.location.BumpLocation;
import com.talvador.net.CardHttp;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import stubs.server.CardServer;

/**
 * Shared by the tests of the receivecard, square and share tabs: cards made the way the editor makes them (a card
 * element holding typed text elements), the replacement server, and peers. A peer is a second client of the same
 * code: the app's classes over a context whose preferences, and so whose account, are its own.
 */
public final class TestSupport {
	/**
	 * Type codes passed to TextElement.setType for the name and mobile fields of every card these
	 * helpers build.
	 */
	static final int NAME = 204, MOBILE = 201;
	/**
	 * Null while no server runs. Because startServer loops only while it is null, a second
	 * startServer without stopServer returns at once.
	 */
	static HttpServer server;

	/**
	 * Seeded once from System.nanoTime when the class loads and only ever increased, so timestamps
	 * handed out in later tests never go backwards.
	 */
	private static long sensorClock = System.nanoTime();

	/** sensor event times, in ns, that keep rising across tests: BumpDetector's state is static */
	public static long sensorTime(long stepMs) {
		// Adds the step converted to ns and returns the new value; e.g. stepMs 2000 advances the
		// clock by 2,000,000,000 ns. The arithmetic is in long because stepMs is a long.
		return sensorClock += stepMs * 1000000;
	}

	/** runs the main looper until a condition holds: the app's requests and loaders answer from their own threads */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for up to 15 s. Each round drains the main looper before testing the
		// condition, so callbacks posted from background threads have run. Past the deadline it
		// fails the test with an AssertionError.
		for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}

	/** a finger's tap at the middle of a view in a list: the list gets the touch and hands it on, as the screen does */
	public static void tap(View list, View target) {
		// Coordinates are made relative to the list by offsetting the target's window position by
		// the list's. E.g. a list at y 100 and a 200 px target at y 300 give y = 200 + 100 = 300.
		int[] l = new int[2], t = new int[2];
		list.getLocationInWindow(l);
		target.getLocationInWindow(t);
		float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
		// Both events share the same down time; the up is stamped 50 ms later so the pair reads as
		// a short tap.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Drains the looper so any click handling the list posts has run before the caller checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a card on the SD card only, as a peer's own card is on its own phone */
	public static Card buildCard(Context ctx, String name, String mobile) {
		// Both inits run first because the card size fields and buildId below come from CardView
		// and CardManager.
		CardView.init(ctx);
		CardManager.getInstance().init(ctx);
		CardElement root = new CardElement(ctx, null, null, null);
		root.addElement(text(ctx, root, NAME, name));
		// A null mobile gives a card with only the name element.
		if (mobile != null) root.addElement(text(ctx, root, MOBILE, mobile));
		// The root is laid out at the full card size before Card wraps it.
		root.layout(0, 0, CardView.cardWidthPixels, CardView.cardHeightPixels);
		Card card = new Card(ctx, root);
		card.setId(CardManager.getInstance().buildId());
		card.setStyle("temp_cute_0");
		// This only writes the card's file; registering it in CardManager's store is left to
		// saveCard. A false result fails the test at once.
		if (!card.saveCardToSdSynchronization()) throw new AssertionError("card not written");
		return card;
	}

	/**
	 * Makes one typed text element under root; the caller still adds it to the root, as buildCard
	 * does.
	 */
	private static TextElement text(Context ctx, CardElement root, int type, String value) {
		TextElement t = new TextElement(ctx, root);
		t.setType(type);
		t.setText(value);
		return t;
	}

	/** a card saved by CardManager as the given type (4098 own, 4099 received) */
	public static Card saveCard(Context ctx, int cardType, String name, String mobile) {
		// The file is written first through buildCard, then the card is recorded under cardType; a
		// failure in either step throws AssertionError.
		Card card = buildCard(ctx, name, mobile);
		if (!CardManager.getInstance().saveCardSynchronized(card, cardType)) throw new AssertionError("card not saved");
		return card;
	}

	public static Card ownCard(Context ctx, String name, String mobile) {
		return saveCard(ctx, 4098, name, mobile);
	}

	/** the names of a list's cards, in its order */
	public static List<String> names(List<?> list) {
		List<String> names = new ArrayList<String>();
		// Every element must be a ListViewItemStruct, otherwise the cast throws
		// ClassCastException. An empty list gives an empty result.
		for (Object o : list) names.add(((ListViewItemStruct) o).getNamecardInfo().mName);
		return names;
	}

	/** closes the app's database, which the DatabaseHelper singleton would otherwise carry into the next test */
	public static void closeDatabase(Context ctx) {
		DatabaseHelper.getInstance(ctx).close();
	}

	/** on the app's port (server_address); waits while another run holds it */
	public static void startServer() throws IOException, InterruptedException {
		// Retries every 500 ms while the port is taken, for up to 120 s, then rethrows that
		// BindException. Any other IOException propagates at once.
		for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
			try {
				server = CardServer.start(8765);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	public static void stopServer() {
		// Must follow a successful startServer, since the field is used without a check. Clearing
		// it lets the next startServer bind again.
		server.stop(0);
		server = null;
	}

	/**
	 * the server for each test, with the card store and preferences as the app's start sets them up; after the test
	 * the server stops and the database closes
	 */
	public static TestRule server(final Context app) {
		// after runs even when the test fails, so the port and the DatabaseHelper singleton are
		// always released for the next test. before starts the server ahead of the inits that may
		// contact it.
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				startServer();
				CardManager.getInstance().init(app);
				PreferenceManage.getInstance().setPreference(app);
			}

			@Override
			protected void after() {
				stopServer();
				closeDatabase(app);
			}
		};
	}

	/**
	 * Every preferences file opened through the wrapper gets the name as a prefix, e.g. name "b"
	 * and file "prefs" give "b_prefs". Peers therefore keep separate accounts inside one app.
	 * getApplicationContext returns the wrapper itself, so code that switches to the application
	 * context keeps the prefix.
	 */
	public static Context peer(Context app, final String name) {
		return new ContextWrapper(app) {
			@Override
			public SharedPreferences getSharedPreferences(String file, int mode) {
				return super.getSharedPreferences(name + "_" + file, mode);
			}

			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
	}

	/** signs in as the app does with a saved account: the server finds or makes it, AccountSyncListener keeps its ggid */
	public static void login(Context ctx, String name) throws InterruptedException {
		// The same string is used as account and account name, with account type 3. loginToServer
		// answers later, so completion is detected by the cached account gaining an mGGId, or the
		// test fails after waitUntil's 15 s.
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccount = name;
		account.mAccountName = name;
		account.mAccountType = 3;
		AccountCache.saveAccount(ctx, account);
		AccountCache.loginToServer(ctx);
		waitUntil(() -> AccountCache.getAccount(ctx).mGGId != null);
	}

	/** a signed-in peer at a position ("longitude_latitude") whose card and snapshot are on the server */
	public static Card peerWithCard(Context app, String account, String cardName, String mobile, String position,
			boolean makePublic) throws InterruptedException {
		Context peer = peer(app, account);
		// BumpLocation.Postion is static and shared with the app under test. It is set to the
		// peer's position for its sign-in and uploads, then restored before returning.
		String here = BumpLocation.Postion;
		BumpLocation.Postion = position;
		login(peer, account);
		// The card is built with the app context, so its files land in the shared card storage.
		// The uploads go through the peer context, so they are made under the peer's account.
		Card card = buildCard(app, cardName, mobile);
		send(peer, http -> http.uploadCard(card, 0));
		CardSnapshot snapshot = new CardSnapshot(); // as CardManager.uploadCardSnapshot sends it
		snapshot.mCardId = card.getId();
		snapshot.mSnapshotName = card.getSnapShotName();
		snapshot.mWidth = 800;
		snapshot.mHeight = 480;
		// The snapshot bytes come from the snapshot file CardManager keeps for the card's id.
		snapshot.mSnapshotBuffer = Util.readFileData(CardManager.getCardSnapshotFilePath(card.getId()));
		send(peer, http -> http.uploadSnapshot(snapshot));
		// Only when makePublic is set is the card made public, with an empty second argument.
		if (makePublic) send(peer, http -> http.setPublicCard(card.getId(), ""));
		BumpLocation.Postion = here;
		return card;
	}

	/**
	 * One call on a CardHttp, written as a lambda such as h -> h.setDomain(...).
	 */
	public interface Request {
		void send(CardHttp http);
	}

	/**
	 * Reads a reply body; an IOException thrown here becomes an AssertionError inside
	 * Listener.handleData.
	 */
	public interface Reply {
		void read(DataInputStream in) throws IOException;
	}

	/** one request through CardHttp, waited for */
	public static void send(Context ctx, Request request) throws InterruptedException {
		// The empty reader ignores the body, so only the reply's arrival is waited for.
		send(ctx, request, in -> { });
	}

	public static void send(Context ctx, Request request, final Reply reply) throws InterruptedException {
		Listener listener = new Listener() {
			@Override
			protected void read(DataInputStream in) throws IOException {
				reply.read(in);
			}
		};
		// A fresh CardHttp is bound to ctx on each call, so a peer context sends under the peer's
		// account. The request must reach the listener within 10 s, or the test fails.
		request.send(new CardHttp(ctx, listener));
		if (!listener.await(10)) throw new AssertionError("no reply");
	}

	/** a listener of the app's requests that reads the reply (nothing, unless overridden) and can be waited for */
	public static class Listener implements ResponseListener {
		/**
		 * Released once on data or on an exception, so await returns true in both cases and cannot
		 * tell a failure from a reply.
		 */
		final CountDownLatch done = new CountDownLatch(1);

		protected void read(DataInputStream in) throws IOException {
		}

		public void handleData(DataInputStream in) {
			try {
				read(in);
			} catch (IOException e) {
				// Read errors fail the test, and the finally block still releases the latch so the
				// waiting thread does not hang until its timeout.
				throw new AssertionError(e);
			} finally {
				done.countDown();
			}
		}

		/**
		 * A failed request only releases the latch and drops the exception, so callers must check
		 * what their reader stored.
		 */
		public void handleException(Exception e) {
			done.countDown();
		}

		/** true when the reply or the failure came within the seconds given */
		public boolean await(long seconds) throws InterruptedException {
			return done.await(seconds, TimeUnit.SECONDS);
		}
	}
}
