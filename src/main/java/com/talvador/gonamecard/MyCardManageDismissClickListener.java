/*
 * Dialog button handler that closes the dialog it belongs to and does nothing else.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class MyCardManageDismissClickListener implements DialogInterface.OnClickListener {
    final MyCardManageActivity activity;

    MyCardManageDismissClickListener(MyCardManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
