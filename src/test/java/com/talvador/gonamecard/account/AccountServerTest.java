package com.talvador.gonamecard.account;

import static com.talvador.net.ServerPeers.login;
import static com.talvador.net.ServerPeers.send;
import static com.talvador.net.ServerPeers.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.ChangeDomainActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.VersionManager;
import com.talvador.net.ServerPeers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in to the card server (funId 1) with its card restore, the page name (13: refused, get) and the version check (8). */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
	Context app = RuntimeEnvironment.getApplication();
	HttpServer server;

	@Before
	public void start() throws Exception {
		server = ServerPeers.start(app);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void signInOnASecondPhoneRestoresThePublicCard() throws Exception {
		Context phone1 = ServerPeers.peer(app, "phone1");
		String ggid = login(phone1, 3, "alice");
		Card card = ServerPeers.card(phone1, "Alice Smith", "5550101");
		CardManager manager = CardManager.getInstance();
		int version = manager.queryCardVersion(card.getId());
		send(phone1, h -> h.uploadCard(card, 0));
		send(phone1, h -> h.setPublicCard(card.getId(), ""));
		manager.removeCard(card.getId()); // this phone has no account yet: gone here only

		assertEquals(ggid, login(app, 3, "alice"));
		until(() -> manager.getDefaultCardIdInCurrentAccount() == card.getId());
		assertEquals("Alice Smith", manager.getCard(card.getId()).getName());
		assertEquals(version + 1, manager.queryCardVersion(card.getId())); // the server's next version
	}

	@Test
	public void takenPageNameIsRefusedPageAndVersionComeFromTheServer() throws Exception {
		Context bob = ServerPeers.peer(app, "bob");
		login(bob, 3, "bob");
		send(bob, h -> h.setDomain("bobspage"));
		login(app, 3, "alice");

		ChangeDomainActivity change = Robolectric.buildActivity(ChangeDomainActivity.class).setup().get();
		EditText name = change.findViewById(R.id.domain_input);
		name.setText("BobsPage");
		change.findViewById(R.id.domain_input_button).performClick();
		until(() -> app.getString(R.string.text_domain_invalid).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		// the page name from the server (get): the default one that came with the sign-in
		String page = AccountCache.getDomain(app).mDomain;
		AccountCache.saveDomain(app, new CardDomain());
		AccountCache.getDomainFromNet(app);
		until(() -> page.equals(AccountCache.getDomain(app).mDomain));
		assertTrue(AccountCache.getDomain(app).mIsDefaultDomain);

		int[] status = {0};
		VersionManager.checkVersion(app, (ok, s, message, dataUrl) -> status[0] = ok ? s : -1);
		until(() -> status[0] != 0);
		assertEquals(3, status[0]); // VERSION_ACTION_NORMAL: this is the latest version
	}
}
