/*
 * When run, clears the gallery's suppressSelectionChanged flag and then calls selectionChanged, so
 * the flag is already off when the change is reported.
 */
package com.talvador.gonamecard.selfdefui;

final class GalleryFlingResetRunnable implements Runnable {
	final CustomGallery gallery;

	GalleryFlingResetRunnable(CustomGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.suppressSelectionChanged = false;
		gallery.selectionChanged();
	}
}
