package com.talvador.gonamecard;

final class PublicCardChangedNoOpListener implements MyCardManageActivity.PublicCardChangedListener {
	final MyCardManageActivity activity;

    PublicCardChangedNoOpListener(final MyCardManageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Empty, so public-card changes routed here cause no action.
     */
    public void onPublicCardChanged(long oldCardId, long newCardId, boolean isPublic) {
    }
}
