/*
 * Dialog button listener that opens NewCardActivity from the search fragment, then dismisses the
 * dialog whichever button was pressed.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class SquareSearchNewCardListener implements DialogInterface.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchNewCardListener(SquareSearchFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setClass(fragment.getActivity(), NewCardActivity.class);
        fragment.startActivity(i);
        dialog.dismiss();
    }

}
