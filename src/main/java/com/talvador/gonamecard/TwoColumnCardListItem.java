/*
 * List row that places two cards side by side in a horizontal LinearLayout, each a CardImageItem
 * built from the first two entries of the list given. The parent sets the row size through
 * setLayoutParams, which splits the width, minus the margin, into two card sizes; setMargin must
 * be called first for the gap to count. Binding and releasing are passed on to both cards.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.ui.CardView;

import java.util.ArrayList;
import java.util.List;

class TwoColumnCardListItem implements CardListItem {

    private CardImageItem leftCard;
    private CardImageItem rightCard;
    private Context context;
    private View rootView;
    private int margin;

    public TwoColumnCardListItem(Context context, List cards, ResultCallback resultCallback) {
        if (context == null || cards == null) {
            throw new IllegalArgumentException("Context or CardInfoBean cannot be null!");
        }
        // Only the first two entries are used; any further cards are ignored.
        if (cards.size() < 2) {
            throw new IllegalArgumentException("TwoColumnCardListItem requests two CardInfoBean");
        }
        this.context = context;
        leftCard = new CardImageItem(context, (CardInfoBean) cards.get(0), resultCallback);
        rightCard = new CardImageItem(context, (CardInfoBean) cards.get(1), resultCallback);
        buildLayout();
    }

    private void buildLayout() {
        rootView = new LinearLayout(context);
        ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) rootView).addView(leftCard.getView());
        ((LinearLayout) rootView).addView(rightCard.getView());
    }

    @Override
    public View getView() {
        if (rootView == null) {
            buildLayout();
        }
        return rootView;
    }

    @Override
    public Object getChildren() {
        ArrayList children = new ArrayList();
        children.add(leftCard);
        children.add(rightCard);
        return children;
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void release() {
        // Release asks each card to load its small image.
        leftCard.loadSmallImage();
        rightCard.loadSmallImage();
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null) {
            rootView.setLayoutParams(params);
            // Each card gets half of width minus margin, floored at 0: width 720 with margin 8
            // gives 356 before adaptToScreen, while a MATCH_PARENT (-1) or WRAP_CONTENT (-2) width
            // gives 0.
            int newWidth = Math.max((params.width - margin) / 2, 0);
            int[] cardSize = CardView.adaptToScreen(newWidth, -1);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(cardSize[0], cardSize[1], 1);
            // Only the left card takes the margin, which forms the gap between the two cards.
            leftParams.rightMargin = margin;
            leftCard.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(cardSize[0], cardSize[1], 1);
            rightCard.setLayoutParams(rightParams);
        }
    }

    @Override
    public void bindData(CardItemClickListener clickListener) {
        leftCard.bindData(clickListener);
        rightCard.bindData(clickListener);
    }

}
