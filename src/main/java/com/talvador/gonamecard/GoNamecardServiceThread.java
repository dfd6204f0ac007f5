/*
 * Thread that gives GoNamecardService a looper of its own and runs the periodic refresh task on
 * it.
 */
package com.talvador.gonamecard;

import android.os.Handler;
import android.os.Looper;

final class GoNamecardServiceThread extends Thread {

    final GoNamecardService service;

    GoNamecardServiceThread(GoNamecardService goNamecardService) {
        service = goNamecardService;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created after Looper.prepare so it binds to this thread's queue.
        service.pollHandler = new Handler();
        service.pollRunnable = new PeriodicRefreshTask(this);
        service.pollHandler.post(service.pollRunnable);
        Looper.loop();
    }

}
