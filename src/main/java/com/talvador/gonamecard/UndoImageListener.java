/*
 * Restores the focused image element from the memento the caretaker returns, then runs
 * afterElementAction on it. Nothing happens unless the focus is an image element.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.ui.ImageElement;

final class UndoImageListener implements View.OnClickListener {
    final DiyNameCardActivity activity;
    
    UndoImageListener(DiyNameCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusedElement instanceof ImageElement) {
            activity.focusedElement.restoreMemento(activity.mementoCaretaker
                    .retrieveMemento());
            activity.afterElementAction((ImageElement) activity.focusedElement);
        }
    }
}
