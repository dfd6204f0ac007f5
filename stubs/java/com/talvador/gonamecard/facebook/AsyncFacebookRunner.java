// Plain stand-in for the Facebook SDK classes the app kept in this package (cannot be had): only what
// oauth/FacebookOauth and oauth/FacebookLoginListener call. No Graph service stands behind it: on its own thread
// it answers "me" with the holder of the Facebook object's access token, whose id is that token (username "user" + token).
package com.talvador.gonamecard.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
	public interface RequestListener {
		public void onComplete(String response, Object state);
		public void onIOException(IOException e, Object state);
		public void onFileNotFoundException(FileNotFoundException e, Object state);
		public void onMalformedURLException(MalformedURLException e, Object state);
		public void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String token = facebook.getAccessToken();
				if (token == null) {
					listener.onFacebookError(new FacebookError("no access token"), null);
				} else if (!"me".equals(graphPath)) {
					listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
				} else {
					try {
						listener.onComplete(new JSONObject().put("id", token).put("username", "user" + token).toString(), null);
					} catch (JSONException e) {
						listener.onFacebookError(new FacebookError(e.getMessage()), null);
					}
				}
			}
		}.start();
	}
}
