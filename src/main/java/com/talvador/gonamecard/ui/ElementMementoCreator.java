/*
 * Parcelable factory that rebuilds an ElementMemento through its Parcel constructor and allocates
 * ElementMemento arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ElementMementoCreator implements Parcelable.Creator {

	@Override
	public ElementMemento createFromParcel(Parcel source) {
		return new ElementMemento(source);
	}

	@Override
	public ElementMemento[] newArray(int size) {
		return new ElementMemento[size];
	}

}
