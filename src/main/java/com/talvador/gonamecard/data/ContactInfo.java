/*
 * Contact-backed card info whose id is the int contact id.
 */
package com.talvador.gonamecard.data;

public class ContactInfo extends BaseNamecardInfo {
	public int mContactId;
	
	
	public long getCardId() {
		return mContactId;
	}

}
