/*
 * Parcelable factory that rebuilds an AvatarElement through its Parcel constructor and allocates
 * AvatarElement arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class AvatarElementCreator implements Parcelable.Creator {

	@Override
	public AvatarElement createFromParcel(Parcel in) {
		return new AvatarElement(in);
	}

	@Override
	public AvatarElement[] newArray(int size) {
		return new AvatarElement[size];
	}

}
