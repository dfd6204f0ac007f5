/*
 * Image element kept square: bounds are forced to equal sides, and scaling uses one delta per
 * corner so that both sides change together.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvador.gonamecard.resource.ResourceProvider;

public class AvatarElement extends ImageElement {

    public static final Parcelable.Creator CREATOR = new AvatarElementCreator();

    public AvatarElement(Context context, ElementParent parent) {
        this(context, parent, null, null);
    }

    public AvatarElement(Context context, ElementParent parent, ResourceProvider resProvider,
            EAttribute attrs) {
        super(context, parent, resProvider, attrs);
        type = 215;
    }

    protected AvatarElement(Parcel in) {
        super(in);
    }

    @Override
    protected boolean setBoundsIfChanged(int left, int top, int right, int bottom) {
        // The longer side wins, anchored at the top-left corner, so 100 by 60 becomes 100 by 100.
        int len = Math.max(right - left, bottom - top);
        return super.setBoundsIfChanged(left, top, left + len, top + len);
    }

    @Override
    public String getTag() {
        return Element.ElementType.AVATARELEMENT.getTag();
    }

    @Override
    public void onScale(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        // Takes the larger-magnitude delta of each pair, so left -4 and top 7 both become 7; on a
        // tie the vertical delta is used.
        int len1 = Math.abs(deltaLeft) > Math.abs(deltaTop) ? deltaLeft : deltaTop;
        int len2 = Math.abs(deltaRight) > Math.abs(deltaBottom) ? deltaRight : deltaBottom;
        super.onScale(len1, len1, len2, len2);
    }
}
