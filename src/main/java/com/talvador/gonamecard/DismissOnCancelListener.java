/*
 * Dialog cancel handler that explicitly dismisses the dialog being canceled.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    final MyCardManageActivity activity;

    DismissOnCancelListener(MyCardManageActivity myCardManageActivity) {
        this.activity = myCardManageActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Works on the interface passed in, so one instance can serve any dialog.
        dialogInterface.dismiss();
    }
}
