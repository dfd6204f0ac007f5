/*
 * Dialog button listener that closes the clicked dialog and nothing else, whichever button was
 * pressed.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

final class SquareSearchDismissListener implements DialogInterface.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchDismissListener(SquareSearchFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
