package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.os.Message;

final class DownloadDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final DownloadCardFileTask task;

    DownloadDialogClickListener(DownloadCardFileTask downloadcardfiletask) {
        super();
        task = downloadcardfiletask;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // While a card is being saved, the button does not cancel and posts message 4103 instead.
        if(!task.saving) {
        	dialoginterface.cancel();
        } else {
            Message.obtain(task.activity.handler, 4103, R.string.card_download_saving_card_msg, -1).sendToTarget();
        }
    }
}
