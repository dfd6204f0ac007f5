package com.talvador.gonamecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.CardServer;

/**
 * The start command (README): runs the program in its host. It starts the replacement server, lets
 * Robolectric create GoNamecardApplication and MainActivity from the manifest, opens the tab
 * activity that MainActivity selected from its tab Intent (Robolectric's TabHost starts none), and
 * writes a PNG and the texts of both screens under target/app-start/. It asserts nothing.
 *
 *   mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = CardServer.start(CardServer.DEFAULT_PORT);
		try {
			Activity[] screens = open();
			File dir = new File("target/app-start");
			dir.mkdirs();
			write(screens[0], new File(dir, "main"));
			write(screens[1], new File(dir, ((MainActivity) screens[0]).getTabHost().getCurrentTabTag()));
		} finally {
			server.stop(0);
		}
	}

	/** MainActivity and the activity of its selected tab, both resumed, with replies handled. */
	static Activity[] open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		TabHost host = main.getTabHost();
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
		Class<? extends Activity> tab = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(tab, intent).setup().get();
		settle();
		return new Activity[] { main, activity };
	}

	/** Lets the worker threads' replies reach the main looper for a second. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes name.png and name.txt: the screen and the texts shown on it. */
	static void write(Activity activity, File name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		FileWriter txt = new FileWriter(name + ".txt");
		txt.write(texts(root, new StringBuilder()).toString());
		txt.close();
	}

	static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
