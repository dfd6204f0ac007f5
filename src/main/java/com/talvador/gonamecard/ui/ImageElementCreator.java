package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ImageElement; newArray leaves every entry null.
 */
final class ImageElementCreator implements Parcelable.Creator {

	@Override
	public ImageElement createFromParcel(Parcel in) {
		return new ImageElement(in);
	}

	@Override
	public ImageElement[] newArray(int size) {
		return new ImageElement[size];
	}

}
