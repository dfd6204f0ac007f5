/*
 * Parcelable factory that rebuilds a SocialElement through its Parcel constructor and allocates
 * SocialElement arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SocialElementCreator implements Parcelable.Creator {

	@Override
	public SocialElement createFromParcel(Parcel source) {
		return new SocialElement(source);
	}

	@Override
	public SocialElement[] newArray(int size) {
		return new SocialElement[size];
	}

}
