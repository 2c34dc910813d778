/*
 * Holds the IDs of 23 attribute resources; each value is 0x7F010000 (2130771968) plus an entry
 * index, and the indices fill 0 through 22 with no gaps.
 */
package com.pelvatix.viewdini;

public final class R$attr {
    public static final int back_button_text = 2130771974;
    public static final int back_tile_drawable = 2130771972;
    public static final int control_type = 2130771976;
    public static final int customface = 2130771977;
    public static final int front_button_text = 2130771973;
    public static final int front_tile_drawable = 2130771971;
    /**
     * Entry 0, equal to the type base 2130771968; the name order of these fields says nothing
     * about their values, since top_margin, listed last, is entry 15.
     */
    public static final int group_id = 2130771968;
    public static final int highlight_checkbox = 2130771988;
    public static final int highlight_text_id = 2130771985;
    public static final int highlight_text_id1 = 2130771986;
    public static final int highlight_text_id2 = 2130771987;
    public static final int image_id = 2130771980;
    public static final int layout = 2130771978;
    public static final int left_margin = 2130771982;
    public static final int listview_id = 2130771990;
    public static final int page_id = 2130771969;
    public static final int popup_background = 2130771984;
    public static final int popup_layout = 2130771981;
    public static final int scroll_layout = 2130771989;
    public static final int show_text = 2130771975;
    public static final int text_id = 2130771979;
    public static final int tile_layout = 2130771970;
    public static final int top_margin = 2130771983;
}
