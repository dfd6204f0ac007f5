/*
 * Plain holder for one card's listing data: id, type, name, job title, three snapshot URLs and a
 * URL for the card file. GridViewAdapter reads the name and job title from it, and toString leaves
 * out mId and mPerUrl.
 */
package com.talvador.gonamecard.card;

public class CardInfoBean {
	public static final int PUBLIC_CARD = 1;
	public static final int PRIVATE_CARD = 2;
	public long mId;
	public int mType;
	public String mCardName;
	public String mCardJobTitle;
	public String mSnapshotSmallUrl;
	public String mSnapshotMiddleUrl;
	public String mSnapshotLargeUrl;
	public String mPerUrl;
	
	@Override
	public String toString() {
		return "mType = " + mType + ", mCardName = " + mCardName + ", mCardJobTitle = " + mCardJobTitle
			+ ", mSnapshotSmallUrl = " + mSnapshotSmallUrl + ", mSnapshotMiddleUrl = " + mSnapshotMiddleUrl
			+ ", mSnapshotLargeUrl = " + mSnapshotLargeUrl;		
	}
}
