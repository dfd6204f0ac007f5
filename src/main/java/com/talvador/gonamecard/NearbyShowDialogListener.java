/*
 * Builds a new choice dialog on each click. It hands the dialog to the fragment's choice listener
 * before showing it.
 */
package com.talvador.gonamecard;

import android.app.Dialog;
import android.view.View;

final class NearbyShowDialogListener implements View.OnClickListener {
    final SquareNearbyFragment fragment;
    
    NearbyShowDialogListener(SquareNearbyFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = fragment.createChoiceDialog();
        fragment.choiceListener.setDialog(dialog);
        dialog.show();
    }
    
}
