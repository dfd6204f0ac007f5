package com.talvador.gonamecard;

/**
 * Holds three flags, all false at creation, together with the MessageAdapterObserver passed to the
 * constructor as owner.
 */
class ElementState {
    final MessageAdapterObserver owner;
    public boolean checked;
    public boolean dirty;
    public boolean locked;
    
    ElementState(MessageAdapterObserver act) {
        owner = act;
        this.checked = false;
        this.dirty = false;
        this.locked = false;
    }
}
