/*
 * Contract for a list row that builds its own view, exposes its child items, binds click handling,
 * and releases or detaches resources.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.ViewGroup;

interface CardListItem {
    public View getView();

    public Object getChildren();

    public void release();

    public void setLayoutParams(ViewGroup.LayoutParams params);

    public void bindData(CardItemClickListener clickListener);

    public void onDetached();
}
