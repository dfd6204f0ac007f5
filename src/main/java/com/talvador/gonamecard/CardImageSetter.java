/*
 * Delivers a loaded bitmap to the ImageView that pendingImages holds for its URL, then removes
 * that URL's entry.
 */
package com.talvador.gonamecard;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class CardImageSetter implements Runnable {

	final SquareCardAdapter presenter;
	final String url;
	final Bitmap bitmap;

	CardImageSetter(SquareCardAdapter presenter, String url, Bitmap bitmap) {
		this.presenter = presenter;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageView view = null;
		// The view is held through a SoftReference and may have been collected. In that case the
		// bitmap is dropped, but the entry is still removed below.
		SoftReference<ImageView> tmpRef = presenter.pendingImages.get(url);
		if (tmpRef != null) {
			view = tmpRef.get();
		}
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
		presenter.pendingImages.remove(url);
	}

}
