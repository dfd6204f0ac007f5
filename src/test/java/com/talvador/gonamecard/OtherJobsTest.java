package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;
import com.talvador.gonamecard.protocol.UpdateChecker;
import com.talvador.gonamecard.protocol.VersionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update check, help, about's neighbours, the crash report and the debug screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
	HttpServer server;
	Application app;

	@Before
	public void startServer() throws Exception {
		server = Passport.server();
		app = RuntimeEnvironment.getApplication();
		PreferenceManage.getInstance().setPreference(app);
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(app);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static String shown(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void checkingForUpdatesFromTheMoreTabAsksTheServer() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		int[] reply = { 0 };
		VersionManager.checkVersion(more, (success, status, message, url) -> reply[0] = success ? status : -1);
		Passport.waitFor(() -> reply[0] != 0);
		// the server's latest version is this one: "normal"
		assertEquals(3, reply[0]);

		shadowOf(more.getListView()).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The host runs the posted dialog steps only when idled, so the reply may come before the
		// dialog shows; it is handed in again once the dialog is up, as on a phone.
		UpdateChecker.getInstance().handleVersion(true, reply[0], "", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.update_message), shown(dialog, R.id.update_check_btm_update));
		assertEquals(View.GONE, dialog.findViewById(R.id.update_check_progress).getVisibility());
		dialog.findViewById(R.id.update_check_btm_later).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachVersionActionLeadsToItsDialog() {
		UpdateChecker checker = UpdateChecker.getInstance();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		checker.checkUpdate(true, more);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog before = ShadowDialog.getLatestDialog();
		for (int status : new int[] { 1, 3, 4, 5, 6 }) {
			checker.handleVersion(true, status, "text", "");
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowDialog.getLatestDialog() == before);
		}
		// a failed check shows nothing while silent
		checker.handleVersion(false, -1, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() == before);

		checker.handleVersion(true, 2, "Version 9 is out", "http://localhost:8765/");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("Version 9 is out", shown(notice, R.id.update_notice_desc));
		notice.findViewById(R.id.update_notice_btm_update).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8765/", browser.getDataString());
		assertFalse(notice.isShowing());

		checker.handleVersion(true, 2, "again", "http://localhost:8765/");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_notice_btm_no_notice).performClick();
		assertFalse(checker.isNoticeUpdate(more));

		checker.checkUpdate(false, more);
		shadowOf(Looper.getMainLooper()).idle();
		checker.handleVersion(false, -1, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.on_update_context), shown(ShadowDialog.getLatestDialog(), R.id.update_check_btm_update));
	}

	@Test
	public void helpFlingsThroughFivePagesAndSkips() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0);
		android.widget.ViewAnimator pages = (android.widget.ViewAnimator) help.findViewById(R.id.help_viewswitcher);
		for (int i = 0; i < 6; i++) help.onFling(right, left, -1000, 0);
		assertEquals(4, pages.getDisplayedChild());
		assertEquals(4, help.currentPage);
		help.onFling(left, right, 1000, 0);
		assertEquals(3, help.currentPage);
		help.findViewById(R.id.skip_help_button).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theCrashReportNotifiesWithAnEmailOfTheTrace() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof com.talvador.gonamecard.util.CrashReport);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent email = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
	}

	@Test
	public void theDebugScreensOpenAndDoTheirWork() throws Exception {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ListView rows = (ListView) test.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.list);
		rows = test.listView;
		Object[][] opens = { { 0, PaserCardTest.class }, { 1, ThirdpartyLoginActivity.class }, { 5, SquareSearchActivity.class } };
		for (Object[] row : opens) {
			shadowOf(rows).performItemClick((Integer) row[0]);
			Intent next = shadowOf(test).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
		shadowOf(rows).performItemClick(2);
		assertEquals(105, shadowOf(test).getNextStartedActivity().getIntExtra("LOG_TYPE", 0));

		// BackupTest then RestoreTest into an empty store
		long id = TestCards.make(app, 4098, "Saved", "5550102").getId();
		shadowOf(rows).performItemClick(3);
		assertEquals("BackupTest: true", ShadowToast.getTextOfLatestToast());
		CardManager.getInstance().releaseDatabase();
		app.deleteDatabase("gonamecard.db");
		CardManager.getInstance().init(app);
		assertNull(CardManager.getInstance().queryCardName(id));
		shadowOf(rows).performItemClick(4);
		assertEquals("RestoreTest: true", ShadowToast.getTextOfLatestToast());
		assertEquals("Saved", CardManager.getInstance().queryCardName(id));
		assertEquals("5550102", CardManager.getInstance().queryMobile(id)[0]);

		PaserCardTest parser = Robolectric.buildActivity(PaserCardTest.class).setup().get();
		assertEquals(id + ".per: Saved", parser.listView.getAdapter().getItem(0));

		NetActivity net = Robolectric.buildActivity(NetActivity.class).setup().get();
		net.pushScan();
		Passport.waitFor(() -> "协议读取正确".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(ShareActivity.class).setup();
	}
}
