/*
 * Adding and removing of elements, implemented here by ElementContainer.
 */
package com.talvador.gonamecard.ui;

public interface ElementManager {
    void addElement(Element element);
    void removeElement(Element element);
}
