/*
 * Download listener for GoNamecardService that turns downloaded bytes into a card and saves it
 * through CardManager.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.FileDownload.DownloadListener;

final class ServiceDownloadListener implements DownloadListener {

    final GoNamecardService service;

    ServiceDownloadListener(GoNamecardService goNamecardService) {
        service = goNamecardService;
    }

    @Override
    public void handleData(byte[] data) {
        // init runs on every download, with the application context rather than the service.
        CardManager.getInstance().init(service.getApplicationContext());
        CardManager manager = CardManager.getInstance();
        manager.saveCardSynchronized(manager.getCard(data), 4099);
    }

    @Override
    public void handleException(Exception e) {
        // A failure is only printed, and nothing is saved.
        e.printStackTrace();
    }

}
