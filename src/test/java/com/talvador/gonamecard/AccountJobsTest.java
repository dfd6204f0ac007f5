package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.msgcache.MsgCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs of the more tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public final TestRule server = TestSupport.server(RuntimeEnvironment.getApplication());
	Activity app;

	@Before
	public void freshStore() {
		// MainActivity has set up the card store before any of these screens opens
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Class<?> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	/** Logs name in through LoginBase as the login screen does, and keeps the account. */
	static GoNamecardAccount login(String name, String password) throws Exception {
		String reply = new com.talvador.gonamecard.account.LoginBase(RuntimeEnvironment.getApplication(), 3, name, password, null).getResponse();
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccountType = 3;
		account.mAccount = account.mAccountName = name;
		account.mPassword = password;
		account.mGGId = new JSONObject(new JSONObject(reply).getString("ggInfo")).getString("ID");
		AccountCache.saveAccount(RuntimeEnvironment.getApplication(), account);
		AccountCache.loginToServer(RuntimeEnvironment.getApplication());
		Passport.waitFor(() -> AccountCache.isExistDomain(RuntimeEnvironment.getApplication()));
		return account;
	}

	@Test
	public void moreMenuRowsAndTheWebLinkOpenTheirScreens() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Class<?>[] opens = { LoginActivity.class, MessageCenterActivity.class, null, HelpActivity.class, AboutActivity.class };
		for (int row = 0; row < opens.length; row++) {
			if (opens[row] != null) {
				shadowOf(more.getListView()).performItemClick(row);
				assertEquals(opens[row], next(more));
			}
		}
		more.findViewById(R.id.underlinedLink).performClick();
		Intent wap = shadowOf(more).getNextStartedActivity();
		assertEquals(WapCardActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals(2, wap.getIntExtra(WapCardActivity.KEY_LOAD_URL_TYPE, 0));
		assertEquals(Passport.BASE + "/", wap.getStringExtra(WapCardActivity.KEY_LOAD_URL));
	}

	@Test
	public void loginReportsARefusalThenOpensTheAccountPage() throws Exception {
		Passport.create("tester1", "pw1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.accountInput.setText("tester1");
		login.passwordInput.setText("wrong");
		login.findViewById(R.id.login_button).performClick();
		Passport.waitFor(() -> text(R.string.account_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountCache.isExistAccount(login));

		login.passwordInput.setText("pw1");
		login.findViewById(R.id.login_button).performClick();
		Passport.waitFor(login::isFinishing);
		assertEquals(AccountManagementActivity.class, next(login));
		assertEquals("tester1", AccountCache.getAccount(login).mAccountName);
		assertEquals("tester1", PreferenceManage.getInstance().getString("Login_Account_Save", ""));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registerWithTheCaptchaEndsLoggedIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Passport.waitFor(() -> register.captchaDrawable != null);
		Bitmap captcha = ((BitmapDrawable) register.captchaDrawable).getBitmap();
		register.accountInput.setText("newuser1");
		register.passwordInput.setText("secret1");
		register.confirmPasswordInput.setText("secret1");
		register.securityCodeInput.setText(Passport.read(captcha::getPixel, captcha.getWidth(), captcha.getHeight()));
		register.findViewById(R.id.register_button).performClick();
		Passport.waitFor(register::isFinishing);
		assertEquals(AccountManagementActivity.class, next(register));
		GoNamecardAccount account = AccountCache.getAccount(register);
		assertEquals("newuser1", account.mAccountName);
		assertEquals(3, account.mAccountType);
		assertFalse(account.mGGId.isEmpty());
	}

	@Test
	public void accountPageShowsTheAccountAndLogsOutToTheMoreTab() throws Exception {
		Passport.create("tester3", "pw3");
		login("tester3", "pw3");
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		assertEquals("tester3", ((TextView) page.findViewById(R.id.account_name_text)).getText().toString());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.account_avatar_loading).getVisibility()); // no avatar to load

		page.findViewById(R.id.account_action_button).performClick();
		assertFalse(AccountCache.isExistAccount(page));
		Intent main = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.ACTION_SWITCH_TAB, main.getAction());
		assertEquals(MainActivity.TAG_MORE, main.getStringExtra(MainActivity.KEY_TAB_TAG));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LoginActivity.ACTION_LOGIN_OUT.equals(i.getAction())));
	}

	@Test
	public void changePasswordReportsAWrongOldPasswordThenChangesIt() throws Exception {
		Passport.create("tester4", "old4");
		login("tester4", "old4");
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		change.oldPasswordInput.setText("bad4");
		change.newPasswordInput.setText("new4");
		change.confirmPasswordInput.setText("new4");
		change.findViewById(R.id.submit_change_password).performClick();
		Passport.waitFor(() -> text(R.string.change_password_fail).equals(ShadowToast.getTextOfLatestToast()));

		change.oldPasswordInput.setText("old4");
		change.findViewById(R.id.submit_change_password).performClick();
		Passport.waitFor(change::isFinishing);
		assertEquals(text(R.string.change_password_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("new4", AccountCache.getAccount(change).mPassword);
		login("tester4", "new4");

		// a password with the query's own signs in it reaches the server whole
		change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		change.oldPasswordInput.setText("new4");
		change.newPasswordInput.setText("n&w=4+%#");
		change.confirmPasswordInput.setText("n&w=4+%#");
		change.findViewById(R.id.submit_change_password).performClick();
		Passport.waitFor(change::isFinishing);
		login("tester4", "n&w=4+%#");
	}

	@Test
	public void afterLoginLocalCardsAreBoundAndUploadedAndComeBackOnAFreshInstall() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		long id = TestSupport.saveCard(app, 4098, "Mine", "5550101").getId();
		AppStart.open();
		Passport.create("tester10", "pw10");
		login("tester10", "pw10");
		Passport.waitFor(() -> CardManager.getInstance().queryCardVersion(id) > 1
				&& CardManager.getInstance().querySelfCardCount() == 1);
		CardManager.getInstance().setPublicCard(id);
		AppStart.settle();

		CardManager.getInstance().releaseDatabase();
		app.deleteDatabase("gonamecard.db");
		CardManager.getInstance().init(app);
		assertEquals(0, CardManager.getInstance().querySelfCardCount());
		AccountCache.loginToServer(app);
		Passport.waitFor(() -> CardManager.getInstance().querySelfCardCount() == 1);
		assertEquals("Mine", CardManager.getInstance().queryCardName(id));
	}

	@Test
	public void writesMadeWhileLoggedOutAreQueuedAndReplayed() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		long id = TestSupport.saveCard(app, 4098, "Queued", null).getId();
		CardManager.getInstance().uploadCard(id);
		assertTrue(MsgCache.isExistUploadCardCache(app, id));
		Passport.create("tester11", "pw11");
		login("tester11", "pw11");
		CardManager.getInstance().bindCardWithAccount(id, AccountCache.getAccount(app));
		CardManager.getInstance().operateCacheCard();
		Passport.waitFor(() -> !MsgCache.isExistUploadCardCache(app, id));
		assertTrue(CardManager.getInstance().queryCardVersion(id) > 1);
	}

	@Test
	public void aCardMadeWhileTheServerIsAwayReachesItWithItsSnapshotAtTheNextStart() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		stubs.server.CardServer handler = new stubs.server.CardServer(8765, "1.1.0"); // kept across the outage
		TestSupport.stopServer();
		TestSupport.server = stubs.server.CardServer.serve(8765, handler);
		Passport.create("tester12", "pw12");
		login("tester12", "pw12");
		TestSupport.stopServer();
		com.talvador.gonamecard.card.Card card = TestSupport.saveCard(app, 4098, "Offline", null);
		CardManager.getInstance().uploadCard(card); // as the preview's save does
		Passport.waitFor(() -> MsgCache.isExistUploadCardCache(app, card.getId()) && MsgCache.isExistUploadSnapshotCache(app, card.getId()));
		TestSupport.server = stubs.server.CardServer.serve(8765, handler);
		AppStart.open();
		java.net.URL snap = new java.net.URL("http://localhost:8765/f/snap/" + card.getId() + "/l");
		Passport.waitFor(() -> !MsgCache.isExistUploadSnapshotCache(app, card.getId()));
		assertEquals(200, ((java.net.HttpURLConnection) snap.openConnection()).getResponseCode());
		assertFalse(MsgCache.isExistUploadCardCache(app, card.getId()));
	}

	@Test
	public void loginFailureCodesMapToTheirMessages() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[][] codes = { { 400, R.string.system_busy }, { 401, R.string.account_wrong }, { 402, R.string.account_locked },
				{ 403, R.string.account_exists }, { 404, R.string.system_busy4041 }, { 405, R.string.system_busy4041 },
				{ 500, R.string.account_wrong } };
		for (int[] code : codes) {
			login.showServerError(code[0] + ":text");
			assertEquals(text(code[1]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void registerInputsAreCheckedInOrder() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Object[][] cases = { { "", "pw1", "pw1", "1234", R.string.account_not_input },
				{ "12345", "pw1", "pw1", "1234", R.string.account_input_invalid },
				{ "abc", "pw1", "pw1", "1234", R.string.account_input_invalid },
				{ "abcde", "", "", "1234", R.string.password_not_input },
				{ "abcde", "a b", "a b", "1234", R.string.contact_pwd_error },
				{ "abcde", "pw1", "pw2", "1234", R.string.password_inconsistency },
				{ "abcde", "pw1", "pw1", "", R.string.safe_code_not_input },
				{ "abcde", "pw1", "pw1", "12-4", R.string.contact_code_error } };
		for (Object[] c : cases) {
			assertFalse(register.validateInputs((String) c[0], (String) c[1], (String) c[2], (String) c[3]));
			assertEquals(text((Integer) c[4]), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(register.validateInputs("abcde1", "pw1", "pw1", "1234"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registerFailureCodesShowTheirMessages() throws Exception {
		Passport.create("taken1", "pw1");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Passport.waitFor(() -> register.captchaDrawable != null);
		// a wrong captcha (402), then a taken account (403, shown with the general text)
		String[][] cases = { { "fresh1", "0000x" }, { "taken1", null } };
		int[] messages = { R.string.registration_dialog_message_error402, R.string.registration_dialog_message_error401 };
		for (int i = 0; i < cases.length; i++) {
			register.startRegistration(cases[i][0], "pw1", cases[i][1] != null ? cases[i][1] : captchaCode(register));
			String expected = text(messages[i]);
			Passport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& expected.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
		}
	}

	@Test
	public void changeDomainChecksTheNameThenSavesAndAnnouncesIt() throws Exception {
		Passport.create("tester5", "pw5");
		login("tester5", "pw5");
		assertTrue(AccountCache.getDomain(RuntimeEnvironment.getApplication()).mIsDefaultDomain);
		ChangeDomainActivity change = Robolectric.buildActivity(ChangeDomainActivity.class).setup().get();
		change.domainEditText.setText("a!");
		change.findViewById(R.id.domain_input_button).performClick();
		assertEquals(text(R.string.text_domain_tip), ShadowToast.getTextOfLatestToast());

		change.domainEditText.setText("MySite5");
		change.findViewById(R.id.domain_input_button).performClick();
		Passport.waitFor(change::isFinishing);
		assertEquals("http://localhost:8765/site/mysite5", AccountCache.getDomain(change).mDomain);
		assertFalse(AccountCache.getDomain(change).mIsDefaultDomain);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> AccountManagementActivity.ACTION_CHANGE_DOMAIN_SUCCESS.equals(i.getAction())));
	}

	@Test
	public void labelsAreTypedRemovedSuggestedAndSaved() throws Exception {
		Passport.create("tester6", "pw6");
		login("tester6", "pw6");
		LabelActivity labels = Robolectric.buildActivity(LabelActivity.class).setup().get();
		labels.labelInput.setText("java 编程");
		labels.findViewById(R.id.label_button_confirm).performClick();
		assertEquals(2, labels.labelViews.size());
		((View) ((View) labels.labelViews.get(0)).getParent()).performClick();
		assertEquals(1, labels.labelViews.size());
		labels.findViewById(R.id.title_right).performClick();
		Passport.waitFor(labels::isFinishing);

		Passport.create("tester7", "pw7");
		login("tester7", "pw7");
		LabelActivity other = Robolectric.buildActivity(LabelActivity.class).setup().get();
		Passport.waitFor(() -> other.historyFlow.getChildCount() > 0);
		TextView suggestion = (TextView) other.historyFlow.getChildAt(0).findViewById(R.id.lable);
		suggestion.performClick();
		assertEquals(1, other.labelViews.size());
		other.findViewById(R.id.title_right).performClick();
		Passport.waitFor(other::isFinishing);
		LabelActivity again = Robolectric.buildActivity(LabelActivity.class).setup().get();
		Passport.waitFor(() -> again.labelViews.size() == 1);
		assertEquals(suggestion.getText().toString().substring(1), ((TextView) again.labelViews.get(0)).getText().toString());
	}

	@Test
	public void labelLimitsRejectAWholeBatch() {
		LabelActivity labels = Robolectric.buildActivity(LabelActivity.class).setup().get();
		Object[][] cases = { { "abcdefghijklmno", R.string.limited_max_label_length }, { "中文中文中文中文", R.string.limited_max_label_length },
				{ "a-b", R.string.label_filter_ch } };
		for (Object[] c : cases) {
			assertFalse(labels.addLabels(new java.util.ArrayList<Object>(java.util.List.of(c[0]))));
			assertEquals(text((Integer) c[1]), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(labels.addLabels(new java.util.ArrayList<Object>(java.util.List.of("abcdefghijklmn", "中文中文中文中", "x1"))));
		java.util.List<Object> eight = new java.util.ArrayList<Object>();
		for (int i = 0; i < 8; i++) eight.add("l" + i);
		assertFalse(labels.addLabels(eight));
		assertEquals(text(R.string.limited_max_label_num_10), ShadowToast.getTextOfLatestToast());
		assertEquals(3, labels.labelViews.size());
	}

	@Test
	public void theCardWebPageOpensTheDomainWithTheGuideOnce() throws Exception {
		Passport.create("tester8", "pw8");
		login("tester8", "pw8");
		String domain = AccountCache.getDomain(RuntimeEnvironment.getApplication()).mDomain;
		WapCardActivity wap = Robolectric.buildActivity(WapCardActivity.class).setup().get();
		android.webkit.WebView page = (android.webkit.WebView) wap.findViewById(R.id.wap_webview);
		assertEquals(domain, shadowOf(page).getLastLoadedUrl());
		// links on the server stay in the page, others go to the browser
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Passport.BASE + "/");
		assertEquals(Passport.BASE + "/", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/");
		assertEquals("http://example.org/", shadowOf(wap).getNextStartedActivity().getDataString());
		assertTrue(wap.guideShowing);
		wap.guideLayout.performClick();
		wap.dismissGuide(false);
		assertFalse(wap.guideShowing);
		assertFalse(Robolectric.buildActivity(WapCardActivity.class).setup().get().guideShowing);
	}

	@Test
	public void accountPageShowsTheDomainAndPromptsForLabelsWhenThereAreNone() throws Exception {
		Passport.create("tester9", "pw9");
		login("tester9", "pw9");
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		AccountManagementActivity page = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		Passport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		assertEquals(AccountCache.getDomain(page).mDomain, ((TextView) page.findViewById(R.id.account_domain_text)).getText().toString());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LabelActivity.class, next(page));
		page.findViewById(R.id.account_domain_edit_button).performClick();
		assertEquals(ChangeDomainActivity.class, next(page));
	}

	/** The code of the captcha shown now; loads a fresh one first so the server's code is current. */
	static String captchaCode(RegisterActivity register) throws Exception {
		Passport.waitFor(() -> register.progressBar.getVisibility() == View.GONE);
		register.loadCaptchaImage();
		Passport.waitFor(() -> register.progressBar.getVisibility() == View.GONE);
		Bitmap captcha = ((BitmapDrawable) register.captchaDrawable).getBitmap();
		return Passport.read(captcha::getPixel, captcha.getWidth(), captcha.getHeight());
	}
}
