/*
 * Dialog button listener for the search fragment whose only action is to dismiss the clicked
 * dialog.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class SquareSearchCancelListener implements DialogInterface.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchCancelListener(SquareSearchFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
