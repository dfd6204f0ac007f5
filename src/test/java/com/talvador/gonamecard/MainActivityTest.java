/*
 * Drives the app's start through AppStart.open, which hands back the controller for MainActivity
 * at index 0 and for the activity of the tab it opened at index 1. The tests check which tab a
 * first start picks and how MainActivity handles a switch-tab intent. Whether an own card exists
 * is decided by each test alone, because the store is released first.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.cardshare.BumpModifyActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void freshStore() {
		// the card store is a process-wide singleton: each test starts on its own database
		CardManager.getInstance().releaseDatabase();
	}

	@Test
	public void freshInstallStartsOnTheMeTabWithFiveTabsAndTheServiceBound() throws Exception {
		TestSupport.startServer();
		try {
			ActivityController<?>[] screens = AppStart.open();
			MainActivity main = (MainActivity) screens[0].get();
			TabHost host = main.getTabHost();
			Class<?>[] classes = { MyCardManageActivity.class, ReceiveCardManageActivity.class,
					BumpModifyActivity.class, SquareActivity.class, MoreActivity.class };
			String[] tags = { "me", "receivecard", "share", "square", "more" };
			for (int i = 0; i < tags.length; i++) {
				// Each tab's content is an intent, so comparing component class names checks the
				// tag-to-screen wiring without starting the tabs.
				Intent content = shadowOf(shadowOf(host).getSpecByTag(tags[i])).getContentAsIntent();
				assertEquals(classes[i].getName(), content.getComponent().getClassName());
			}
			assertEquals("me", host.getCurrentTabTag());
			MyCardManageActivity me = (MyCardManageActivity) screens[1].get();
			assertEquals(View.VISIBLE, me.findViewById(R.id.button_my_card_add).getVisibility());
			assertNotNull(main.cardService);
			screens[1].pause().stop().destroy();
			screens[0].pause().stop().destroy();
		} finally {
			// The finally block stops the server even when an assertion fails, so a failing test
			// does not leave it running for later ones.
			TestSupport.stopServer();
		}
	}

	@Test
	public void withOwnCardAndNoServerItOpensReceivedCardsSwitchesTabsAndAsksBeforeExit() throws Exception {
		// An own card saved before the start makes MainActivity open the received-cards tab
		// instead of "me"; no server is started here.
		TestSupport.saveCard(RuntimeEnvironment.getApplication(), 4098, "Me", "5550100");

		ActivityController<?>[] screens = AppStart.open();
		MainActivity main = (MainActivity) screens[0].get();
		assertEquals("receivecard", main.getTabHost().getCurrentTabTag());
		assertTrue(screens[1].get() instanceof ReceiveCardManageActivity);

		Bundle data = new Bundle();
		data.putLong("cardId", 7L);
		// This one intent switches to "more" and, because ACTION_SEND_BROADCAST is true, makes
		// MainActivity broadcast each listed action with the bundle as extras. The last broadcast
		// sent is checked for that action and for cardId 7.
		Intent intent = new Intent(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB_TAG, "more")
				.putExtra(MainActivity.ACTION_SEND_BROADCAST, true)
				.putExtra(MainActivity.EXTRA_BROADCAST_ACTION, new String[] { "action_selecte_card" })
				.putExtra(MainActivity.EXTRA_BROADCAST_DATA, data);
		main.onNewIntent(intent);
		assertEquals("more", main.getTabHost().getCurrentTabTag());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent sent = broadcasts.get(broadcasts.size() - 1);
		assertEquals("action_selecte_card", sent.getAction());
		assertEquals(7L, sent.getLongExtra("cardId", 0));

		// Back does not finish at once; it shows a dialog first.
		main.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
