/*
 * Click listener on the square screen that opens SquareSearchActivity with an explicit intent that
 * carries no extras.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

final class SquareOpenSearchListener implements View.OnClickListener {
    
    final SquareActivity activity;

    SquareOpenSearchListener(SquareActivity squareActivity) {
        activity = squareActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(activity, SquareSearchActivity.class);
        activity.startActivity(i);
    }

}
