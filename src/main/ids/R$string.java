/*
 * Holds the IDs of 109 string resources, turned into text with Resources.getString or passed to
 * view setters that take a resource ID. Each value is 0x7F0A0000 (2131361792) plus an entry index;
 * the indices fill 0 through 108 with no gaps, but the field order does not follow them, so
 * neighbouring fields can be far apart in value. As compile-time constants these numbers are
 * copied into every class that reads them and must match the packaged resource table.
 */
package com.pelvatix.viewdini;

public final class R$string {
    /**
     * Entry 50; movies_text, tv_text, web_text and people_text follow it in value at 51 to 54.
     */
    public static final int all_text = 2131361842;
    /**
     * Entries 1 and 2, directly after hello at entry 0.
     */
    public static final int app_name = 2131361793;
    public static final int app_version = 2131361794;
    public static final int bkmark_popup_Bookmark_text = 2131361871;
    public static final int bkmark_popup_history_text = 2131361869;
    public static final int browse_page_one_stub_text = 2131361827;
    /**
     * The five browse_table_*_text strings take entries 17 to 21 in the order all, movies, tv,
     * web, people, not the listed order.
     */
    public static final int browse_table_all_text = 2131361809;
    public static final int browse_table_movies_text = 2131361810;
    public static final int browse_table_people_text = 2131361813;
    public static final int browse_table_tv_text = 2131361811;
    public static final int browse_table_web_text = 2131361812;
    public static final int cancel_btn = 2131361859;
    public static final int cast_text = 2131361818;
    public static final int category_title = 2131361839;
    public static final int checked_text = 2131361841;
    public static final int clips_text = 2131361816;
    public static final int contentDesc = 2131361856;
    public static final int continue_helpful_hint = 2131361898;
    public static final int crew_text = 2131361819;
    public static final int critic_text = 2131361820;
    /**
     * The domain here is entry 5 and the scheme below is entry 4, so by value the scheme comes
     * first.
     */
    public static final int deeplink_domain = 2131361797;
    public static final int deeplink_scheme = 2131361796;
    public static final int episode_date_text = 2131361849;
    public static final int episode_overview = 2131361892;
    public static final int fb_wall_post_text = 2131361832;
    public static final int fb_wall_post_title = 2131361831;
    public static final int featured_all_page_one_stub_text = 2131361823;
    public static final int featured_movie_page_text = 2131361824;
    public static final int featured_text = 2131361852;
    public static final int featured_tv_page_text = 2131361825;
    public static final int featured_web_page_text = 2131361826;
    /**
     * The ten filter_bar_* strings fill entries 7 to 16 without following name order: filter is 7,
     * genre 8, provider 9, sort 10, while all is 13.
     */
    public static final int filter_bar_all_text = 2131361805;
    public static final int filter_bar_clear_text = 2131361808;
    public static final int filter_bar_content_text = 2131361804;
    public static final int filter_bar_critic_text = 2131361803;
    public static final int filter_bar_filter_text = 2131361799;
    public static final int filter_bar_genre_text = 2131361800;
    public static final int filter_bar_provider_text = 2131361801;
    public static final int filter_bar_release_text = 2131361807;
    public static final int filter_bar_relevance_text = 2131361806;
    public static final int filter_bar_sort_text = 2131361802;
    public static final int filter_btn = 2131361860;
    public static final int filter_network = 2131361862;
    public static final int filter_sort_text = 2131361840;
    public static final int genre_bar_genres_text = 2131361836;
    /**
     * By value search_hint_text (45) and series_summary_label (46) come right after
     * genre_bar_genres_text (44) and before category_title (47).
     */
    public static final int search_hint_text = 2131361837;
    public static final int series_summary_label = 2131361838;
    /**
     * Entry 0, so its value equals the type base 2131361792.
     */
    public static final int hello = 2131361792;
    public static final int helpful_hint_text1 = 2131361896;
    public static final int helpful_hint_text2 = 2131361897;
    public static final int like_this_text = 2131361851;
    public static final int loading_text = 2131361855;
    public static final int movies_text = 2131361843;
    public static final int mso_panel_content = 2131361835;
    public static final int mso_panel_subtitle = 2131361834;
    public static final int mso_panel_title = 2131361833;
    public static final int my_cable_provider = 2131361894;
    public static final int navbar_divider_description = 2131361798;
    public static final int navbar_title = 2131361857;
    /**
     * These two are adjacent entries, 71 and 72.
     */
    public static final int network_error = 2131361863;
    public static final int no_network_error = 2131361864;
    public static final int not_available_text = 2131361847;
    /**
     * The highest index, 108: 2131361792 + 108 = 2131361900.
     */
    public static final int p4changelist = 2131361900;
    public static final int payable_content = 2131361895;
    public static final int people_text = 2131361846;
    public static final int recent_search_text = 2131361854;
    public static final int related_text = 2131361817;
    public static final int reset_filter = 2131361858;
    public static final int run_time_text = 2131361848;
    public static final int script = 2131361795;
    public static final int selection_text = 2131361822;
    public static final int series_overview = 2131361891;
    public static final int settings_fb_signin_text = 2131361893;
    public static final int setting_aboutus = 2131361879;
    public static final int setting_clearbookmark = 2131361872;
    public static final int setting_clearhistory = 2131361870;
    public static final int setting_clearsearches = 2131361876;
    public static final int setting_datamgmt_title = 2131361866;
    public static final int setting_decidelater = 2131361874;
    public static final int setting_facebook = 2131361877;
    public static final int setting_miscellaneous_title = 2131361868;
    public static final int setting_notlisted = 2131361875;
    public static final int setting_page_one_stub_text = 2131361828;
    /**
     * The setting_phone_* strings fill entries 90 to 98; eight of the nine share a suffix with a
     * setting_* string, as clearhistory does at 78 against 90, while help has no such twin.
     */
    public static final int setting_phone_aboutus = 2131361888;
    public static final int setting_phone_clearbookmark = 2131361883;
    public static final int setting_phone_clearhistory = 2131361882;
    public static final int setting_phone_clearsearches = 2131361887;
    public static final int setting_phone_decidelater = 2131361885;
    public static final int setting_phone_help = 2131361889;
    public static final int setting_phone_notlisted = 2131361886;
    public static final int setting_phone_terms = 2131361890;
    public static final int setting_phone_xfinity = 2131361884;
    public static final int setting_socialnetwork_title = 2131361867;
    public static final int setting_terms = 2131361880;
    public static final int setting_tvprovider_info = 2131361881;
    public static final int setting_tvprovider_title = 2131361865;
    public static final int setting_twitter = 2131361878;
    public static final int setting_xfinity = 2131361873;
    public static final int submit_btn = 2131361861;
    public static final int synopsis_episode_text = 2131361815;
    public static final int synopsis_series_text = 2131361814;
    /**
     * Entry 107, or 0x7F0A006B; the bool named tablet in R$bool is a separate resource with its
     * own ID, 2131034112, so the shared name does not clash.
     */
    public static final int tablet = 2131361899;
    public static final int this_is_text = 2131361853;
    public static final int tnc_brief_text = 2131361830;
    public static final int tnc_title = 2131361829;
    public static final int top_rental_text = 2131361850;
    public static final int tv_text = 2131361844;
    public static final int user_text = 2131361821;
    /**
     * Listed last but entry 53; the index order here has no tie to the listing.
     */
    public static final int web_text = 2131361845;
}
