/*
 * Parcelable factory that rebuilds a CardElement through its Parcel constructor and allocates
 * CardElement arrays of the requested size.
 */
package com.talvador.gonamecard.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class CardElementCreator implements Parcelable.Creator {

	@Override
	public CardElement createFromParcel(Parcel source) {
		return new CardElement(source);
	}

	@Override
	public CardElement[] newArray(int size) {
		return new CardElement[size];
	}

}
