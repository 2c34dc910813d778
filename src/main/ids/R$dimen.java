/*
 * Holds the IDs of 45 dimension resources, read with Resources.getDimension or
 * getDimensionPixelSize, which turn the stored unit into pixels for the current display. Each
 * value is 0x7F070000 (2131165184) plus an entry index, and the indices fill 0 through 44 with no
 * gaps. As static final ints with constant initializers, these numbers are copied into each class
 * that reads them, so a changed value reaches only recompiled callers.
 */
package com.pelvatix.viewdini;

public final class R$dimen {
    /**
     * Listed first but entry 10, since 2131165194 - 2131165184 = 10; the listing follows names,
     * not values.
     */
    public static final int bookmarktabtext_size = 2131165194;
    public static final int browse_grid_margin = 2131165209;
    /**
     * The height is entry 30 and the width just after it is 31, so this pair runs in value order.
     */
    public static final int castcrew_image_height = 2131165214;
    public static final int castcrew_image_width = 2131165215;
    /**
     * This height is entry 44, the highest index here, one above the width on the next line at 43,
     * the reverse of their listing order.
     */
    public static final int facebook_share_dialog_height = 2131165228;
    public static final int facebook_share_dialog_width = 2131165227;
    public static final int fb_comments_table_height = 2131165198;
    public static final int featured_bmk_btn_height = 2131165202;
    public static final int featured_bmk_btn_width = 2131165201;
    public static final int featured_fb_count_text_size = 2131165199;
    public static final int featured_header_width = 2131165216;
    public static final int featured_indicator_bottom_margin = 2131165190;
    /**
     * Entry 0, so the value is the type base 2131165184 itself.
     */
    public static final int featured_tile_border = 2131165184;
    public static final int featured_titletext = 2131165195;
    public static final int featured_top_margin = 2131165223;
    public static final int friends_layout_marginleft = 2131165219;
    public static final int logintext_size = 2131165218;
    public static final int mostrecent_marginleft = 2131165221;
    public static final int movie_button_dimen = 2131165189;
    public static final int navbar_search_text_query_width = 2131165225;
    public static final int paneltext_size = 2131165200;
    public static final int ratingtext_size = 2131165193;
    public static final int read_more_review_btn_height = 2131165197;
    public static final int read_more_review_btn_width = 2131165196;
    public static final int read_review_btn_height = 2131165204;
    public static final int read_review_btn_width = 2131165203;
    public static final int reset_button_marginright = 2131165222;
    public static final int review_critic_text_margin = 2131165207;
    public static final int reviewscore_top_margin = 2131165212;
    public static final int series_descr_text = 2131165205;
    public static final int series_details_panel_width = 2131165224;
    public static final int settings_option_layout_width = 2131165226;
    public static final int swipetext_size = 2131165192;
    public static final int talent_spinner_text = 2131165206;
    public static final int terms_scr_bottom_padding = 2131165208;
    public static final int title_text_padding = 2131165213;
    public static final int titletext_size = 2131165191;
    /**
     * The four tvshow_* dimensions take entries 1 to 4 and are listed here from 4 down to 1.
     */
    public static final int tvshow_metascoretext = 2131165188;
    public static final int tvshow_metascoretitletext = 2131165187;
    public static final int tvshow_seriestext = 2131165186;
    public static final int tvshow_titletext = 2131165185;
    public static final int watch_episode_padding = 2131165211;
    public static final int watch_episode_text = 2131165210;
    public static final int watch_now_width = 2131165217;
    /**
     * Entry 36; neither the first nor the last field in the listing holds the lowest or highest
     * index.
     */
    public static final int write_comment_movie_width = 2131165220;
}
