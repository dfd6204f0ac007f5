package com.talvador.gonamecard;

import android.content.Context;

import java.io.IOException;

/** The replacement server and signed-in clients; see TestSupport. */
final class Clients {
	static void startServer() throws IOException, InterruptedException {
		TestSupport.startServer();
	}

	static void stopServer() {
		TestSupport.stopServer();
	}

	static void login(Context ctx, String name) throws InterruptedException {
		TestSupport.login(ctx, name);
	}
}
