/*
 * Parcelable factory that rebuilds an ElementContainer through its Parcel constructor and
 * allocates ElementContainer arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ElementContainerCreator implements Parcelable.Creator {

	@Override
	public ElementContainer createFromParcel(Parcel source) {
		return new ElementContainer(source);
	}

	@Override
	public ElementContainer[] newArray(int size) {
		return new ElementContainer[size];
	}

}
