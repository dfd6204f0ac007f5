/*
 * Turns the focused image element by 90 and then persists its data to the directory given by
 * Util.getTempFileDir. Any other kind of focus is ignored.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.util.Util;

final class RotateImageRightListener implements View.OnClickListener
{
    final DiyNameCardActivity activity;
    
    RotateImageRightListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.focusedElement instanceof ImageElement)
        {
            ((ImageElement) activity.focusedElement).rotate(90);
            activity.focusedElement.persistData(Util.getTempFileDir(activity));
        }
    }
}
