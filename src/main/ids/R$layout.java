/*
 * Holds the IDs of 209 layout resources, passed to calls such as Activity.setContentView or
 * LayoutInflater.inflate to build view trees from XML. Each value is 0x7F030000 (2130903040) plus
 * an entry index, and here the index climbs by one per field in the listed order, which is sorted
 * by name, from 0 for alert_dialog to 208 for webseries_synopsis. Because each field is a static
 * final int with a constant initializer, javac copies the number into every class that reads it,
 * so a changed value takes effect only where callers are recompiled. The numbers must agree with
 * the packaged resource table, or inflation picks another layout or throws
 * Resources.NotFoundException.
 */
package com.pelvatix.viewdini;

public final class R$layout {
    /**
     * Entry 0, so the value is the type base 0x7F030000 itself.
     */
    public static final int alert_dialog = 2130903040;
    public static final int alert_error = 2130903041;
    public static final int alert_fatal_error = 2130903042;
    /**
     * Entry 3: 2130903040 + 3 = 2130903043, one step per field from the top.
     */
    public static final int app_upgrade_alert = 2130903043;
    /**
     * The five bookmark_* layouts take entries 4 through 8 in a row because their names sort
     * together.
     */
    public static final int bookmark_history_screen = 2130903044;
    public static final int bookmark_overlay_grid = 2130903045;
    public static final int bookmark_overlay_list = 2130903046;
    public static final int bookmark_popup = 2130903047;
    public static final int bookmark_popup_cell = 2130903048;
    /**
     * Entry 9; the browse_* group that follows runs through entry 20.
     */
    public static final int browse_cell = 2130903049;
    /**
     * Each *_cell_dropdown layout in this class sits one entry after the *_cell of the same stem,
     * here 10 and 11.
     */
    public static final int browse_genre_cell = 2130903050;
    public static final int browse_genre_cell_dropdown = 2130903051;
    public static final int browse_genre_header = 2130903052;
    public static final int browse_genre_settings_cell = 2130903053;
    /**
     * The five browse_list_* layouts, entries 14 to 18, end in all, movies, people, tv and web,
     * the same suffixes the browse_table_*_text strings use.
     */
    public static final int browse_list_all = 2130903054;
    public static final int browse_list_movies = 2130903055;
    public static final int browse_list_people = 2130903056;
    public static final int browse_list_tv = 2130903057;
    public static final int browse_list_web = 2130903058;
    public static final int browse_screen = 2130903059;
    public static final int browse_tab_layout = 2130903060;
    /**
     * Entry 21: 2130903040 + 21 = 2130903061.
     */
    public static final int busy_indicator = 2130903061;
    public static final int buttonbar = 2130903062;
    public static final int castcrew_cast_cell = 2130903063;
    public static final int castcrew_panel = 2130903064;
    public static final int clips_cell = 2130903065;
    public static final int clips_panel = 2130903066;
    public static final int clips_panel_full = 2130903067;
    /**
     * The directional_arrow_* layouts sit at entries 28 to 31; center sorts before first, so the
     * center list layout gets the lowest of the four.
     */
    public static final int directional_arrow_center_list_layout = 2130903068;
    public static final int directional_arrow_first_list_layout = 2130903069;
    public static final int directional_arrow_first_screen_layout = 2130903070;
    public static final int directional_arrow_last_list_layout = 2130903071;
    /**
     * Entries 32 and 33: the shorter name sorts first, so the highlighted variant follows
     * directly.
     */
    public static final int episode_cell = 2130903072;
    public static final int episode_cell_highlighted = 2130903073;
    public static final int facebook_like = 2130903074;
    public static final int facebook_photo_cell = 2130903075;
    public static final int facebook_share_dialog = 2130903076;
    public static final int facebook_signin = 2130903077;
    public static final int fb_comment_cell = 2130903078;
    public static final int fb_wall_post_popup = 2130903079;
    /**
     * These three run one, three, two as entries 40, 41, 42, because the suffixes sort as words,
     * not as numbers.
     */
    public static final int featured_all_page_one = 2130903080;
    public static final int featured_all_page_three = 2130903081;
    public static final int featured_all_page_two = 2130903082;
    public static final int featured_browse_bar = 2130903083;
    public static final int featured_more_activity = 2130903084;
    public static final int featured_more_cell = 2130903085;
    public static final int featured_movie_page_one = 2130903086;
    public static final int featured_movie_page_two = 2130903087;
    /**
     * Likewise featured_new_template_* run five, four, one, six, three, two across entries 48 to
     * 53, so the number word in a name gives no hint of its ID.
     */
    public static final int featured_new_template_five = 2130903088;
    public static final int featured_new_template_four = 2130903089;
    public static final int featured_new_template_one = 2130903090;
    public static final int featured_new_template_six = 2130903091;
    public static final int featured_new_template_three = 2130903092;
    public static final int featured_new_template_two = 2130903093;
    public static final int featured_overlay_grid = 2130903094;
    public static final int featured_overlay_list = 2130903095;
    public static final int featured_page = 2130903096;
    public static final int featured_popup = 2130903097;
    public static final int featured_popup_cell = 2130903098;
    public static final int featured_popup_cell_dropdown = 2130903099;
    /**
     * The six featured_template_* layouts fill entries 60 to 65, landscape first, then mixed, then
     * portrait.
     */
    public static final int featured_template_landscape_one = 2130903100;
    public static final int featured_template_mixed_one = 2130903101;
    public static final int featured_template_mixed_three = 2130903102;
    public static final int featured_template_mixed_two = 2130903103;
    public static final int featured_template_portrait_one = 2130903104;
    public static final int featured_template_portrait_two = 2130903105;
    /**
     * Entry 66; featured_tile_small follows at 67 since tile_cell sorts before tile_small.
     */
    public static final int featured_tile_cell = 2130903106;
    public static final int featured_tile_small = 2130903107;
    public static final int featured_web_page_one = 2130903108;
    /**
     * Entry 69, the first of the filter_* group that ends at 73.
     */
    public static final int filter_activity = 2130903109;
    public static final int filter_bar = 2130903110;
    public static final int filter_popup = 2130903111;
    public static final int filter_popup_cell = 2130903112;
    public static final int filter_popup_cell_dropdown = 2130903113;
    public static final int genre_pane_layout = 2130903114;
    public static final int genre_popup_cell = 2130903115;
    public static final int genre_popup_cell_dropdown = 2130903116;
    public static final int genres_sort_bar = 2130903117;
    public static final int grid_provider_list_cell = 2130903118;
    public static final int helpful_hint_fouth_time = 2130903119;
    /**
     * Entry 80, which in hex gives 0x7F030050.
     */
    public static final int main = 2130903120;
    public static final int more_cell = 2130903121;
    /**
     * Entry 82; the six movie_detail_page_* layouts after it fill 83 to 88 in word order five,
     * four, one, six, three, two.
     */
    public static final int movie_detail_activity = 2130903122;
    public static final int movie_detail_page_five = 2130903123;
    public static final int movie_detail_page_four = 2130903124;
    public static final int movie_detail_page_one = 2130903125;
    public static final int movie_detail_page_six = 2130903126;
    public static final int movie_detail_page_three = 2130903127;
    public static final int movie_detail_page_two = 2130903128;
    public static final int movie_details_share_like = 2130903129;
    public static final int movie_synopsis_panel = 2130903130;
    public static final int movie_synopsis_text = 2130903131;
    public static final int movie_textimagewrapper = 2130903132;
    /**
     * Entries 93 and 94, the cell then its dropdown sibling, as with every such pair here.
     */
    public static final int mso_category_cell = 2130903133;
    public static final int mso_category_cell_dropdown = 2130903134;
    public static final int mso_category_grid = 2130903135;
    public static final int mso_category_pane_layout = 2130903136;
    public static final int mso_category_screen = 2130903137;
    public static final int mso_cell_comcast = 2130903138;
    public static final int mso_panel_alert = 2130903139;
    public static final int mso_panel_template = 2130903140;
    /**
     * Entries 101 to 105: the bare name first, then big, then big_1 to big_3, since a name sorts
     * before any longer name it starts.
     */
    public static final int mso_tile_cell = 2130903141;
    public static final int mso_tile_cell_big = 2130903142;
    public static final int mso_tile_cell_big_1 = 2130903143;
    public static final int mso_tile_cell_big_2 = 2130903144;
    public static final int mso_tile_cell_big_3 = 2130903145;
    public static final int multiselect_list_cell = 2130903146;
    /**
     * Entries 107 to 109 for navbar, navbar_new and navbar_wo_browse, in that order.
     */
    public static final int navbar = 2130903147;
    public static final int navbar_new = 2130903148;
    public static final int navbar_wo_browse = 2130903149;
    public static final int no_more_castcrew_cell = 2130903150;
    public static final int no_more_clip_cell = 2130903151;
    public static final int non_jmc_upshell_message = 2130903152;
    public static final int play_video = 2130903153;
    public static final int read_more_reviews_cell = 2130903154;
    public static final int recent_header_cell = 2130903155;
    public static final int review_score_layout = 2130903156;
    public static final int review_season_score_layout = 2130903157;
    public static final int reviews_critic_cell = 2130903158;
    public static final int reviews_panel = 2130903159;
    public static final int reviews_panel_sub = 2130903160;
    public static final int search_activity = 2130903161;
    public static final int search_bar = 2130903162;
    public static final int search_filter_activity = 2130903163;
    /**
     * Entry 124; the five search_list_* layouts at 125 to 129 carry the same five suffixes as
     * browse_list_*.
     */
    public static final int search_list = 2130903164;
    public static final int search_list_all = 2130903165;
    public static final int search_list_movies = 2130903166;
    public static final int search_list_people = 2130903167;
    public static final int search_list_tv = 2130903168;
    public static final int search_list_web = 2130903169;
    public static final int search_popup = 2130903170;
    public static final int search_popup_cell = 2130903171;
    public static final int search_screen = 2130903172;
    public static final int search_sort_bar = 2130903173;
    public static final int search_tab = 2130903174;
    public static final int season_list_cell = 2130903175;
    public static final int season_popup = 2130903176;
    public static final int select_providers_screen = 2130903177;
    public static final int series_content_layout = 2130903178;
    /**
     * Entry 139; its seven page layouts take 140 to 146 in word order five, four, one, seven, six,
     * three, two.
     */
    public static final int series_detail_activity = 2130903179;
    public static final int series_detail_page_five = 2130903180;
    public static final int series_detail_page_four = 2130903181;
    public static final int series_detail_page_one = 2130903182;
    public static final int series_detail_page_seven = 2130903183;
    public static final int series_detail_page_six = 2130903184;
    public static final int series_detail_page_three = 2130903185;
    public static final int series_detail_page_two = 2130903186;
    public static final int series_episode_layout = 2130903187;
    public static final int settings_about_panel = 2130903188;
    public static final int settings_about_screen = 2130903189;
    public static final int settings_aboutus_eula_panel = 2130903190;
    public static final int settings_account_eula_panel = 2130903191;
    /**
     * Entry 152: 2130903040 + 152 = 2130903192.
     */
    public static final int settings_activity = 2130903192;
    public static final int settings_bookmark_popup = 2130903193;
    public static final int settings_confirmation_dialog = 2130903194;
    public static final int settings_datamgmt_panel = 2130903195;
    public static final int settings_history_popup = 2130903196;
    public static final int settings_option_layout = 2130903197;
    public static final int settings_options_cell = 2130903198;
    public static final int settings_page_one = 2130903199;
    public static final int settings_popup_cell = 2130903200;
    public static final int settings_search_popup = 2130903201;
    public static final int settings_search_popup_cell = 2130903202;
    public static final int settings_socialnetwork_panel = 2130903203;
    public static final int settings_terms_conditions_panel = 2130903204;
    public static final int settings_terms_screen = 2130903205;
    public static final int settings_tvprovider_cell = 2130903206;
    public static final int settings_tvprovider_cell_dropdown = 2130903207;
    public static final int settings_tvprovider_panel = 2130903208;
    public static final int share_overlay_grid = 2130903209;
    public static final int share_overlay_list = 2130903210;
    public static final int share_popup = 2130903211;
    public static final int share_popup_box = 2130903212;
    public static final int show_twitter_popup = 2130903213;
    /**
     * Entry 174, a value 2130903214 that must match the table entry for this name.
     */
    public static final int splash_activity = 2130903214;
    public static final int startup_mkt_act = 2130903215;
    public static final int synopsis_panel = 2130903216;
    public static final int talent_bio_panel = 2130903217;
    /**
     * Entry 178; the talent_* group around it runs from 177 to 187.
     */
    public static final int talent_detail_activity = 2130903218;
    public static final int talent_detail_page_one = 2130903219;
    public static final int talent_detail_page_two = 2130903220;
    public static final int talent_detail_screen = 2130903221;
    public static final int talent_filmography_cell = 2130903222;
    public static final int talent_filmography_cell_dropdown = 2130903223;
    public static final int talent_filmography_panel = 2130903224;
    public static final int talent_textimagewrapper = 2130903225;
    public static final int talent_textimagewrapper_for_cast_crew = 2130903226;
    public static final int talent_textimagewrapper_for_movie_detial_potrait = 2130903227;
    public static final int terms_condition_full = 2130903228;
    public static final int terms_condition_short = 2130903229;
    public static final int terms_conditions = 2130903230;
    public static final int tvshow_mobile_header = 2130903231;
    public static final int tvshow_panel = 2130903232;
    public static final int tvshow_panel_header = 2130903233;
    public static final int tvshow_panel_update = 2130903234;
    /**
     * Entry 195, just after the tvshow_* group at 191 to 194.
     */
    public static final int viewpager_page_indicator = 2130903235;
    public static final int watch_episode_cell = 2130903236;
    public static final int watch_panel = 2130903237;
    /**
     * Entry 198; the six web_detail_page_* layouts fill 199 to 204 in the same word order as the
     * movie pages.
     */
    public static final int web_detail_activity = 2130903238;
    public static final int web_detail_page_five = 2130903239;
    public static final int web_detail_page_four = 2130903240;
    public static final int web_detail_page_one = 2130903241;
    public static final int web_detail_page_six = 2130903242;
    public static final int web_detail_page_three = 2130903243;
    public static final int web_detail_page_two = 2130903244;
    /**
     * Entries 205 and 206: web_display sorts before web_display_loader.
     */
    public static final int web_display = 2130903245;
    public static final int web_display_loader = 2130903246;
    public static final int web_synopsis_panel = 2130903247;
    /**
     * Entry 208, the highest here: 2130903040 + 208 = 2130903248, or 0x7F0300D0.
     */
    public static final int webseries_synopsis = 2130903248;
}
