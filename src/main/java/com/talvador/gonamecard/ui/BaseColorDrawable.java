/*
 * Keeps the constructor color and returns it from getColor; nothing in this class updates that
 * copy.
 */
package com.talvador.gonamecard.ui;

import android.graphics.drawable.ColorDrawable;

public class BaseColorDrawable extends ColorDrawable {

    private int mColor;

    public BaseColorDrawable(int color) {
        super(color);
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }
}
