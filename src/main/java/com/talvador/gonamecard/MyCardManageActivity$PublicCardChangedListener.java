package com.talvador.gonamecard;

/**
 * Callback for a change to a card's public state, carrying mId, mCompanyId and the new flag.
 */
public interface MyCardManageActivity$PublicCardChangedListener {
	
	abstract void onPublicCardChanged(long mId, long mCompanyId, boolean isPublic);
}
