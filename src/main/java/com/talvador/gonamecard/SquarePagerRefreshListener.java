/*
 * Click listener that asks the square pager adapter to refresh the page currently shown.
 */
package com.talvador.gonamecard;

import android.view.View;

final class SquarePagerRefreshListener implements View.OnClickListener {

    final SquareActivity activity;

    SquarePagerRefreshListener(SquareActivity squareActivity) {
        activity = squareActivity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a pager or while a fake drag is in progress.
        if (activity.viewPager == null || activity.viewPager.isFakeDragging()) {
            return;
        }
        if (activity.pagerAdapter != null) {
            ((SquarePagerAdapter) activity.pagerAdapter).refresh(activity.viewPager.getCurrentItem());
        }
    }

}
