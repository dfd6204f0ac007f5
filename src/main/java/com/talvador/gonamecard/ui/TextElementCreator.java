/*
 * Parcelable factory that rebuilds a TextElement through its Parcel constructor and allocates
 * TextElement arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class TextElementCreator implements Parcelable.Creator {

	@Override
	public TextElement createFromParcel(Parcel in) {
		return new TextElement(in);
	}

	@Override
	public TextElement[] newArray(int size) {
		return new TextElement[size];
	}

}
