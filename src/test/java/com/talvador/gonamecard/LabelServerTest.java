/*
 * Has two users set labels on the server, then has alice remove all her chips in LabelActivity and
 * save, and opens the screen again to see the suggestions left. send runs each request from the
 * given user's context, so bob's label is set first from his login and alice's after hers. The
 * activity loads labels and suggestions off the main thread, so each check waits for the views to
 * fill before reading them. Between the two loads the test also checks the chips' layout: gaps
 * between chips, text inset from its chip's edge and a background.
 */
package com.talvador.gonamecard;

import static com.talvador.gonamecard.TestSupport.login;
import static com.talvador.gonamecard.TestSupport.send;
import static com.talvador.gonamecard.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Removing every label saves as a clear (funId 21 type 2); the suggestions (27 type 1) then lose them. */
@RunWith(RobolectricTestRunner.class)
public class LabelServerTest {
	Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule server = TestSupport.server(app);

	@Test
	public void savingWithoutLabelsClearsThemOnTheServer() throws Exception {
		Context bob = TestSupport.peer(app, "bob");
		login(bob, "bob");
		// bob's single label, set while he is the one logged in
		send(bob, h -> h.setLabel(new ArrayList<Object>(List.of("chess"))));
		login(app, "alice");
		send(app, h -> h.setLabel(new ArrayList<Object>(List.of("golf", "chess"))));

		LabelActivity labels = Robolectric.buildActivity(LabelActivity.class).setup().get();
		// both of alice's chips and two suggestions must have arrived before anything is read
		waitUntil(() -> labels.labelViews.size() == 2 && labels.historyFlow.getChildCount() == 2);
		// lets layout run so the positions read below are real
		shadowOf(Looper.getMainLooper()).idle();
		// each chip stands apart from the next, its text inside its own background
		View golf = (View) ((View) labels.labelViews.get(0)).getParent(), chess = (View) ((View) labels.labelViews.get(1)).getParent();
		assertTrue(chess.getLeft() - golf.getRight() > 1 && ((View) labels.labelViews.get(0)).getLeft() > 0 && golf.getBackground() != null);
		assertTrue(labels.historyFlow.getChildAt(1).getLeft() - labels.historyFlow.getChildAt(0).getRight() > 1);
		while (!labels.labelViews.isEmpty()) ((View) ((View) labels.labelViews.get(0)).getParent()).performClick();
		// the title's right button saves; the activity finishes once the save is done
		labels.findViewById(R.id.title_right).performClick();
		waitUntil(labels::isFinishing);

		// a new activity loads the suggestions from the server again, now with one entry left
		LabelActivity again = Robolectric.buildActivity(LabelActivity.class).setup().get();
		waitUntil(() -> again.historyFlow.getChildCount() == 1);
		assertEquals("+chess", ((TextView) again.historyFlow.getChildAt(0).findViewById(R.id.lable)).getText().toString());
	}
}
