/*
 * Holds at most one memento; saving replaces the previous one, and retrieve gives null before any
 * save or after clear.
 */
package com.talvador.gonamecard.ui;

public class MementoCaretaker {
    public MementoInterface mMemento;
 
    public void saveMemento( MementoInterface memento ) {
        mMemento = memento;
    }
 
    public MementoInterface retrieveMemento() {
        return mMemento;
    }
    
    public void clearMemento() {
        mMemento = null;
    }
}
