/*
 * Marks the Parcelable snapshots that elements create and restore; ElementMemento implements it.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcelable;

public interface MementoInterface extends Parcelable {}
