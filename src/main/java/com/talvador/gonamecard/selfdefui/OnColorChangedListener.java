/*
 * Callback that receives a colour as an int when it changes.
 */
package com.talvador.gonamecard.selfdefui;

public interface OnColorChangedListener {
    void colorChanged(int color);
}
