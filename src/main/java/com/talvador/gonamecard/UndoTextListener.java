/*
 * Undoes the last change on a focused text element by restoring the caretaker's memento, then
 * calls afterElementAction. Other focus types are ignored.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.TextElement;

final class UndoTextListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    UndoTextListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof TextElement) {
            activity.focusedElement.restoreMemento(activity.mementoCaretaker.retrieveMemento());

            activity.afterElementAction((TextElement) activity.focusedElement);
        }
    }
}
