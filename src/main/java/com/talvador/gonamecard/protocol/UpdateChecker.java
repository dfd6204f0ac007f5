/*
 * Runs a version check and drives the update and notice dialogs from its reply. checkUpdate
 * records the context and silent flag, may queue the progress form of the update dialog, then
 * starts the request through VersionManager; the reply comes back through handleVersion, and
 * showVersion chooses the dialog. Every dialog change is sent as a message to UpdateHandler, which
 * creates, fills and shows the dialogs in the order the messages were sent. A single shared
 * instance holds context, silent, dismissed and both dialogs across checks.
 */
package com.talvador.gonamecard.protocol;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.R;

public class UpdateChecker implements VersionManager.VersionListener {
	
	private static final UpdateChecker instance = new UpdateChecker();
	
	/**
	 * Set for each check; when true, a failed check or a status-3 reply shows no dialog, though a
	 * status-2 notice still does.
	 */
	private boolean silent;
	Dialog updateDialog;
	Dialog noticeDialog;
	Context context;
	// Message ids handled by UpdateHandler: 4097/4098 set view visibility, 4099/4100 set texts,
	// 4101 sets the notice text, 4104/4105 show and 4106/4107 create the update/notice dialogs
	private Handler handler = new UpdateHandler(this);
	/**
	 * Set when the user taps later on the update dialog and cleared when a check starts; while it
	 * is set, a status-2 reply opens no notice.
	 */
	boolean dismissed;
	
	private UpdateChecker() {}
	
	/**
	 * Acts only on an update dialog that is already showing in a non-silent check: the dialog is
	 * closed, then requeued with the update view shown, the progress view hidden, and the
	 * update_message and check_later texts set.
	 */
	private void showUpdateContent() {
		if (!silent && updateDialog != null && updateDialog.isShowing()) {
			dismissUpdateDialog();
			
			Message visibillityMsg = Message.obtain();
			visibillityMsg.what = 4097;
			visibillityMsg.arg1 = View.GONE;
			handler.sendMessage(visibillityMsg);
			visibillityMsg = Message.obtain();
			visibillityMsg.what = 4098;
			visibillityMsg.arg1 = View.VISIBLE;
			handler.sendMessage(visibillityMsg);
			
			Message textMsg = Message.obtain();
			textMsg.what = 4099;
			textMsg.arg1 = R.string.update_message;
			handler.sendMessage(textMsg);
			textMsg = Message.obtain();
			textMsg.what = 4100;
			textMsg.arg1 = R.string.check_later;
			handler.sendMessage(textMsg);
			
			handler.sendEmptyMessage(4104);
		}
	}

	private void dispatchVersion(int status, String message, String dataUrl) {
		switch (status) {
		case 2:
		    if (!dismissed) {
		        if (updateDialog != null && updateDialog.isShowing()) {
		            dismissUpdateDialog();
		        }
		        showNoticeDialog(context, message, dataUrl);
		    }
			break;
		case 3:
			showUpdateContent();
			break;
		default:
			break;
		}
	}

	private void showProgressDialog(Context context) {
		if (context == null) {
	        return;
	    }
		dismissed = false;
		handler.sendEmptyMessage(4106);

		Message msg = Message.obtain();
		msg.what = 4097;
		msg.arg1 = View.VISIBLE;
		handler.sendMessage(msg);

		msg = Message.obtain();
		msg.what = 4098;
		msg.arg1 = View.GONE;
		handler.sendMessage(msg);

		handler.sendEmptyMessage(4104);
	}
	
	private void showNoticeDialog(Context context, String message, String dataUrl) {
		if (context == null) {
	        return;
	    }
		// The create message goes first because the handler ignores the 4101 text message while
		// noticeDialog is still null.
		Message msg = Message.obtain();
		msg.what = 4107;
		msg.obj = dataUrl;
		handler.sendMessage(msg);
		
		Message msgText = Message.obtain();
		msgText.what = 4101;
		msgText.obj = message;
		handler.sendMessage(msgText);
		
		handler.sendEmptyMessage(4105);
	}

	final void dismissUpdateDialog() {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}

	final void dismissNoticeDialog() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}
	
	private void showNewVersionDialog(Context context) {
	    if (silent || context == null) {
	        return;
	    }
	    
		// With no dialog yet, message 4106 creates one; otherwise the open dialog is closed so
		// that 4104 reopens it with the new texts.
		if (updateDialog == null) {
			handler.sendEmptyMessage(4106);
		} else {
			dismissUpdateDialog();
		}
	
		Message msg = Message.obtain();
		msg.what = 4097;
		msg.arg1 = View.GONE;
		handler.sendMessage(msg);
		msg = Message.obtain();
		msg.what = 4098;
		msg.arg1 = View.VISIBLE;
		handler.sendMessage(msg);
		
		Message msgText = Message.obtain();
		msgText.what = 4099;
		msgText.arg1 = R.string.on_update_context;
		handler.sendMessage(msgText);
		
		msgText = Message.obtain();
		msgText.what = 4100;
		msgText.arg1 = R.string.check_later;
		handler.sendMessage(msgText);
	
		handler.sendEmptyMessage(4104);
	}

	public static UpdateChecker getInstance() {
		return instance;
	}
	
	public void checkUpdate(boolean silent, Context context) {
	    if (context == null) {
	        return;
	    }
	    this.context = context;
	    this.silent = silent;
	    dismissed = false;
	    if (!silent) {
	        showProgressDialog(this.context);
	    }
	    VersionManager.checkVersion(this.context, this);
	}

	@Override
	public void handleVersion(boolean success, int status, String message, String dataUrl) {
		// The reply comes on the request's thread; it is handled on the handler's, after the dialog
		// steps sent before the request, so it finds the dialog they show.
		handler.post(new VersionReplyRunnable(this, success, status, message, dataUrl));
	}

	/**
	 * A failed request, whether a transport error or a reply that did not parse, goes to
	 * showNewVersionDialog; otherwise the status code picks the dialog.
	 */
	final void showVersion(boolean success, int status, String message, String dataUrl) {
		if (!success) {
			showNewVersionDialog(context);
		} else {
			dispatchVersion(status, message, dataUrl);
		}
	}
	
	public boolean isNoticeUpdate(Context context) {
		// Defaults to true until setNoticeUpdate has stored a value.
		boolean isNotice = PreferenceManage.getInstance().getBoolean("Key_Keep_Notice", true);
		return isNotice;
	}
	
	public void setNoticeUpdate(boolean isNotice) {
		PreferenceManage.getInstance().putBoolean("Key_Keep_Notice", isNotice);
	}
}
