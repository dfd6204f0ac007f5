/*
 * Listener for the DIY editor's border width slider; it sends the slider progress to the focused
 * element as its border width.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.selfdefui.FlexibleSeekBar;

final class TextBorderWidthSeekBarListener implements
        FlexibleSeekBar.OnFlexibleSeekBarChangeListener {
    final DiyNameCardActivity activity;
    
    TextBorderWidthSeekBarListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(FlexibleSeekBar customizedSeekBar,
            int progress, boolean fromUser) {
        // Applies only changes flagged fromUser, and only while some element, of any type, has
        // focus.
        if (fromUser && activity.focusedElement != null) {
            // The raw progress is passed without scaling, so progress 3 sets border width 3.
            // Starting or stopping a touch needs no action.
            activity.focusedElement.setBorderWidth(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(FlexibleSeekBar customizedSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(FlexibleSeekBar customizedSeekBar) {
    }
}
