/*
 * Plain holder for a card snapshot's image bytes, size, name and job title; the format defaults to
 * SNAPSHOT_FORMAT_JPEG.
 */
package com.talvador.gonamecard.card;

public class CardSnapshot {
	public final static int SNAPSHOT_FORMAT_JPEG = 1;
	public final static int SNAPSHOT_FORMAT_PNG = 2;
	public long mCardId;
	public String mSnapshotName;
	public byte[] mSnapshotBuffer;
	public int mWidth;
	public int mHeight;
	public int mSnapshotFormat = SNAPSHOT_FORMAT_JPEG;
	public String mJobtitle;
	
}
