/*
 * Holds one resource ID per attribute resource of the app, for use when those attributes are read
 * from layouts and themes. The type byte is 0x01 for every entry, and the entry indices 0x0000 to
 * 0x0034 are each used once. Unlike the other resource classes, the indices do not follow name
 * order, so an index says nothing about where a name sits in this list.
 */
package com.talvador.gonamecard;

public final class R$attr {
    /**
     * animationDuration and animation_duration are two separate attributes with their own IDs,
     * 0x7f010006 and 0x7f01000a, so code must use the one whose name matches the attribute it
     * reads.
     */
    public static final int animationDuration = 0x7f010006;
    public static final int animation_duration = 0x7f01000a;
    public static final int background = 0x7f010027;
    public static final int charcolor = 0x7f010026;
    public static final int closedHandle = 0x7f01000f;
    public static final int componentsMargin = 0x7f010025;
    public static final int content = 0x7f01000d;
    public static final int curSelected = 0x7f010029;
    public static final int divider = 0x7f010022;
    public static final int entries = 0x7f010003;
    public static final int footer_padding = 0x7f010030;
    public static final int footer_separator_color = 0x7f01002a;
    public static final int footer_separator_line_weight = 0x7f010031;
    public static final int footer_underline_color = 0x7f010034;
    public static final int footer_underline_padding = 0x7f010033;
    public static final int footer_underline_weight = 0x7f010032;
    /**
     * galleryStyle holds entry 0x0000 and spinnerStyle holds entry 0x0001, the two lowest indices,
     * although the two names sit far apart in this name-ordered list.
     */
    public static final int galleryStyle = 0x7f010000;
    public static final int gallery_item_height = 0x7f01001b;
    public static final int gallery_item_spacing = 0x7f01001c;
    public static final int gallery_item_width = 0x7f01001a;
    public static final int gravity = 0x7f010002;
    public static final int gric_vert_spacing = 0x7f010024;
    public static final int grid_hori_spacing = 0x7f010023;
    public static final int handle = 0x7f01000c;
    public static final int header_padding = 0x7f01002f;
    public static final int high_light_drawable = 0x7f010018;
    public static final int horizontal_spacing = 0x7f010004;
    public static final int indicator_spacing = 0x7f010019;
    public static final int margin = 0x7f010014;
    public static final int max = 0x7f010016;
    public static final int max_rotation_angle = 0x7f01001d;
    public static final int min = 0x7f010015;
    public static final int normal_drawable = 0x7f010017;
    public static final int openedHandle = 0x7f01000e;
    public static final int orientation = 0x7f010009;
    public static final int picker_thumb = 0x7f010011;
    public static final int position = 0x7f01000b;
    public static final int seekbar_progress_bg = 0x7f010013;
    public static final int seekbar_thumb = 0x7f010012;
    public static final int selectedIcon = 0x7f010028;
    public static final int selected_title_text_color = 0x7f01002c;
    public static final int selector_color = 0x7f01002d;
    public static final int showtips = 0x7f01001e;
    public static final int spacing = 0x7f010007;
    public static final int spinnerStyle = 0x7f010001;
    public static final int textcolor = 0x7f010021;
    public static final int textsize = 0x7f010020;
    public static final int tips = 0x7f01001f;
    public static final int title_text_color = 0x7f01002b;
    public static final int title_text_size = 0x7f01002e;
    public static final int unselectedAlpha = 0x7f010008;
    public static final int vertical_spacing = 0x7f010005;
    public static final int weight = 0x7f010010;
}
