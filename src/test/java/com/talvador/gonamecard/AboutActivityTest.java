package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void logoClosesAboutScreen() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.logo_image).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void numericIdsOfTheTablesResolve() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).get();
		assertEquals(0x7f0a0000, R.string.app_name);
		assertEquals(activity.getString(R.string.bump_inited), activity.getString(2131361955));
	}
}
