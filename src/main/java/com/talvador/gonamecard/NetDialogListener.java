/*
 * Dialog button listener for NetActivity whose click handler is empty, so it runs no code of its
 * own.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class NetDialogListener implements DialogInterface.OnClickListener {

    final NetActivity activity;

    NetDialogListener(NetActivity netActivity) {
        activity = netActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
