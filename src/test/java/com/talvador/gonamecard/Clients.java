package com.talvador.gonamecard;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.Card;
import com.talvador.location.BumpLocation;
import com.talvador.net.CardHttp;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.CardServer;

/**
 * The app against the replacement server. A peer is a second client of the same code: the app's classes over a
 * context whose preferences, and so whose account, are its own.
 */
final class Clients {
	static HttpServer server;

	/** on the app's port (server_address); waits while another run holds it */
	static void startServer() throws IOException, InterruptedException {
		for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
			try {
				server = CardServer.start(8765);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	static void stopServer() {
		server.stop(0);
		server = null;
	}

	static Context peer(Context app, final String name) {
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
	static void login(Context ctx, String name) throws InterruptedException {
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccount = name;
		account.mAccountName = name;
		account.mAccountType = 3;
		AccountCache.saveAccount(ctx, account);
		AccountCache.loginToServer(ctx);
		Wait.until(() -> AccountCache.getAccount(ctx).mGGId != null);
	}

	/** a signed-in peer at a position ("longitude_latitude") whose card is on the server, public or not */
	static Card peerWithCard(Context app, String account, String cardName, String mobile, String position,
			boolean makePublic) throws InterruptedException {
		Context peer = peer(app, account);
		BumpLocation.Postion = position;
		login(peer, account);
		Card card = TestCards.build(app, cardName, mobile);
		send(peer, http -> http.uploadCard(card, 0));
		if (makePublic) send(peer, http -> http.setPublicCard(card.getId(), ""));
		BumpLocation.Postion = "";
		return card;
	}

	interface Request {
		void send(CardHttp http);
	}

	/** one request through CardHttp, waited for */
	static void send(Context ctx, Request request) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		request.send(new CardHttp(ctx, new ResponseListener() {
			public void handleData(DataInputStream in) {
				done.countDown();
			}

			public void handleException(Exception e) {
				done.countDown();
			}
		}));
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("no reply");
	}
}
