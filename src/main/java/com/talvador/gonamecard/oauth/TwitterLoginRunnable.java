/*
 * Builds a Twitter client from the stored access token pair and asks the activity for the user and
 * the avatar URL. It then passes a new account to registerAccount. A null user ends the run with a
 * reported connection error and no account. The account id is the numeric user id as text, and the
 * name is the screen name.
 */
package com.talvador.gonamecard.oauth;

import com.talvador.gonamecard.account.GoNamecardAccount;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

final class TwitterLoginRunnable implements Runnable {
    final ThirdpartyLoginActivity activity;
    final OauthResult oauthResult;
    
    TwitterLoginRunnable(ThirdpartyLoginActivity activity, OauthResult oauthResult) {
        this.activity = activity;
        this.oauthResult = oauthResult;
    }

    @Override
    public void run() {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        AccessToken accessToken = new AccessToken(oauthResult.mAccessToken, oauthResult.mAccessTokenSecret);
        twitter.setOAuthAccessToken(accessToken);
        
        // Both lookups use this client, so the consumer and access credentials must be set on it
        // before these calls.
        User twitterUser = activity.getTwitterUser(twitter);
        if (null == twitterUser) {
            activity.reportError(new Exception("Exception_Type_Connect_Server_Failed"));
            return;
        }

        String headIconPath = activity.fetchTwitterAvatarUrl(twitter);

        GoNamecardAccount account = new GoNamecardAccount();
        account.mAccount = String.valueOf(twitterUser.getId());
        account.mAccountName = twitterUser.getScreenName();
        account.mAccountType = 102;
        account.mHeadIcon = headIconPath;
        activity.registerAccount(account);
    }
}
