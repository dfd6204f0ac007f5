package com.talvador.gonamecard;

import android.os.Message;

final class DownloadOperateListener implements AsynOperateListener {
	final DownloadCardFileTask task;

    DownloadOperateListener(final DownloadCardFileTask task) {
        super();
        this.task = task;
    }

    /**
     * A successful end reports its final progress. A failure marks the download failed and posts
     * 4103, and progress must be an Integer.
     */
    public void onEnd(Object source, Object progress, boolean success) {
        if(success) {
            task.reportProgress(new Integer[] {
                    (Integer)progress
            });
        } else {
            task.downloadSucceeded = false;
            Message.obtain(task.activity.handler, 4103, R.string.card_download_failed_msg, -1).sendToTarget();
        }
    }

    public void onProcess(Object source, Object progress) {
        task.reportProgress(new Integer[] {
                (Integer)progress
        });
    }

    public void onStart(Object source, Object progress) {
    }
}
