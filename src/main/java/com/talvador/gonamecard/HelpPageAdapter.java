/*
 * Adapter for the help screen, with one position for each entry in the activity's pageImages array
 * of layout resources.
 */
package com.talvador.gonamecard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

class HelpPageAdapter extends BaseAdapter {
    final HelpActivity activity;

    HelpPageAdapter(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public int getCount() {
        return this.activity.pageImages.length;
    }

    @Override
    public Object getItem(int i) {
        // Items are just their positions, boxed as Integer.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d("HelpActivity", "position = " + i);
        // The layout comes from the activity's currentPage rather than from position i, and a new
        // view is inflated on every call.
        View inflate = this.activity.inflater.inflate(this.activity.pageImages[this.activity.currentPage].intValue(), (ViewGroup) null);
        // Fills the parent in both directions (-1 is match_parent).
        inflate.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return inflate;
    }
}
