/*
 * Dialog button handler tied to an ApplyExchangeActivity whose onClick runs no code, so a press
 * changes no activity state.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    final ApplyExchangeActivity activity;

    IgnoreDialogClickListener(ApplyExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
