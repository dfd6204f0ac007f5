/*
 * Listener that ignores every color change it receives.
 */
package com.talvador.gonamecard.selfdefui;

public class ColorChangedListener implements OnColorChangedListener {

	@Override
	public void colorChanged(int color) {
	}

}
