/*
 * Plain holder for one social link: its SocialType, the link text, and an access token with its
 * secret. Card fills only the type and link, leaving the token fields null.
 */
package com.talvador.gonamecard.card;

import com.talvador.gonamecard.ui.SocialElement;

public class SocialStruct {
	public SocialElement.SocialType mSocialType;
	public String mLinked;
	public String mAccessToken;
	public String mAccessTokenSecret;
	
	public SocialStruct(){}
	
	public SocialStruct(SocialElement.SocialType socialType, String linked, String accessToken, String accessTokenSecret) {
		mSocialType = socialType;
		mLinked = linked;
		mAccessToken = accessToken;
		mAccessTokenSecret = accessTokenSecret;
	}
	
}
