/*
 * Builds a new element for a given type from just a context and parent; four types are handled,
 * and any other type yields null, so callers must check the result.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;

public class ElementFactory {
    public static Element createElement(Element.ElementType type,
            Context context, ElementParent parent) {
        Element element = null;
        switch (type) {
        case TEXTELEMENT:
            element = new TextElement(context, parent);
            break;
        case IMAGEELEMENT:
            element = new ImageElement(context, parent);
            break;
        case AVATARELEMENT:
            element = new AvatarElement(context, parent);
            break;
        case SOCIALELEMENT:
            element = new SocialElement(context, parent);
            break;
        default:
            break;
        }
        
        return element;
    }
}
