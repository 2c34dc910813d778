/*
 * Maps each custom view's styleable attributes to positions. Every int array lists attribute
 * resource ids in a fixed order, and each Name_attr constant is the index of that attribute within
 * the array with the same prefix. Code reads a view's XML attributes by passing an array to
 * obtainStyledAttributes, then looks up values in the returned TypedArray using the matching
 * index, so the arrays and constants must stay in step.
 */
package com.pelvatix.viewdini;

public final class R$styleable
{

    /**
     * The AutoFlipLayout indexes run from 0 to 6, one for each entry of the seven-element
     * AutoFlipLayout array; for example, tile_layout = 2 picks the third id there.
     */
    public static final int AutoFlipLayout_back_button_text = 6;
    public static final int AutoFlipLayout_back_tile_drawable = 4;
    public static final int AutoFlipLayout_front_button_text = 5;
    public static final int AutoFlipLayout_front_tile_drawable = 3;
    public static final int AutoFlipLayout_group_id = 0;
    public static final int AutoFlipLayout_page_id = 1;
    public static final int AutoFlipLayout_tile_layout = 2;
    public static final int CheckableRelativeLayout_highlight_checkbox = 3;
    public static final int CheckableRelativeLayout_highlight_text_id = 0;
    public static final int CheckableRelativeLayout_highlight_text_id1 = 1;
    public static final int CheckableRelativeLayout_highlight_text_id2 = 2;
    public static final int CustomFacedFont_customface = 0;
    public static final int CustomScroll_listview_id = 1;
    public static final int CustomScroll_scroll_layout = 0;
    public static final int RatingsView_control_type = 1;
    public static final int RatingsView_show_text = 0;
    public static final int ShareOverlay_left_margin = 1;
    public static final int ShareOverlay_popup_background = 3;
    public static final int ShareOverlay_popup_layout = 0;
    public static final int ShareOverlay_top_margin = 2;
    public static final int TextImageWrap_image_id = 2;
    public static final int TextImageWrap_layout = 0;
    public static final int TextImageWrap_text_id = 1;
    /**
     * Reordering an array's elements without renumbering its index constants would make every
     * lookup return the wrong attribute.
     */
    public static final int AutoFlipLayout[] = {
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974
    };
    public static final int CheckableRelativeLayout[] = {
        2130771985, 2130771986, 2130771987, 2130771988
    };
    public static final int CustomFacedFont[] = {
        2130771977
    };
    public static final int CustomScroll[] = {
        2130771989, 2130771990
    };
    public static final int RatingsView[] = {
        2130771975, 2130771976
    };
    public static final int ShareOverlay[] = {
        2130771981, 2130771982, 2130771983, 2130771984
    };
    public static final int TextImageWrap[] = {
        2130771978, 2130771979, 2130771980
    };


    public R$styleable()
    {
    }
}
