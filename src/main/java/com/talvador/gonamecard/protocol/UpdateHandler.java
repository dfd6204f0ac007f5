/*
 * Carries out UpdateChecker's dialog messages on this handler's thread, reading and writing the
 * checker's dialog and context fields directly. The create cases build a new Dialog from a layout
 * and attach click listeners, which receive this handler so they can reach the checker. The fill
 * and show cases act only when the matching dialog already exists, so a message processed before
 * its dialog's create message does nothing.
 */
package com.talvador.gonamecard.protocol;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talvador.gonamecard.R;

final class UpdateHandler extends Handler {
    
    final UpdateChecker checker;
    
    UpdateHandler(UpdateChecker checker) {
        this.checker = checker;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4106: // create the update dialog
                // This needs checker.context to be set, and checkUpdate sets it before any create
                // message is sent.
                checker.updateDialog = new Dialog(checker.context, R.style.updateDialog);
                checker.updateDialog.setContentView(R.layout.dialog_updata);
                checker.updateDialog.findViewById(R.id.update_check_btm_later).setOnClickListener(new DismissClickListener(this));
                break;
            case 4104: // show the update dialog
                // The isShowing check means a repeated show message has no further effect.
                if (checker.updateDialog != null && !checker.updateDialog.isShowing()) {
                    checker.updateDialog.show();
                }
                break;
            case 4107: // create the notice dialog
                checker.noticeDialog = new Dialog(checker.context, R.style.updateDialog);
                checker.noticeDialog.setContentView(R.layout.dialog_update_notice);
                // msg.obj carries the dataUrl from showNoticeDialog and must not be null, because
                // toString is called on it.
                String url = msg.obj.toString();
                checker.noticeDialog.findViewById(R.id.update_notice_btm_update).setOnClickListener(new OpenUrlClickListener(this, url));
                checker.noticeDialog.findViewById(R.id.update_notice_btm_no_notice).setOnClickListener(new NoticeDisableClickListener(this));
                break;
            case 4105: // show the notice dialog
                if (checker.noticeDialog != null && !checker.noticeDialog.isShowing()) {
                    checker.noticeDialog.show();
                }
                break;
            case 4101: // set the notice text
                if (checker.noticeDialog != null) {
                    TextView notice = (TextView)checker.noticeDialog.findViewById(R.id.update_notice_desc);
                    notice.setText(msg.obj.toString());
                }
                break;
            case 4099: // set the update text
                if (checker.updateDialog != null) {
                    TextView update = (TextView)checker.updateDialog.findViewById(R.id.update_check_btm_update);
                    // arg1 is a string resource id, so setText(int) resolves it, for example
                    // R.string.update_message.
                    update.setText(msg.arg1);
                }
                break;
            case 4100: // set the later button text
                if (checker.updateDialog != null) {
                    TextView update = (TextView)checker.updateDialog.findViewById(R.id.update_check_btm_later);
                    update.setText(msg.arg1);
                }
                break;
            case 4097: // set the visibility of the first view
                if (checker.updateDialog != null) {
                    View v = checker.updateDialog.findViewById(R.id.update_check_progress);
                    // arg1 holds a View visibility constant such as View.GONE or View.VISIBLE.
                    v.setVisibility(msg.arg1);
                }
                break;
            case 4098: // set the visibility of the update text
                if (checker.updateDialog != null) {
                    // This is the same view that case 4099 writes text into, so the visibility and
                    // the text apply to one TextView.
                    View v = checker.updateDialog.findViewById(R.id.update_check_btm_update);
                    v.setVisibility(msg.arg1);
                }
                break;
            case 4102: // dismiss the update dialog
                // This uses the same guard as dismissUpdateDialog in the checker.
                if (checker.updateDialog != null && checker.updateDialog.isShowing()) {
                    checker.updateDialog.dismiss();
                }
                break;
            case 4103: // dismiss the notice dialog
                if (checker.noticeDialog != null && checker.noticeDialog.isShowing()) {
                    checker.noticeDialog.dismiss();
                }
                break;
        }
    }
};
