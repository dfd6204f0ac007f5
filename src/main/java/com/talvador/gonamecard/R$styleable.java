/*
 * Holds, for each styleable group, an int array of attribute resource ids and named int indices
 * into that array, so code reading a group's attributes picks each value by position. The arrays
 * are filled once in the static initializer, while the index constants are fixed values. Each
 * index must stay below its array's length and point at the slot its name means; for example,
 * Drawer has seven entries and its indices run 0 to 6.
 */
package com.talvador.gonamecard;

public final class R$styleable {
    /**
     * Four entries. The four ColorPicker indices below cover 0 through 3 in a different order than
     * they are declared, so picker_thumb reads the first entry and margin reads the last.
     */
    public static final int[] ColorPicker;
    public static final int ColorPicker_margin = 3;
    public static final int ColorPicker_picker_thumb = 0;
    public static final int ColorPicker_seekbar_progress_bg = 2;
    public static final int ColorPicker_seekbar_thumb = 1;
    public static final int[] CustomAbsSpinner;
    public static final int CustomAbsSpinner_entries = 0;
    /**
     * CustomGallery_gravity is 0 and reads this array's first id, the same id that Theme_gravity
     * reads at index 2 of Theme, so one attribute id can sit at different positions in different
     * groups.
     */
    public static final int[] CustomGallery;
    public static final int CustomGallery_animationDuration = 1;
    public static final int CustomGallery_gravity = 0;
    public static final int CustomGallery_orientation = 4;
    public static final int CustomGallery_spacing = 2;
    public static final int CustomGallery_unselectedAlpha = 3;
    public static final int[] Drawer;
    public static final int Drawer_animation_duration = 0;
    public static final int Drawer_closedHandle = 5;
    public static final int Drawer_content = 3;
    public static final int Drawer_handle = 2;
    public static final int Drawer_openedHandle = 4;
    public static final int Drawer_position = 1;
    public static final int Drawer_weight = 6;
    /**
     * Two entries: min reads slot 0 and max reads slot 1.
     */
    public static final int[] FlexibleSeekBar;
    public static final int FlexibleSeekBar_max = 1;
    public static final int FlexibleSeekBar_min = 0;
    public static final int[] FlowLayout;
    public static final int FlowLayout_horizontal_spacing = 0;
    public static final int FlowLayout_vertical_spacing = 1;
    public static final int[] GalleryFlow;
    public static final int GalleryFlow_gallery_item_height = 1;
    public static final int GalleryFlow_gallery_item_spacing = 2;
    public static final int GalleryFlow_gallery_item_width = 0;
    public static final int GalleryFlow_max_rotation_angle = 3;
    public static final int[] IndexView;
    public static final int IndexView_background = 1;
    public static final int IndexView_charcolor = 0;
    public static final int IndexView_curSelected = 3;
    public static final int IndexView_selectedIcon = 2;
    public static final int[] PageIndicator;
    public static final int PageIndicator_high_light_drawable = 1;
    public static final int PageIndicator_indicator_spacing = 2;
    public static final int PageIndicator_normal_drawable = 0;
    /**
     * Eight entries for indices 0 to 7, with footer_separator_color at 0 and
     * footer_separator_line_weight at 7 marking the ends of the range.
     */
    public static final int[] PagerActionBar;
    public static final int PagerActionBar_footer_padding = 6;
    public static final int PagerActionBar_footer_separator_color = 0;
    public static final int PagerActionBar_footer_separator_line_weight = 7;
    public static final int PagerActionBar_header_padding = 5;
    public static final int PagerActionBar_selected_title_text_color = 2;
    public static final int PagerActionBar_selector_color = 3;
    public static final int PagerActionBar_title_text_color = 1;
    public static final int PagerActionBar_title_text_size = 4;
    /**
     * Eight slots, from showtips at 0 to componentsMargin at 7.
     */
    public static final int[] PopupView;
    public static final int PopupView_componentsMargin = 7;
    public static final int PopupView_divider = 4;
    public static final int PopupView_gric_vert_spacing = 6;
    public static final int PopupView_grid_hori_spacing = 5;
    public static final int PopupView_showtips = 0;
    public static final int PopupView_textcolor = 3;
    public static final int PopupView_textsize = 2;
    public static final int PopupView_tips = 1;
    /**
     * Theme_entries is 3 and reads the same id as CustomAbsSpinner_entries at index 0, so both
     * groups share that attribute.
     */
    public static final int[] Theme;
    public static final int Theme_entries = 3;
    public static final int Theme_galleryStyle = 0;
    public static final int Theme_gravity = 2;
    public static final int Theme_spinnerStyle = 1;
    public static final int[] TitlePagerActionBar;
    public static final int TitlePagerActionBar_footer_underline_color = 2;
    public static final int TitlePagerActionBar_footer_underline_padding = 1;
    public static final int TitlePagerActionBar_footer_underline_weight = 0;

    static {
        // Every array lists its ids in ascending order, so adding an attribute means inserting its
        // id in order and renumbering the matching index constants. Arrays are assigned in a
        // different order than they are declared, which is harmless because no array refers to
        // another.
        CustomAbsSpinner = new int[]{2130771971};
        CustomGallery = new int[]{2130771970, 2130771974, 2130771975, 2130771976, 2130771977};
        Drawer = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984};
        FlowLayout = new int[]{2130771972, 2130771973};
        FlexibleSeekBar = new int[]{2130771989, 2130771990};
        PageIndicator = new int[]{2130771991, 2130771992, 2130771993};
        GalleryFlow = new int[]{2130771994, 2130771995, 2130771996, 2130771997};
        PopupView = new int[]{2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005};
        IndexView = new int[]{2130772006, 2130772007, 2130772008, 2130772009};
        PagerActionBar = new int[]{2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017};
        TitlePagerActionBar = new int[]{2130772018, 2130772019, 2130772020};
        ColorPicker = new int[]{2130771985, 2130771986, 2130771987, 2130771988};
        Theme = new int[]{2130771968, 2130771969, 2130771970, 2130771971};
    }
}
