/*
 * Uses the local server to check two things. A page name already claimed by another signed-in peer
 * is refused in ChangeDomainActivity even when typed in different case. The cached page name, once
 * cleared, is fetched again from the server.
 */
package com.talvador.gonamecard.account;

import static com.talvador.gonamecard.TestSupport.login;
import static com.talvador.gonamecard.TestSupport.send;
import static com.talvador.gonamecard.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.talvador.gonamecard.ChangeDomainActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.TestSupport;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in to the card server (funId 1) with its card restore, the page name (13: refused, get). */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {
	Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Test
	public void aTakenPageNameIsRefusedAndThePageComesFromTheServer() throws Exception {
		// The other account signs in through its own peer context and claims the page name before
		// this app signs in.
		Context bob = TestSupport.peer(app, "bob");
		login(bob, "bob");
		send(bob, h -> h.setDomain("bobspage"));
		login(app, "alice");

		ChangeDomainActivity change = Robolectric.buildActivity(ChangeDomainActivity.class).setup().get();
		EditText name = change.findViewById(R.id.domain_input);
		name.setText("BobsPage");
		change.findViewById(R.id.domain_input_button).performClick();
		// The refusal shows up as the invalid-domain toast, and the activity must stay open.
		waitUntil(() -> app.getString(R.string.text_domain_invalid).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		// the page name from the server (get): the default one that came with the sign-in
		String page = AccountCache.getDomain(app).mDomain;
		assertTrue(page, page.startsWith("http://" + app.getString(R.string.server_address) + "/site/"));
		// Saving an empty CardDomain clears the cache, so the wait can pass only after
		// getDomainFromNet has stored the server's value.
		AccountCache.saveDomain(app, new CardDomain());
		AccountCache.getDomainFromNet(app);
		waitUntil(() -> page.equals(AccountCache.getDomain(app).mDomain));
		assertTrue(AccountCache.getDomain(app).mIsDefaultDomain);
	}
}
