/*
 * Background thread that first clears the activity's temporary data and then saves it again, in
 * that order, off the calling thread.
 */
package com.talvador.gonamecard;

final class DiyLoadThread extends Thread {
    final DiyNameCardActivity activity;

    DiyLoadThread(DiyNameCardActivity diyNameCardActivity) {
        this.activity = diyNameCardActivity;
    }

    @Override
    public final void run() {
        this.activity.clearTempData();
        this.activity.saveTempData();
    }
}
