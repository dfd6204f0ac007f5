/*
 * Browse action for a social network page: it opens the URL through the inherited execute and only
 * adds a social type tag and its own action type.
 */
package com.talvador.gonamecard.action;

import android.content.Context;

import com.talvador.gonamecard.ui.SocialElement.SocialType;

/**
 * if user want to browse social network page. <br>
 * 
 */
public class BrowseSocialNetworkAction extends BrowsePageAction {

	/**
	 * Stays CUSTOMLINK until setSocialType is called.
	 */
	SocialType socialType = SocialType.CUSTOMLINK;
	
	
	public BrowseSocialNetworkAction(Context context, String url) {
		super(context, url);


	}
	
	
	public SocialType getSocialType() {
		return socialType;
	}
	
	@Override
	public int getType() {
		return ACTION_BROWSE_SOCIAL_NETWORK;
	}

	public void setSocialType(SocialType socialType) {
		this.socialType = socialType;
	}
	

}
