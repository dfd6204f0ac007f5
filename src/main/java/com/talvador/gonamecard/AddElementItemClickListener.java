/*
 * Adds a new element to the card being designed when an item in the add-elements dialog is picked.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.selfdefui.AddElementsDialog;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementFactory;

final class AddElementItemClickListener implements AddElementsDialog.onItemClickListener {
    final DiyNameCardActivity activity;
    
    AddElementItemClickListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onItemClicked(View view, int position, long idx, Object data) {
        // The element type comes from the clicked view's tag, and the factory may return null, in
        // which case nothing is added. The item id is narrowed to int and passed with the item
        // data to initElement before the element takes focus.
        Element element = ElementFactory.createElement(
                (Element.ElementType) view.getTag(), activity, activity.cardElement);
        if (element != null) {
            activity.initElement(element, (int) idx, data);
            activity.afterElementAction(element);
            element.requestFocus();
        }
    }
}
