package com.talvador.gonamecard.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvador.gonamecard.R;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches uncaught exceptions: posts a crash notification whose tap opens an e-mail with the
 * stack trace to the report address, then hands the exception on to the previous handler, which
 * ends the process as before.
 */
public class CrashReport implements Thread.UncaughtExceptionHandler {

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public void start(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			notifyCrash(ex);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void notifyCrash(Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.error_reportemail)});
		email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.crash_subject));
		email.putExtra(Intent.EXTRA_TEXT, trace.toString());
		email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification notification = new Notification(android.R.drawable.stat_notify_error,
				context.getText(R.string.crash_notif_ticker_text), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, context.getText(R.string.crash_notif_title),
				context.getText(R.string.crash_notif_text),
				PendingIntent.getActivity(context, 0, email, PendingIntent.FLAG_CANCEL_CURRENT));
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(R.string.crash_notif_title, notification);
	}
}
