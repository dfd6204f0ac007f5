/*
 * Hides the bump marker view. removeCallbacks then drops any copies of this runnable still queued
 * on statusHandler, so a repeated post does not run again.
 */
package com.talvador.gonamecard.cardshare;

import android.view.View;

import com.talvador.gonamecard.R;

final class HideViewRunnable implements Runnable
{
	final BumpModifyActivity activity;

    HideViewRunnable(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void run()
	{
		activity.findViewById(R.id.bump_marker).setVisibility(View.GONE);
		activity.statusHandler.removeCallbacks(this);
	}
}
