/*
 * Handles a choice in the per-card menu dialog. It records the picked card on the management
 * activity, closes the dialog, and then starts one of four actions chosen by menu position.
 */
package com.talvador.gonamecard;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class CardMenuClickListener implements AdapterView.OnItemClickListener {
    final MyCardManageActivity activity;
    final long cardId;
    final Dialog dialog;

    CardMenuClickListener(MyCardManageActivity myCardManageActivity, long j, Dialog dialog) {
        this.activity = myCardManageActivity;
        this.cardId = j;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A card id of 0 leaves the dialog open and does nothing.
        if (this.cardId == 0) {
            return;
        }
        // Stored on the activity first, because the action methods below are called without
        // arguments.
        this.activity.selectedCardId = this.cardId;
        this.dialog.dismiss();
        switch (i) {
            case 0:
                this.activity.sendEmail();
                return;
            case 1:
                this.activity.sendSms();
                return;
            case 2:
                this.activity.shareViaBluetooth();
                return;
            case 3:
                this.activity.openBumpModify();
                return;
            // Positions above 3 only close the dialog.
            default:
                return;
        }
    }
}
