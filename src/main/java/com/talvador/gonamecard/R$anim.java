/*
 * Holds one integer resource ID per animation resource of the app, for code to pass to Android
 * calls that take an animation resource ID. Each value packs the package byte 0x7f, the type byte
 * 0x04 shared by every entry here, and a 16-bit entry index. The indices run from 0x0000 to 0x0024
 * in name order with no gap.
 */
package com.talvador.gonamecard;

public final class R$anim {
    /**
     * All fields are compile-time constants, so javac copies their values into the classes that
     * read them; if a value here changes, those classes keep the old number until they are
     * recompiled.
     */
    public static final int anim_activity_slide_in_left = 0x7f040000;
    public static final int anim_activity_slide_in_right = 0x7f040001;
    public static final int anim_activity_slide_out_left = 0x7f040002;
    public static final int anim_activity_slide_out_right = 0x7f040003;
    public static final int anim_bump_touch_left = 0x7f040004;
    public static final int anim_bump_touch_right = 0x7f040005;
    public static final int anim_contact_operation_panel_expand = 0x7f040006;
    public static final int anim_contact_operation_panel_shrink = 0x7f040007;
    public static final int anim_home_fade_in = 0x7f040008;
    public static final int anim_home_fly_in_down = 0x7f040009;
    public static final int anim_home_gallery_fade_in = 0x7f04000a;
    public static final int anim_home_gallery_fade_out = 0x7f04000b;
    public static final int anim_home_grow_fade_in = 0x7f04000c;
    public static final int anim_home_hyperspace_out = 0x7f04000d;
    public static final int anim_home_lower_bulletinboard = 0x7f04000e;
    public static final int anim_home_raise_bulletinboard = 0x7f04000f;
    public static final int anim_home_rotate_slide_out = 0x7f040010;
    public static final int anim_home_scale_small_out = 0x7f040011;
    public static final int anim_home_slide_in_right = 0x7f040012;
    public static final int anim_home_slide_out_left = 0x7f040013;
    public static final int anim_layout_grid_fade = 0x7f040014;
    public static final int anim_layout_grid_item = 0x7f040015;
    /**
     * Splitting 0x7f040016 gives package 0x7f, type 0x04 and entry 0x0016 = 22, which is this
     * name's position counting from 0; its fade_out partner takes 23.
     */
    public static final int anim_rc_indexview_fade_in = 0x7f040016;
    public static final int anim_rc_indexview_fade_out = 0x7f040017;
    public static final int corpus_selector_close = 0x7f040018;
    public static final int corpus_selector_open = 0x7f040019;
    public static final int grow_fade_in = 0x7f04001a;
    public static final int mycard_operation_overshoot_anim = 0x7f04001b;
    public static final int prompt_in = 0x7f04001c;
    public static final int prompt_out = 0x7f04001d;
    public static final int push_left_in = 0x7f04001e;
    public static final int push_left_out = 0x7f04001f;
    public static final int push_right_in = 0x7f040020;
    public static final int push_right_out = 0x7f040021;
    public static final int shrink_fade_out = 0x7f040022;
    public static final int zoom_enter = 0x7f040023;
    public static final int zoom_exit = 0x7f040024;
}
