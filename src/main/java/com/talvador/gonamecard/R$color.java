/*
 * Holds the IDs of the app's seven color resources, type byte 0x09, with entries 0 to 6 each used
 * once but not in name order (red is 0, black is 1).
 */
package com.talvador.gonamecard;

public final class R$color {
    public static final int black = 0x7f090001;
    public static final int color_tab_text = 0x7f090006;
    public static final int gray = 0x7f090003;
    public static final int red = 0x7f090000;
    public static final int transparent_background = 0x7f090004;
    public static final int transparent_totally = 0x7f090005;
    public static final int white = 0x7f090002;
}
