/*
 * Forwards every click to the design activity's pickImage, without looking at the view.
 */
package com.talvador.gonamecard;

import android.view.View;

final class CardActionClickListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    CardActionClickListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
