/*
 * Clicks each of LoginActivity's four provider icons and runs the ThirdpartyLoginActivity that the
 * click starts, with a shadowed WebView. The test plays the provider's side by handing the
 * WebView's client the address the provider would redirect to. signIn builds that address:
 * Twitter's comes from the server's own 302, and the others are made up locally. Each round then
 * waits for the saved account and checks its type and the next screen.
 */
package com.talvador.gonamecard.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.talvador.gonamecard.AccountManagementActivity;
import com.talvador.gonamecard.LoginActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.TestSupport;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** LoginActivity's four provider icons through ThirdpartyLoginActivity to a saved, server-registered account. */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartyLoginTest {

	@Test
	public void eachIconSignsInWithItsProviderAndSavesTheAccount() throws Exception {
		TestSupport.startServer();
		Context app = RuntimeEnvironment.getApplication();
		// MainActivity has set up the card store before the login screen opens
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(app);
		// Paired by index with types: the icon at position i must produce the account type at
		// position i.
		int[] icons = { R.id.oneIcon, R.id.twoIcon, R.id.threeIcon, R.id.topImage };
		int[] types = { 104, 105, 101, 102 };
		try {
			for (int i = 0; i < icons.length; i++) {
				// Cleared each round so the wait on mGGId only passes on this round's sign-in.
				AccountCache.clearAccout(app);
				LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
				login.findViewById(icons[i]).performClick();
				ThirdpartyLoginActivity screen = Robolectric.buildActivity(ThirdpartyLoginActivity.class,
						shadowOf(login).getNextStartedActivity()).setup().get();
				ShadowWebView web = shadowOf(screen.webView);
				TestSupport.waitUntil(() -> web.getLastLoadedUrl() != null);
				// Fires the client's page-load callbacks before the redirect is offered.
				web.performSuccessfulPageLoadClientCallbacks();
				// the provider's page: the user signs in and the page goes on to the callback address
				web.getWebViewClient().shouldOverrideUrlLoading(screen.webView, signIn(web.getLastLoadedUrl(), screen.callbackUrl));
				TestSupport.waitUntil(() -> AccountCache.getAccount(app).mGGId != null);

				GoNamecardAccount account = AccountCache.getAccount(app);
				assertEquals(types[i], account.mAccountType);
				assertNotNull(account.mAccount);
				assertEquals(AccountManagementActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			}
			assertNotNull(AccountCache.getAccount(app).mHeadIcon); // Twitter's avatar address, from users/show
		} finally {
			TestSupport.stopServer();
			TestSupport.closeDatabase(app);
		}
	}

	/** Where each provider's page sends a signed-in user: Twitter's is the server's stand-in page. */
	static String signIn(String page, String callback) throws Exception {
		if (page.startsWith("http://" + RuntimeEnvironment.getApplication().getString(R.string.server_address))) {
			HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
			// Redirects are not followed, so the 302 itself is read and its Location is returned:
			// the callback with oauth_token and oauth_verifier.
			c.setInstanceFollowRedirects(false);
			return c.getHeaderField("Location");
		} else if (callback.startsWith("sinaauth")) {
			// Any verifier value will do: Weibo.generateAccessToken only checks that one was
			// added.
			return callback + "?oauth_token=" + Uri.parse(page).getQueryParameter("oauth_token") + "&oauth_verifier=v1";
		}
		// Puts the token in the fragment: for example, "cb" becomes
		// "cb#access_token=t123&expires_in=3600", and a "tencentauth" callback gets "?#" instead.
		// nanoTime keeps the tokens distinct across rounds.
		return callback + (callback.startsWith("tencentauth") ? "?#" : "#") + "access_token=t" + System.nanoTime() + "&expires_in=3600";
	}
}
