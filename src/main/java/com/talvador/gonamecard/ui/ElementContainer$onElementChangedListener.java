package com.talvador.gonamecard.ui;

/**
 * Called after a child is added to or removed from a container, before the refresh.
 */
public interface ElementContainer$onElementChangedListener {
    void onElementAdded(Element element);
    void onElementRemoved(Element element);
}
