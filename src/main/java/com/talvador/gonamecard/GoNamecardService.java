package com.talvador.gonamecard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.net.CardHttp;
import com.talvador.net.FileDownload;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that polls for messages, stores them per account and shows an unread-count
 * notification.
 */
public class GoNamecardService extends Service {

	private NotificationManager notificationManager;
	/**
	 * 30000 ms, so one poll every 30 seconds.
	 */
	private final long pollInterval = 30000;
	Runnable pollRunnable;

	/**
	 * 1 is Service.START_STICKY, so the system restarts the service after killing it.
	 */
	private final int startCommandResult = 1;
	private final int secondCommandCode = 2;

	private Binder binder = new GBinder(this);
	Handler messageHandler = new PollHandler(this);
	FileDownload.DownloadListener downloadListener = new ServiceDownloadListener(this);

	final void pollMessages() {
		PollMessageResponseListener listener = new PollMessageResponseListener(
				this);
		CardHttp http = new CardHttp(this, listener);
		http.pollMsgList();
	}

	void showNotification(int unreadedMessageCount) {
		if (unreadedMessageCount > 0) {
			String tickerText = unreadedMessageCount
					+ " "
					+ getResources().getText(R.string.new_message,
							"New Messages");
			// Uses one notification id, so a new count replaces the old notification. Example: "3
			// New Messages".
			notificationManager.cancel(R.string.new_message);
			Notification notification = new Notification(
					R.drawable.notify_symbol, tickerText,
					System.currentTimeMillis());
			// A tap opens MessageCenterActivity. FLAG_CANCEL_CURRENT replaces any pending intent
			// left by an earlier notification.
			notification.setLatestEventInfo(GoNamecardService.this, tickerText,
					tickerText, PendingIntent.getActivity(
							GoNamecardService.this, 0, new Intent(
									GoNamecardService.this,
									MessageCenterActivity.class),
							PendingIntent.FLAG_CANCEL_CURRENT));
			notificationManager.notify(R.string.new_message, notification);
		}
	}

	/**
	 * Drops incoming messages whose id is already stored, puts the rest ahead of the stored ones,
	 * then saves. The passed-in list is modified.
	 */
	void mergeMessages(ArrayList<PollMsgInfoBean> messageBeans) {
		ArrayList<PollMsgInfoBean> oldMessages = GoNamecardService
				.initMessageListFromPreference(this);
		HashSet<Long> messageIds = new HashSet<Long>();
		for (PollMsgInfoBean message : oldMessages) {
			messageIds.add(message.mMsgId);
		}
		for (int index = 0; index < messageBeans.size(); index++) {
			long newMessageId = messageBeans.get(index).mMsgId;
			if (messageIds.contains(newMessageId)) {
				messageBeans.remove(index);
				// Steps back so the element that shifted into the removed slot is still checked.
				index--;
			}
		}
		oldMessages.addAll(0, messageBeans);
		GoNamecardService.saveMessageToPreference(oldMessages, this);
	}

	final void markMessagesRead(ArrayList<PollMsgInfoBean> messageBeans) {
		ResponseCheckListener listener = new ResponseCheckListener(this);
		CardHttp http = new CardHttp(this, listener);
		long[] msgIds = new long[messageBeans.size()];
		for (int index = 0; index < messageBeans.size(); index++) {
			PollMsgInfoBean bean = messageBeans.get(index);
			msgIds[index] = bean.mMsgId;
		}
		// Ids are sent in the same order as messageBeans.
		http.symbolMsg(1, msgIds);
	}

	/**
	 * Reads {"size":n,"0":{...},...} from key "POLL_MSG_LIST_" + account prefix. Unreadable
	 * entries are skipped; an empty or invalid value yields an empty list. Being static
	 * synchronized, it shares one lock with saveMessageToPreference.
	 */
	public synchronized static ArrayList<PollMsgInfoBean> initMessageListFromPreference(
			Context context) {
		PreferenceManage pm = PreferenceManage.getInstance();
		if (null == pm) {
			Log.d("TEST", "initMessageListFromPreference : pm == null");
		}
		if (!pm.isValied()) {
			pm.setPreference(context);
		}
		String ggid = AccountCache.getGGIdSavePrefix(context);
		// With no account prefix, it reads the bare "POLL_MSG_LIST_" key.
		if (ggid == null) {
			Log.d("TEST", "initMessageListFromPreference : ggid == null");
			ggid = "";
		}
		String preferenceValue = pm.getString("POLL_MSG_LIST_" + ggid, "");

		JSONObject json;
		ArrayList<PollMsgInfoBean> messages = new ArrayList<PollMsgInfoBean>();
		try {
			json = new JSONObject(preferenceValue);
			int size = json.getInt("size");
			for (int index = 0; index < size; index++) {
				JSONObject messageJson = null;
				try {
					messageJson = json.getJSONObject("" + index);
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				PollMsgInfoBean bean = PollMsgInfoBean
						.getBeanFromJSON(messageJson);
				if (bean != null) {
					messages.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Writes in the same indexed format that initMessageListFromPreference reads. A null list is
	 * ignored, and a JSON failure leaves the stored value unchanged.
	 */
	public synchronized static void saveMessageToPreference(
			ArrayList<PollMsgInfoBean> messages, Context context) {
		if (null == messages) {
			return;
		}
		PreferenceManage pm = PreferenceManage.getInstance();

		JSONObject json = new JSONObject();
		try {
			json.put("size", messages.size());
			for (int index = 0; index < messages.size(); index++) {
				json.put("" + index, messages.get(index).toJSON());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		Log.i("MessageCenterActivity", json.toString());
		String ggid = AccountCache.getGGIdSavePrefix(context);
		pm.putString("POLL_MSG_LIST_" + (ggid == null ? "" : ggid), json.toString());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Preferences are bound before the poll thread starts, since that thread reads them.
		PreferenceManage.getInstance().setPreference(
				this.getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		new GoNamecardServiceThread(this).start();
	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "GoNamecardService onDestroy", Toast.LENGTH_SHORT)
				.show();
		super.onDestroy();
	}

	Handler pollHandler;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return startCommandResult;
	}

	/**
	 * Stops polling and clears every notification. pollHandler must already be assigned.
	 */
	public void unBind() {
		pollHandler.removeCallbacks(pollRunnable);
		notificationManager.cancelAll();
	}

	public static class GBinder extends Binder {

		final GoNamecardService service;
		/**
		 * Lets bound clients in the same process reach the running service directly.
		 */
		public GBinder(GoNamecardService goNamecardService) {
			service = goNamecardService;
		}
		GoNamecardService getService() {
			return service;
		}
	}
}
