/*
 * Callbacks a child makes on its parent to move focus and to look up siblings by index.
 */
package com.talvador.gonamecard.ui;

public interface ElementParent {
    void clearChildFocus(Element child);
    Element getChild(int index);
    int getChildCount();
    void requestChildFocus(Element child, Element focused);
}
