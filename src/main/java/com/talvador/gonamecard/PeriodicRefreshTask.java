/*
 * Polls for messages while an account exists. Each run reposts itself on the service's poll
 * handler after 30 seconds, with or without an account.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.account.AccountCache;

final class PeriodicRefreshTask implements Runnable {
    final GoNamecardServiceThread host;
    
    PeriodicRefreshTask(GoNamecardServiceThread g) {
        host = g;
    }
    
    public void run() {
        if (AccountCache.isExistAccount(host.service)) {
            host.service.pollMessages();
        }
        host.service.pollHandler.postDelayed(this, 30 * 1000);
    }

}
