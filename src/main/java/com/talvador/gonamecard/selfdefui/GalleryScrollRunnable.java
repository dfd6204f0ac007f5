/*
 * Wraps CustomGallery.performScroll in a Runnable, so the scroll step can be posted to run later.
 */
package com.talvador.gonamecard.selfdefui;

final class GalleryScrollRunnable implements Runnable {

	final CustomGallery gallery;

	GalleryScrollRunnable(CustomGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.performScroll();
	}
}
