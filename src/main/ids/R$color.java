/*
 * Holds the IDs of eleven color resources, each 0x7F060000 (2131099648) plus an entry index from 0
 * to 10; every up/down pair takes two neighbouring indices.
 */
package com.pelvatix.viewdini;

public final class R$color {
    public static final int browse_genre_list_color_down = 2131099653;
    public static final int browse_genre_list_color_up = 2131099652;
    public static final int browse_tab_bg_color_down = 2131099649;
    public static final int browse_tab_bg_color_up = 2131099648;
    public static final int browse_tab_text_color_down = 2131099651;
    public static final int browse_tab_text_color_up = 2131099650;
    public static final int cell_highlighted = 2131099657;
    public static final int featured_title_gray_text_color = 2131099654;
    public static final int featured_title_white_text_color = 2131099655;
    /**
     * Entry 10, the highest here: 2131099648 + 10 = 2131099658.
     */
    public static final int terms_btn_text_selector = 2131099658;
    public static final int white = 2131099656;
}
