package com.talvador.gonamecard.ui;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one memento bitmap to its temp file as PNG. The memento's lock is held while writing, so
 * loadBitmap never reads a half-written file.
 */
final class BitmapSaveThread extends Thread {
	final ElementMemento memento;
	final File file;
	final Bitmap bitmap;

	BitmapSaveThread(ElementMemento memento, File file, Bitmap bitmap) {
		this.memento = memento;
		this.file = file;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		synchronized (memento.lock) {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
