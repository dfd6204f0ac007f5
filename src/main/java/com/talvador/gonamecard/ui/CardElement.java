/*
 * Root container for a card: it reports itself as not editable and ignores scale and move
 * requests, so user gestures leave the card's own bounds unchanged.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvador.gonamecard.resource.ResourceProvider;

public class CardElement extends ElementContainer {

    public static final Parcelable.Creator CREATOR = new CardElementCreator();

    public CardElement(Context context, ElementParent parent, ResourceProvider resProvider,
            EAttribute attrs) {
        super(context, parent, resProvider, attrs);
    }

    protected CardElement(Parcel in) {
        super(in);
    }

    /**
     * Returning false here marks the card itself as not editable, while its children keep their
     * own behavior.
     */
    @Override
    protected boolean isEditable() {
        return false;
    }

    @Override
    public String getTag() {
        return Element.ElementType.CARDELEMENT.getTag();
    }

    @Override
    public void onScale(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        // Do not response user scale action
    }

    @Override
    public void onMove(int deltaX, int deltaY) {
     // Do not response user move action
    }
}
