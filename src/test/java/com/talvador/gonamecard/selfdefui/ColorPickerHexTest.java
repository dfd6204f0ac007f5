/*
 * Inflates the card editor's colour panel and feeds its hex field typed, inserted and pasted text.
 * It checks that the field keeps only hex digits after at most one leading '#', and that a
 * complete value reaches both the listener and getPickedColor.
 */
package com.talvador.gonamecard.selfdefui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.view.LayoutInflater;

import com.talvador.gonamecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The #aarrggbb field of the colour panel as the card editor inflates it. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerHexTest {

	@Test
	public void hexFieldKeepsHexDigitsAndOneLeadingHash() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ColorPicker picker = (ColorPicker) LayoutInflater.from(a).inflate(R.layout.card_editor_color_panel, null)
				.findViewById(R.id.card_editor_color_picker_view);
		int[] picked = { 0 };
		picker.setOnColorChangedListener(color -> picked[0] = color);
		Editable hex = picker.hexEdit.getText();
		hex.clear();
		// Typed key by key, the x, the second '#' and the g are dropped, leaving "#80ff0000".
		for (char c : "#8x0ff#00g00".toCharArray()) { // typed one key at a time
			hex.append(c);
		}
		assertEquals("#80ff0000", hex.toString());
		assertEquals(0x80ff0000, picked[0]);
		assertEquals(0x80ff0000, picker.getPickedColor());

		hex.insert(3, "#"); // '#' only in front
		hex.insert(0, "f"); // and nothing before it
		assertEquals("#80ff0000", hex.toString());
		// Here the '#' is not in front, so it is dropped, and so is the z.
		hex.replace(0, hex.length(), "1#2z3"); // a paste over everything
		assertEquals("123", hex.toString());
	}
}
