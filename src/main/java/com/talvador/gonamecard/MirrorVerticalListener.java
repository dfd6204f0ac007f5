/*
 * Mirrors whichever element has focus vertically on click, whatever its type.
 */
package com.talvador.gonamecard;

import android.view.View;

final class MirrorVerticalListener implements View.OnClickListener
{
    final DiyNameCardActivity activity;
    
    MirrorVerticalListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        activity.focusedElement.mirrorVertical();
    }
}
