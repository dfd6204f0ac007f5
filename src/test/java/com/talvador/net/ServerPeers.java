package com.talvador.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.TextElement;
import com.talvador.location.BumpLocation;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.CardServer;

/**
 * The app's own clients against the replacement server, started in this process on the setting's port. A peer is a
 * second client of the same code: a context whose preferences, and so whose account, are its own.
 */
public final class ServerPeers {
	/** the server on the setting's port; other test runs on this machine may hold it for a while */
	public static HttpServer start(Context app) throws IOException, InterruptedException {
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(app);
		PreferenceManage.getInstance().setPreference(app);
		BumpLocation.Postion = "";
		for (long end = System.currentTimeMillis() + 300000; ; Thread.sleep(200)) {
			try {
				return CardServer.start(8765);
			} catch (BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
	}

	public static Context peer(Context app, final String name) {
		return new ContextWrapper(app) {
			@Override
			public SharedPreferences getSharedPreferences(String file, int mode) {
				return super.getSharedPreferences(name + "_" + file, mode);
			}
		};
	}

	/** signs in as the app does with a saved account; returns the ggid AccountSyncListener kept */
	public static String login(Context ctx, int type, String name) throws InterruptedException {
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccountType = type;
		account.mAccount = account.mAccountName = name;
		AccountCache.saveAccount(ctx, account);
		AccountCache.loginToServer(ctx);
		until(() -> AccountCache.getAccount(ctx).mGGId != null);
		return AccountCache.getAccount(ctx).mGGId;
	}

	/** one request through CardHttp, whose reply only ends the wait */
	public static void send(Context ctx, Consumer<CardHttp> request) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		request.accept(new CardHttp(ctx, new ResponseListener() {
			public void handleData(DataInputStream in) {
				done.countDown();
			}

			public void handleException(Exception e) {
				done.countDown();
			}
		}));
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("no reply");
	}

	/** a card made as the editor makes it (name and mobile elements), saved as an own card of ctx's account */
	public static Card card(Context ctx, String name, String mobile) {
		CardView.init(ctx);
		CardManager manager = CardManager.getInstance();
		CardElement root = new CardElement(ctx, null, null, null);
		root.addElement(text(ctx, root, 204, name));
		root.addElement(text(ctx, root, 201, mobile));
		root.layout(0, 0, CardView.cardWidthPixels, CardView.cardHeightPixels);
		Card card = new Card(ctx, root);
		card.setId(manager.buildId());
		card.setStyle("temp_cute_0");
		if (!manager.saveCardSynchronized(card, 4098)) throw new AssertionError("card not saved");
		manager.bindCardWithAccount(card.getId(), AccountCache.getAccount(ctx));
		return card;
	}

	private static TextElement text(Context ctx, CardElement root, int type, String value) {
		TextElement t = new TextElement(ctx, root);
		t.setType(type);
		t.setText(value);
		return t;
	}

	/** runs the main looper until done holds (replies come on the app's own threads), 15 s at most */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}
}
