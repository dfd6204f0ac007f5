/*
 * Dialog button listener that opens LoginActivity from the search fragment, then dismisses the
 * dialog whichever button was pressed.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

final class SquareSearchLoginDialogListener implements DialogInterface.OnClickListener {

    final SquareSearchFragment fragment;

    SquareSearchLoginDialogListener(SquareSearchFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setClass(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(i);
        dialog.dismiss();
    }

}
