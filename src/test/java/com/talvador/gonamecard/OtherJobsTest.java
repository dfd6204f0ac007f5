/*
 * Covers screens outside the card flow under the server rule: the update check from the more tab,
 * the dialogs UpdateChecker shows for each version reply, the notice at start-up, the help pages,
 * the crash handler's notification and the debug screens reached from TestActivity. The store is
 * reopened empty before every test. Dialogs are read through ShadowDialog.getLatestDialog, and the
 * main looper is idled after each step so that posted changes and layouts take effect before they
 * are checked.
 */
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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvador.bump.BumpTest;
import com.talvador.gonamecard.card.DiyCardTestActivity;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;
import com.talvador.gonamecard.protocol.UpdateChecker;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Update check, help, about's neighbours, the crash report and the debug screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
	Application app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Before
	public void freshStore() {
		CardManager.getInstance().releaseDatabase();
		CardManager.getInstance().init(app);
	}

	/**
	 * Reads the text of a dialog's TextView by id, for the labels of the update dialogs.
	 */
	static String shown(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void checkingForUpdatesFromTheMoreTabAsksTheServer() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Row 2 of the more list starts the check; the dialog shows at once with a progress view
		// and is updated when the reply arrives.
		shadowOf(more.getListView()).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// the server's latest version is this one: the dialog turns into "up to date"
		Passport.waitFor(() -> app.getString(R.string.update_message).equals(shown(dialog, R.id.update_check_btm_update)));
		assertEquals(View.GONE, dialog.findViewById(R.id.update_check_progress).getVisibility());
		// Close is a button below the message
		shadowOf(Looper.getMainLooper()).idle();
		View close = dialog.findViewById(R.id.update_check_btm_later), message = dialog.findViewById(R.id.update_check_btm_update);
		assertTrue(close instanceof Button && message.getBottom() > 0 && close.getTop() >= message.getBottom());
		dialog.findViewById(R.id.update_check_btm_later).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachVersionActionLeadsToItsDialog() throws Exception {
		UpdateChecker checker = UpdateChecker.getInstance();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// a failed check from the more tab says so (after the check's own reply, which is "up to date")
		checker.checkUpdate(false, more);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog before = ShadowDialog.getLatestDialog();
		Passport.waitFor(() -> app.getString(R.string.update_message).equals(shown(before, R.id.update_check_btm_update)));
		// handleVersion is called directly with status -1 and no text or address, after the real
		// reply has been shown; the dialog must then read on_update_context.
		checker.handleVersion(false, -1, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.on_update_context), shown(ShadowDialog.getLatestDialog(), R.id.update_check_btm_update));

		// a silent check shows nothing but the notice (its own reply may come at any time)
		checker.checkUpdate(true, more);
		shadowOf(Looper.getMainLooper()).idle();
		// After a silent checkUpdate, statuses 1 and 3 leave the latest dialog the same object as
		// before, so nothing new was shown.
		for (int status : new int[] { 1, 3 }) {
			checker.handleVersion(true, status, "text", "");
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowDialog.getLatestDialog() == before);
		}
		// a failed check shows nothing while silent
		checker.handleVersion(false, -1, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() == before);

		// Status 2 with a text and an address shows the notice; its update button opens the
		// address with ACTION_VIEW and closes the notice.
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
		// The notice's no-notice button turns isNoticeUpdate off for this context.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_notice_btm_no_notice).performClick();
		assertFalse(checker.isNoticeUpdate(more));
	}

	@Test
	public void theStartShowsTheNoticeOfANewerVersionThatTheServerOffers() throws Exception {
		// The rule's server is stopped, and a CardServer offering a newer version takes its place
		// in TestSupport.server before the app starts.
		TestSupport.stopServer();
		TestSupport.server = stubs.server.CardServer.start(8765, "1.2.0"); // as the README starts it
		AppStart.open();
		// The start-up check answers later, so the test waits until the latest dialog has the
		// notice layout before reading it.
		Passport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_notice_desc) != null);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("Version 1.2.0 is available", shown(notice, R.id.update_notice_desc));
		int below = notice.findViewById(R.id.update_notice_desc).getBottom();
		assertTrue(below > 0 && below <= notice.findViewById(R.id.update_notice_btm_update).getTop());
	}

	@Test
	public void helpFlingsThroughFivePagesAndSkips() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Both events sit at y 100, and the second is further left (x 300 to 100).
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0);
		android.widget.ViewAnimator pages = (android.widget.ViewAnimator) help.findViewById(R.id.help_viewswitcher);
		// With a negative x velocity each fling moves forward. Six flings over five pages (indices
		// 0 to 4) stop at the last page: four advance it and the rest change nothing.
		for (int i = 0; i < 6; i++) help.onFling(right, left, -1000, 0);
		assertEquals(4, pages.getDisplayedChild());
		assertEquals(4, help.currentPage);
		// The events swapped, with a positive velocity, go back one page, to 3.
		help.onFling(left, right, 1000, 0);
		assertEquals(3, help.currentPage);
		help.findViewById(R.id.skip_help_button).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theCrashReportNotifiesWithAnEmailOfTheTrace() {
		// The default handler must be CrashReport; calling it directly runs the report without
		// ending the test thread.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof com.talvador.gonamecard.util.CrashReport);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent email = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The notification opens an ACTION_SEND intent whose text holds the exception's line from
		// the trace.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
	}

	@Test
	public void theDebugScreensOpenAndDoTheirWork() throws Exception {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ListView rows = (ListView) test.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.list);
		rows = test.listView;
		// Each pair holds a TestActivity row and the screen that row must start.
		Object[][] opens = { { 0, PaserCardTest.class }, { 1, ThirdpartyLoginActivity.class }, { 5, SquareSearchActivity.class } };
		for (Object[] row : opens) {
			shadowOf(rows).performItemClick((Integer) row[0]);
			Intent next = shadowOf(test).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
		shadowOf(rows).performItemClick(2);
		assertEquals(105, shadowOf(test).getNextStartedActivity().getIntExtra("LOG_TYPE", 0));

		// BackupTest then RestoreTest into an empty store
		long id = TestSupport.saveCard(app, 4098, "Saved", "5550102").getId();
		// Row 3 backs up the store. The store is then released, its database deleted and reopened,
		// so the card's name reads null before row 4 restores the name and mobile number.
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
		// The parser screen lists each card as its file name, a colon and the card name; card 5
		// named Saved shows as "5.per: Saved".
		assertEquals(id + ".per: Saved", parser.listView.getAdapter().getItem(0));

		NetActivity net = Robolectric.buildActivity(NetActivity.class).setup().get();
		// pushScan talks to the server, and the wait ends when that exact toast text appears.
		net.pushScan();
		Passport.waitFor(() -> "协议读取正确".equals(ShadowToast.getTextOfLatestToast()));
		// ShareActivity is only built, so its setup must complete without an exception.
		Robolectric.buildActivity(ShareActivity.class).setup();

		// DiyCardTestActivity opens a card file of its folder in the editor
		File folder = new File("/sdcard/namecard_temp/"), file = new File(folder, id + ".per");
		// The empty card file must exist while DiyCardTestActivity is built, because the list's
		// entries are taken then. The file and folders are removed afterwards, and the list still
		// holds the name.
		folder.mkdirs();
		file.createNewFile();
		DiyCardTestActivity files = Robolectric.buildActivity(DiyCardTestActivity.class).setup().get();
		file.delete();
		folder.delete();
		folder.getParentFile().delete(); // when empty
		ListView list = (ListView) ((ViewGroup) files.findViewById(android.R.id.content)).getChildAt(0);
		int row = 0;
		while (!file.getName().equals(list.getAdapter().getItem(row))) row++;
		// The folder may hold other files, so the row is found by name instead of assuming
		// position 0.
		shadowOf(list).performItemClick(row);
		Intent edit = shadowOf(files).getNextStartedActivity();
		assertEquals(DiyNameCardActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(file.getName(), edit.getStringExtra("key_card_name"));
		// The editor gets the file name and card type 4098.
		assertEquals(4098, edit.getIntExtra("key_card_type", 0));

		// BumpTest vibrates on a bump
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before BumpTest is built, so the activity can find it during
		// setup.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Robolectric.buildActivity(BumpTest.class).setup();
		// The first reading rests at 9.8 on z. The second adds 29.4 on x, three times that, with
		// the timestamp TestSupport.sensorTime gives for 20. The vibrator must then have run for
		// 200 milliseconds.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(TestSupport.sensorTime(2000)).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(TestSupport.sensorTime(20)).setValues(new float[] { 29.4f, 0, 9.8f }).build());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Passport.waitFor(() -> shadowOf(vibrator).getMilliseconds() == 200);
	}
}
