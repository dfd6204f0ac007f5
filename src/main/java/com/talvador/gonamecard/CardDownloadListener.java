package com.talvador.gonamecard;

import android.os.Message;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.FileDownload;

final class CardDownloadListener implements FileDownload.DownloadListener {
	final DownloadCardFileTask task;

    public CardDownloadListener(DownloadCardFileTask downloadcardfiletask)
    {
        super();
        task = downloadcardfiletask;
    }

    public void handleData(byte[] data)
    {
        // Null or empty data is ignored, so downloadSucceeded stays false as reset by
        // downloadCard.
        if(data == null || data.length <= 0)
            return;
        CardManager cardmanager = CardManager.getInstance();
        Card card = cardmanager.getCard(data);
        task.saving = true;
        if(card != null)
        {
            // A cancelled task never saves, even after a successful parse.
            if(task.isCancelled())
            {
                task.downloadSucceeded = false;
            } else
            {
            	task.saving = true;
                // The dialog cannot be cancelled during the synchronous save, and is made
                // cancellable again afterwards.
                if(task.progressDialog != null)
                    task.progressDialog.setCancelable(false);
                if(cardmanager.saveCardSynchronized(card, 4099))
                {
                	task.downloadSucceeded = true;
                    Message.obtain(task.activity.handler, 4103, R.string.card_download_succesful_msg, -1).sendToTarget();
                } else
                {
                	task.downloadSucceeded = false;
                    Message.obtain(task.activity.handler, 4103, R.string.diy_save_card_failed_toast, -1).sendToTarget();
                }
                task.saving = false;
                if(task.progressDialog != null)
                    task.progressDialog.setCancelable(true);
            }
        } else
        {
        	task.downloadSucceeded = false;
            Message.obtain(task.activity.handler, 4103, R.string.diy_save_card_failed_toast, -1).sendToTarget();
        }
    }

    public void handleException(Exception exception)
    {
        // The exception is reported to the activity and the dialog is closed, with the result left
        // false.
        Message.obtain(task.activity.handler, 4103, R.string.card_download_network_error_msg, -1).sendToTarget();
        task.downloadSucceeded = false;
        task.dismissProgressDialog();
    }
}
