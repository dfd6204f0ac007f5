/*
 * Watches the login WebView and turns page events into numbered messages for the activity. It also
 * catches the redirect to the activity's callbackUrl and hands that URL to the oauth object. Link
 * clicks are always loaded in the same view.
 */
package com.talvador.gonamecard.oauth;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {
    final ThirdpartyLoginActivity activity;
    
    LoginWebViewClient(ThirdpartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (null != activity.webView) {
            if (View.VISIBLE == activity.webView.getVisibility()) {
                activity.postMessage(4098);
            }
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.startsWith(activity.callbackUrl)) {
            // isLoading stays true after the first callback, so a repeated callback redirect is
            // not handled twice. The view is still cleared each time.
            if (!activity.isLoading) {
                if (activity.oauth != null) {
                    activity.oauth.handleResult(url, null, null);
                }

                activity.postMessage(4101);
                activity.isLoading = true;
            }

            if (null != activity.webView) {
                activity.webView.clearView();
            }
        } else {
            super.onPageStarted(view, url, favicon);
            activity.postMessage(4097);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Error code -10 posts nothing. Every other error posts the same message as a finished
        // page.
        if (-10 != errorCode) {
            activity.postMessage(4098);
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }

}
