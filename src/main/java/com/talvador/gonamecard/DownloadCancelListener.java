package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener {
    final DownloadCardFileTask task;

    DownloadCancelListener(DownloadCardFileTask downloadcardfiletask) {
        super();
        task = downloadcardfiletask;
    }

    /**
     * Cancelling the dialog interrupts the task, which then posts its cancel message.
     */
    public void onCancel(DialogInterface dialoginterface) {
        task.cancel(true);
    }
}
