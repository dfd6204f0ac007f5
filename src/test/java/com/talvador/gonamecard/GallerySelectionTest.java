/*
 * Checks the custom gallery as NewCardActivity and ApplyExchangeActivity fill it: after a fling
 * the item nearest the centre becomes selected and sits exactly centred. swipe feeds four timed
 * touch events, tap a short down and up, and frames steps the main looper in 16 ms slices so the
 * fling advances the way it would on screen. The template test then checks that a tap only
 * recentres an item and that a tap on the centred one opens ImportInfoActivity; the card test
 * checks that the activity updates its selected card id only once the movement stops. ownCard
 * writes to the database, so it is closed after each test.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talvador.gonamecard.resource.TemplateConf;
import com.talvador.gonamecard.selfdefui.CustomGallery;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The galleries as their screens inflate and fill them: a fling moves on and settles the item nearest the centre. */
@RunWith(RobolectricTestRunner.class)
public class GallerySelectionTest {

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(RuntimeEnvironment.getApplication());
	}

	@Test
	public void templatesFlingVerticallyAndSettleInTheCentre() {
		NewCardActivity a = Robolectric.buildActivity(NewCardActivity.class).setup().get();
		CustomGallery gallery = (CustomGallery) a.findViewById(R.id.gallery_newcard_template);
		// the first item starts selected and centred
		assertCentred(gallery, 0);
		// 60 px in 60 ms is slow enough to move on by one template
		swipe(gallery, 0, -60); // a slow fling up: one template on
		frames(60);
		assertCentred(gallery, 1);
		// 600 px would pass several templates, but the fling stops at the last one, position 2
		swipe(gallery, 0, -600); // a fast one stops at the last template
		frames(60);
		assertCentred(gallery, 2);

		// a tap on another template brings it to the centre; only a tap on the centred one opens it
		tap(gallery, gallery.getChildAt(1 - gallery.getFirstVisiblePosition()));
		// this tap only moves the template to the centre: nothing is started yet
		assertNull(shadowOf(a).getNextStartedActivity());
		frames(60);
		assertCentred(gallery, 1);
		tap(gallery, gallery.getSelectedView());
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(ImportInfoActivity.class.getName(), open.getComponent().getClassName());
		// the opened screen gets the conf name of the template at position 1
		assertEquals(((TemplateConf) a.templateConfs.get(1)).getTempConfName(), open.getStringExtra("key_temp_confname"));
	}

	@Test
	public void chosenCardIsReportedOnceTheFlingSettles() {
		long[] ids = new long[3];
		for (int i = 0; i < 3; i++) {
			// three own cards with no number; their ids are the expected selections in order
			ids[i] = TestSupport.ownCard(RuntimeEnvironment.getApplication(), "Card " + i, null).getId();
		}
		ApplyExchangeActivity a = Robolectric.buildActivity(ApplyExchangeActivity.class).setup().get();
		CustomGallery gallery = (CustomGallery) a.findViewById(R.id.exchange_card_list);
		assertCentred(gallery, 0);
		assertEquals(ids[0], a.selectedCardId);
		swipe(gallery, -60, 0); // a slow fling to the left
		// one frame at a time until the selection changes, at most 60, to stop in the moment
		// between the change and the settle
		for (int i = 0; i < 60 && gallery.getSelectedItemPosition() == 0; i++) {
			frames(1);
		}
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(ids[0], a.selectedCardId); // held back while the cards move
		frames(60);
		assertCentred(gallery, 1);
		assertEquals(ids[1], a.selectedCardId);
	}

	static void assertCentred(CustomGallery gallery, int position) {
		assertEquals(position, gallery.getSelectedItemPosition());
		View selected = gallery.getSelectedView();
		// the gallery's shape picks the axis: wider than tall compares x centres, e.g. width 480
		// needs left + width / 2 = 240
		if (gallery.getWidth() > gallery.getHeight()) {
			assertEquals(gallery.getWidth() / 2, selected.getLeft() + selected.getWidth() / 2);
		} else {
			assertEquals(gallery.getHeight() / 2, selected.getTop() + selected.getHeight() / 2);
		}
	}

	/** a finger from the gallery's centre moving by dx, dy in 60 ms */
	static void swipe(View gallery, int dx, int dy) {
		// starts from the gallery's centre so the first item is under the finger
		float x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// moves at 15, 30 and 45 ms and lifts at 60, in quarter steps: dy -600 gives -150,
			// -300, -450, -600
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 15 * i, i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					x + dx * i / 4, y + dy * i / 4, 0));
		}
	}

	static void tap(View gallery, View item) {
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 50 ms between down and up, short enough to count as a tap
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The fling posts itself once a frame: the clock moves 16 ms, then the due tasks run once. */
	static void frames(int n) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < n; i++) {
			// advancing the clock makes the next posted step due
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// only tasks already due run, and at most 5 per frame, so a task that reposts itself
			// at once cannot loop for ever
			for (int k = 0; k < 5 && !looper.isIdle() && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); k++) {
				looper.runOneTask();
			}
		}
	}
}
