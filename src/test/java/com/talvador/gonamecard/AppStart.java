/*
 * Runs the app in its host, with no assertions, and dumps what its first screens show. start wraps
 * the work in TestSupport's server start and stop. open builds the bound service, MainActivity and
 * the selected tab's activity, calling settle after each step so worker replies are handled first.
 * draw, write and texts then turn a view tree into a PNG and a text listing: the tab's own window
 * is saved under its tag, then painted into MainActivity's tabcontent frame and saved as main.
 */
package com.talvador.gonamecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
		TestSupport.startServer();
		try {
			// open returns MainActivity's controller first and the tab activity's second, and the
			// indexes below rely on that order.
			ActivityController<?>[] screens = open();
			MainActivity main = (MainActivity) screens[0].get();
			View tab = ((Activity) screens[1].get()).getWindow().getDecorView();
			File dir = new File("target/app-start");
			dir.mkdirs();
			// The tab's files are named after the current tab tag, so a run overwrites only the
			// files of the tab MainActivity selected.
			write(tab, texts(tab, new StringBuilder()), new File(dir, main.getTabHost().getCurrentTabTag()));
			// The whole screen as a TabHost shows it: the tab's window inside tabcontent, the tab bar below.
			View content = main.findViewById(android.R.id.tabcontent);
			// The decor view is drawn first, so the tab bar is in the bitmap before the tab's
			// window is painted over the tabcontent area.
			Bitmap screen = draw(main.getWindow().getDecorView());
			int[] at = new int[2];
			// The location in the window, rather than in the parent, is the offset at which the
			// tab's window must land on the full-screen bitmap.
			content.getLocationInWindow(at);
			// Exact specs of the tabcontent size force the tab's decor view into that frame. For
			// example, a 480x700 tabcontent makes it 480x700, whatever size its own window gave
			// it.
			tab.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
			tab.layout(0, 0, content.getWidth(), content.getHeight());
			Canvas canvas = new Canvas(screen);
			canvas.translate(at[0], at[1]);
			tab.draw(canvas);
			// The tab's texts come first and the tab bar's after them, because the outer call
			// appends to the builder the inner call filled.
			write(screen, texts(main.getTabHost().getTabWidget(), texts(tab, new StringBuilder())), new File(dir, "main"));
		} finally {
			// The server is stopped even when opening or writing throws.
			TestSupport.stopServer();
		}
	}

	/** MainActivity and the activity of its selected tab, both resumed, with replies handled. */
	static ActivityController<?>[] open() throws Exception {
		// Robolectric binds no service by itself: the host creates GoNamecardService and hands its
		// binder to bindService, as the system would.
		Application app = RuntimeEnvironment.getApplication();
		// onBind is called directly. The shadow then hands this binder to any bindService for that
		// component, so every caller reaches this one service instance.
		GoNamecardService service = Robolectric.buildService(GoNamecardService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoNamecardService.class), service.onBind(null));
		// setup takes MainActivity through create, start and resume and makes it visible, so its
		// tab host exists before it is read.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		settle();
		TabHost host = main.getTabHost();
		// The current tab's spec holds the Intent MainActivity gave it. Its component names the
		// activity class that is launched by reflection on the next line.
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
		Class<? extends Activity> tab = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The same Intent is passed, so the tab activity sees the extras MainActivity put on it.
		ActivityController<? extends Activity> tabController = Robolectric.buildActivity(tab, intent).setup();
		settle();
		// Robolectric's TabHost puts the indicators on itself, not in the tab bar: the host moves
		// them there, as TabHost.addTab does.
		for (String tag : new String[] { MainActivity.TAG_MYCARD, MainActivity.TAG_RECEIVECARD,
				MainActivity.TAG_SHARE, MainActivity.TAG_SQUARE, MainActivity.TAG_MORE }) {
			View indicator = shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
			// A view that still has a parent cannot be added to another, so each indicator leaves
			// the host first.
			host.removeView(indicator);
			// Width 0 with weight 1 splits the tab bar equally among the five indicators, and -1
			// is MATCH_PARENT height.
			indicator.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 1f));
			host.getTabWidget().addView(indicator);
		}
		// Selection is set again now that the tab bar has children, so the current tab's indicator
		// is marked.
		host.getTabWidget().setCurrentTab(host.getCurrentTab());
		shadowOf(Looper.getMainLooper()).idle();
		return new ActivityController<?>[] { controller, tabController };
	}

	/** Lets the worker threads' replies reach the main looper for a second. */
	static void settle() throws InterruptedException {
		// Twenty rounds of 50 ms give about a second. The last idle runs what arrived during the
		// final sleep.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap draw(View view) {
		// Each side is at least 1, because createBitmap rejects a zero size, which a view never
		// laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes name.png and name.txt: the screen and the texts shown on it. */
	static void write(View view, StringBuilder texts, File name) throws Exception {
		write(draw(view), texts, name);
	}

	static void write(Bitmap bitmap, StringBuilder texts, File name) throws Exception {
		// The suffixes are appended to the path, so name is given without an extension.
		FileOutputStream png = new FileOutputStream(name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		FileWriter txt = new FileWriter(name + ".txt");
		txt.write(texts.toString());
		txt.close();
	}

	/**
	 * Walks the tree depth-first in child order and appends each non-empty TextView text on its
	 * own line. A view that is not VISIBLE skips its whole subtree.
	 */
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
