/*
 * Maps each named drawable of the app to a fixed int resource identifier, so Java code can pass a
 * constant instead of a string when it asks the Android resource system for an image or an
 * XML-defined drawable. The class holds only public static final int fields, so it has no state,
 * no methods and no required order of calls; other code only reads these values. Each value is a
 * compile-time constant, so javac copies the number into every class that uses it, and a changed
 * value reaches those classes only when they are compiled again. The numbers must match the
 * packaged resource table, because a lookup with an id the table does not hold fails at run time,
 * not at compile time.
 */
package com.pelvatix.viewdini;

/**
 * The class is final and offers only static constants, read as R$drawable.name. The dollar sign is
 * part of this top-level class's own name, so Java source must spell it R$drawable and cannot
 * reach it as a nested class R.drawable. Java supplies an implicit public no-argument constructor,
 * but an instance carries nothing that static access does not already give.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the table. Every constant here shares the upper half 0x7f02, and
     * the lower half starts at 0x0000 and grows by one per entry in alphabetical order of name,
     * with six exceptions noted below. As a check, 0x7f020000 is 2130837504 in decimal and the
     * largest value, 0x7f020217, is 2130838039. So every id is positive and well below
     * Integer.MAX_VALUE, and none of them can read as a negative or zero int.
     */
    public static final int additional_epsiodes_btn = 0x7f020000;
    public static final int alpha_img = 0x7f020001;
    public static final int app_icon = 0x7f020002;
    public static final int arrow_next_long = 0x7f020003;
    public static final int arrow_next_long_l = 0x7f020004;
    public static final int arrow_next_long_m = 0x7f020005;
    public static final int arrow_next_long_r = 0x7f020006;
    public static final int arrow_next_short = 0x7f020007;
    public static final int arrow_pre_short = 0x7f020008;
    public static final int back_btn = 0x7f020009;
    public static final int back_button_big = 0x7f02000a;
    public static final int back_titlebar_btn = 0x7f02000b;
    /**
     * Each field name is paired with a resource of the same name, while the number is what Java
     * code actually passes at run time. Renaming a field without renaming the resource breaks that
     * pairing, and callers that still use the old field name stop compiling.
     */
    public static final int beginners_guide_close_btn_selector = 0x7f02000c;
    public static final int bg = 0x7f02000d;
    public static final int bkg = 0x7f02000e;
    public static final int bkg_thumb = 0x7f02000f;
    public static final int black_border_grey_background = 0x7f020010;
    public static final int black_dimmer = 0x7f020011;
    public static final int black_drawable = 0x7f020012;
    public static final int black_gradient = 0x7f020013;
    /**
     * This entry is out of alphabetical sequence: blue holds 0x212, or 530, while its neighbours
     * black_gradient and blue_btn hold 0x13 and 0x14. It is one of six such entries, with grey,
     * list_active, list_pressed, filter_focused and filter_pressed. Their values continue after
     * the last alphabetical entry, writecomments_bg1 at 0x211, taking 0x212 through 0x217 in turn.
     * Declaration order therefore does not follow numeric order. No code may step from one
     * constant to the next by adding one, or treat the range between two neighbours as a block of
     * drawables.
     */
    public static final int blue = 0x7f020212;
    public static final int blue_btn = 0x7f020014;
    /**
     * The four bmk_bkg entries differ only in their down/top and l/r suffixes and take the
     * consecutive values 0x15 to 0x18. No field or array groups them, so code that needs all four
     * must name each constant.
     */
    public static final int bmk_bkg_down_l = 0x7f020015;
    public static final int bmk_bkg_down_r = 0x7f020016;
    public static final int bmk_bkg_top_l = 0x7f020017;
    public static final int bmk_bkg_top_r = 0x7f020018;
    /**
     * A worked check of the numbering: bmk_bookmark_active is the twenty-seventh field declared,
     * but blue above it sits outside the sequence. That makes it the twenty-sixth in-sequence
     * entry, so its lower half is 25, written 0x19. The _active, _norm, _push and _selector
     * quartet that starts here recurs through the bmk_ groups, and each quartet takes four
     * adjacent values.
     */
    public static final int bmk_bookmark_active = 0x7f020019;
    public static final int bmk_bookmark_norm = 0x7f02001a;
    public static final int bmk_bookmark_push = 0x7f02001b;
    public static final int bmk_bookmark_selector = 0x7f02001c;
    public static final int bmk_close_selector = 0x7f02001d;
    public static final int bmk_email_active = 0x7f02001e;
    public static final int bmk_email_norm = 0x7f02001f;
    public static final int bmk_email_push = 0x7f020020;
    public static final int bmk_email_selector = 0x7f020021;
    public static final int bmk_facebook_active = 0x7f020022;
    public static final int bmk_facebook_norm = 0x7f020023;
    public static final int bmk_facebook_push = 0x7f020024;
    public static final int bmk_facebook_selector = 0x7f020025;
    /**
     * The bmk_icon_ block holds seven quartets, 28 constants in all, from 0x26 to 0x41 with no gap
     * (0x41 minus 0x26 is 27, plus one for the first). Each name differs from a plain bmk_ entry
     * only by the icon_ part. The two sets are not interchangeable because their values differ,
     * for example 0x19 for bmk_bookmark_active against 0x26 for bmk_icon_bookmark_active.
     */
    public static final int bmk_icon_bookmark_active = 0x7f020026;
    public static final int bmk_icon_bookmark_norm = 0x7f020027;
    public static final int bmk_icon_bookmark_push = 0x7f020028;
    public static final int bmk_icon_bookmark_selector = 0x7f020029;
    public static final int bmk_icon_email_active = 0x7f02002a;
    public static final int bmk_icon_email_norm = 0x7f02002b;
    public static final int bmk_icon_email_push = 0x7f02002c;
    public static final int bmk_icon_email_selector = 0x7f02002d;
    public static final int bmk_icon_facebook_active = 0x7f02002e;
    public static final int bmk_icon_facebook_norm = 0x7f02002f;
    public static final int bmk_icon_facebook_push = 0x7f020030;
    public static final int bmk_icon_facebook_selector = 0x7f020031;
    public static final int bmk_icon_share_active = 0x7f020032;
    public static final int bmk_icon_share_norm = 0x7f020033;
    public static final int bmk_icon_share_push = 0x7f020034;
    public static final int bmk_icon_share_selector = 0x7f020035;
    public static final int bmk_icon_sms_active = 0x7f020036;
    public static final int bmk_icon_sms_norm = 0x7f020037;
    public static final int bmk_icon_sms_push = 0x7f020038;
    public static final int bmk_icon_sms_selector = 0x7f020039;
    public static final int bmk_icon_twitter_active = 0x7f02003a;
    public static final int bmk_icon_twitter_norm = 0x7f02003b;
    public static final int bmk_icon_twitter_push = 0x7f02003c;
    public static final int bmk_icon_twitter_selector = 0x7f02003d;
    public static final int bmk_icon_watchnow_active = 0x7f02003e;
    public static final int bmk_icon_watchnow_norm = 0x7f02003f;
    public static final int bmk_icon_watchnow_push = 0x7f020040;
    public static final int bmk_icon_watchnow_selector = 0x7f020041;
    public static final int bmk_share_active = 0x7f020042;
    public static final int bmk_share_norm = 0x7f020043;
    public static final int bmk_share_push = 0x7f020044;
    public static final int bmk_share_selector = 0x7f020045;
    public static final int bmk_sms_active = 0x7f020046;
    public static final int bmk_sms_norm = 0x7f020047;
    public static final int bmk_sms_push = 0x7f020048;
    public static final int bmk_sms_selector = 0x7f020049;
    public static final int bmk_twitter_active = 0x7f02004a;
    public static final int bmk_twitter_norm = 0x7f02004b;
    public static final int bmk_twitter_push = 0x7f02004c;
    public static final int bmk_twitter_selector = 0x7f02004d;
    /**
     * The fourth member of this set is bmk_watchnow_selector at 0x51, placed after
     * bmk_watch_active, bmk_watch_norm and bmk_watch_push at 0x4e to 0x50. There is no
     * bmk_watch_selector field, so code must use the name exactly as declared.
     */
    public static final int bmk_watch_active = 0x7f02004e;
    public static final int bmk_watch_norm = 0x7f02004f;
    public static final int bmk_watch_push = 0x7f020050;
    public static final int bmk_watchnow_selector = 0x7f020051;
    public static final int bookmark_btn_close_active = 0x7f020052;
    public static final int bookmark_btn_close_norm = 0x7f020053;
    public static final int bookmark_btn_close_push = 0x7f020054;
    public static final int bookmark_btn_selector = 0x7f020055;
    /**
     * The bookmark_grid_ constants from here to bookmark_grid_top_push fill 0x56 to 0x71, 28
     * values. They split into seven icon entries and seven position groups: down, l_down, l_up,
     * middle, r_down, r_up and top. Each position group takes three adjacent values for _active,
     * _norm and _push, and none has a _selector, giving 7 times 3 plus 7, which is 28.
     */
    public static final int bookmark_grid_down_active = 0x7f020056;
    public static final int bookmark_grid_down_norm = 0x7f020057;
    public static final int bookmark_grid_down_push = 0x7f020058;
    public static final int bookmark_grid_icon_bookmark = 0x7f020059;
    public static final int bookmark_grid_icon_email = 0x7f02005a;
    public static final int bookmark_grid_icon_facebook = 0x7f02005b;
    public static final int bookmark_grid_icon_share = 0x7f02005c;
    public static final int bookmark_grid_icon_sms = 0x7f02005d;
    public static final int bookmark_grid_icon_twitter = 0x7f02005e;
    public static final int bookmark_grid_icon_watchnow = 0x7f02005f;
    public static final int bookmark_grid_l_down_active = 0x7f020060;
    public static final int bookmark_grid_l_down_norm = 0x7f020061;
    public static final int bookmark_grid_l_down_push = 0x7f020062;
    public static final int bookmark_grid_l_up_active = 0x7f020063;
    public static final int bookmark_grid_l_up_norm = 0x7f020064;
    public static final int bookmark_grid_l_up_push = 0x7f020065;
    public static final int bookmark_grid_middle_active = 0x7f020066;
    public static final int bookmark_grid_middle_norm = 0x7f020067;
    public static final int bookmark_grid_middle_push = 0x7f020068;
    public static final int bookmark_grid_r_down_active = 0x7f020069;
    public static final int bookmark_grid_r_down_norm = 0x7f02006a;
    public static final int bookmark_grid_r_down_push = 0x7f02006b;
    public static final int bookmark_grid_r_up_active = 0x7f02006c;
    public static final int bookmark_grid_r_up_norm = 0x7f02006d;
    public static final int bookmark_grid_r_up_push = 0x7f02006e;
    public static final int bookmark_grid_top_active = 0x7f02006f;
    public static final int bookmark_grid_top_norm = 0x7f020070;
    public static final int bookmark_grid_top_push = 0x7f020071;
    public static final int bookmark_overlay_btn_selector = 0x7f020072;
    public static final int bookmark_popup_divider = 0x7f020073;
    public static final int bookmark_series_btn_selector = 0x7f020074;
    public static final int browse_btn_selector = 0x7f020075;
    public static final int browse_genre_cell_check = 0x7f020076;
    public static final int browse_show_bkg = 0x7f020077;
    public static final int browse_tab_btn_selector = 0x7f020078;
    /**
     * The btn_ entries from here to btn_watchnow_on mostly come as _off/_on pairs on adjacent
     * values, for instance btn_bkm_off at 0x79 and btn_bkm_on at 0x7a. btn_bookmark_ and
     * btn_clear_ use the _active/_norm/_push naming instead. Both schemes occur in the same table,
     * so any lookup that builds a name from a suffix has to know which scheme a given family uses.
     */
    public static final int btn_bkm_off = 0x7f020079;
    public static final int btn_bkm_on = 0x7f02007a;
    public static final int btn_bookmark_active = 0x7f02007b;
    public static final int btn_bookmark_norm = 0x7f02007c;
    public static final int btn_bookmark_push = 0x7f02007d;
    public static final int btn_clear_active = 0x7f02007e;
    public static final int btn_clear_norm = 0x7f02007f;
    public static final int btn_clear_push = 0x7f020080;
    public static final int btn_clear_selector = 0x7f020081;
    public static final int btn_more_selector = 0x7f020082;
    public static final int btn_readfullrev_off = 0x7f020083;
    public static final int btn_readfullrev_on = 0x7f020084;
    public static final int btn_readmore_off = 0x7f020085;
    public static final int btn_readmore_on = 0x7f020086;
    public static final int btn_share_off = 0x7f020087;
    public static final int btn_share_on = 0x7f020088;
    public static final int btn_shareepisode_off = 0x7f020089;
    public static final int btn_shareepisode_on = 0x7f02008a;
    public static final int btn_shareseries_off = 0x7f02008b;
    public static final int btn_shareseries_on = 0x7f02008c;
    public static final int btn_view_off = 0x7f02008d;
    public static final int btn_view_on = 0x7f02008e;
    public static final int btn_watch_now_selector = 0x7f02008f;
    public static final int btn_watchnow_off = 0x7f020090;
    public static final int btn_watchnow_on = 0x7f020091;
    /**
     * The buttonbar_ states active, focused, inactive and pressed take 0x92 to 0x95.
     * buttonbarbackground follows at 0x96 with no underscore, which is why it sorts after them.
     */
    public static final int buttonbar_active = 0x7f020092;
    public static final int buttonbar_focused = 0x7f020093;
    public static final int buttonbar_inactive = 0x7f020094;
    public static final int buttonbar_pressed = 0x7f020095;
    public static final int buttonbarbackground = 0x7f020096;
    public static final int cableprovider_slide = 0x7f020097;
    public static final int cableprovider_slide_hover = 0x7f020098;
    public static final int castcrew_cell_text_selector = 0x7f020099;
    public static final int close = 0x7f02009a;
    public static final int comcast_220_80_k = 0x7f02009b;
    public static final int comcast_220_80_w = 0x7f02009c;
    public static final int comment_bg = 0x7f02009d;
    public static final int comments_devider = 0x7f02009e;
    public static final int continue_btn = 0x7f02009f;
    public static final int detail_btn_frame_active = 0x7f0200a0;
    public static final int detail_btn_frame_norm = 0x7f0200a1;
    public static final int detail_btn_frame_push = 0x7f0200a2;
    public static final int detail_btn_frame_select = 0x7f0200a3;
    public static final int detail_frame_divider_h = 0x7f0200a4;
    public static final int detail_frame_divider_v = 0x7f0200a5;
    /**
     * detail_frame_main and detail_frame_main1 are separate constants at 0xa6 and 0xa7. The same
     * holds for other names that differ only by a trailing 1, such as grid_btn_frame_norm1,
     * grid_show_title_side1, grid_watch_frame1 and writecomments_bg1. The digit is part of the
     * name, and each such field maps to its own value.
     */
    public static final int detail_frame_main = 0x7f0200a6;
    public static final int detail_frame_main1 = 0x7f0200a7;
    public static final int detail_frame_new = 0x7f0200a8;
    public static final int detail_score_frame = 0x7f0200a9;
    public static final int detail_talent_divider = 0x7f0200aa;
    public static final int detail_talent_divider_h = 0x7f0200ab;
    public static final int downarrow_icon = 0x7f0200ac;
    public static final int dropdown_bg = 0x7f0200ad;
    public static final int dropdown_divider = 0x7f0200ae;
    /**
     * dropdown_l_active, dropdown_m_active and dropdown_r_active take 0xaf, 0xb0 and 0xb1.
     * Three-part sets with _l, _m and _r suffixes also appear in arrow_next_long_,
     * grid_show_title_stretch_ and navbar_search_bar_. In each case every part is its own constant
     * on an adjacent value.
     */
    public static final int dropdown_l_active = 0x7f0200af;
    public static final int dropdown_m_active = 0x7f0200b0;
    public static final int dropdown_r_active = 0x7f0200b1;
    public static final int dropdown_select_active = 0x7f0200b2;
    public static final int dropdown_select_norm = 0x7f0200b3;
    public static final int dropdown_select_push = 0x7f0200b4;
    public static final int episode_cell_selector = 0x7f0200b5;
    public static final int episode_selector = 0x7f0200b6;
    public static final int episode_table_selector = 0x7f0200b7;
    public static final int episode_table_text_selector = 0x7f0200b8;
    /**
     * Eight error_ constants occupy 0xb9 through 0xc0 without a gap. t_error_nomoreresults further
     * down sorts under t and sits at 0x1dc, away from this block, so code that gathers the error
     * images by value range would miss it.
     */
    public static final int error_no_results = 0x7f0200b9;
    public static final int error_nocast = 0x7f0200ba;
    public static final int error_noclipsfound = 0x7f0200bb;
    public static final int error_noepisodeavail = 0x7f0200bc;
    public static final int error_nofeeds = 0x7f0200bd;
    public static final int error_norelatedshows = 0x7f0200be;
    public static final int error_noreviews = 0x7f0200bf;
    public static final int error_nosearchresults = 0x7f0200c0;
    public static final int explore_icon = 0x7f0200c1;
    public static final int explore_icon_mdpi = 0x7f0200c2;
    public static final int f_signout_btn = 0x7f0200c3;
    public static final int facebook_blue_icon = 0x7f0200c4;
    public static final int facebook_btn = 0x7f0200c5;
    public static final int facebook_icon = 0x7f0200c6;
    public static final int facebook_tile_background = 0x7f0200c7;
    public static final int fb_bottombar = 0x7f0200c8;
    public static final int fb_cancel_btn = 0x7f0200c9;
    public static final int fb_cancel_btn_plain = 0x7f0200ca;
    public static final int fb_icon_featured = 0x7f0200cb;
    public static final int fb_logo = 0x7f0200cc;
    public static final int fb_share_btn = 0x7f0200cd;
    public static final int fb_share_btn_bg = 0x7f0200ce;
    public static final int fb_share_options = 0x7f0200cf;
    public static final int fb_share_options_selector = 0x7f0200d0;
    public static final int fb_signout = 0x7f0200d1;
    public static final int fb_top_bar = 0x7f0200d2;
    public static final int fbtext_border = 0x7f0200d3;
    public static final int feature_btn_selector = 0x7f0200d4;
    public static final int feature_indicator_selector = 0x7f0200d5;
    public static final int featured_bookmark_selector = 0x7f0200d6;
    public static final int featured_browser_bar_selector = 0x7f0200d7;
    public static final int featured_btn_active = 0x7f0200d8;
    public static final int featured_btn_norm = 0x7f0200d9;
    public static final int featured_btn_push = 0x7f0200da;
    public static final int featured_btn_selector = 0x7f0200db;
    public static final int featured_tile_avatar_border = 0x7f0200dc;
    public static final int featured_tile_background = 0x7f0200dd;
    public static final int featured_top_text_bg = 0x7f0200de;
    /**
     * The filter_ and filterbar_ families mix naming forms. Some entries carry a _new suffix
     * (filter_bg_new, filter_btn_normal_new, filter_btn_push_new, filter_btn_selector_new) beside
     * unsuffixed ones such as filter_btn_pressed and filter_btn_selector. Each is a distinct
     * value; for example, filter_btn_selector is 0xe9 and filter_btn_selector_new is 0xea.
     */
    public static final int filter_bg_new = 0x7f0200df;
    public static final int filter_btn_disabled = 0x7f0200e0;
    public static final int filter_btn_enabled = 0x7f0200e1;
    public static final int filter_btn_focused = 0x7f0200e2;
    public static final int filter_btn_normal_new = 0x7f0200e3;
    public static final int filter_btn_pressed = 0x7f0200e4;
    public static final int filter_btn_push_new = 0x7f0200e5;
    public static final int filter_btn_reset_active = 0x7f0200e6;
    public static final int filter_btn_reset_norm = 0x7f0200e7;
    public static final int filter_btn_reset_push = 0x7f0200e8;
    public static final int filter_btn_selector = 0x7f0200e9;
    public static final int filter_btn_selector_new = 0x7f0200ea;
    public static final int filter_cell_active = 0x7f0200eb;
    public static final int filter_cell_divider = 0x7f0200ec;
    public static final int filter_cell_norm = 0x7f0200ed;
    public static final int filter_cell_push = 0x7f0200ee;
    public static final int filter_cell_selector = 0x7f0200ef;
    public static final int filter_check_selector = 0x7f0200f0;
    /**
     * filter_focused holds 0x216, and filter_pressed two lines down holds 0x217, the last two
     * values in the table. filter_indicator_selector between them holds 0xf1. Reading across these
     * three lines gives 0x216, 0xf1, 0x217, which shows that a value cannot be inferred from its
     * declaration position.
     */
    public static final int filter_focused = 0x7f020216;
    public static final int filter_indicator_selector = 0x7f0200f1;
    public static final int filter_pressed = 0x7f020217;
    public static final int filter_table_background = 0x7f0200f2;
    public static final int filterbar_active = 0x7f0200f3;
    public static final int filterbar_clear_active = 0x7f0200f4;
    public static final int filterbar_clear_icon = 0x7f0200f5;
    public static final int filterbar_clear_norm = 0x7f0200f6;
    public static final int filterbar_clear_push = 0x7f0200f7;
    public static final int filterbar_divider = 0x7f0200f8;
    public static final int filterbar_indicator_active = 0x7f0200f9;
    public static final int filterbar_indicator_norm = 0x7f0200fa;
    public static final int filterbar_indicator_push = 0x7f0200fb;
    public static final int filterbar_norm = 0x7f0200fc;
    public static final int filterbar_push = 0x7f0200fd;
    public static final int filterbar_reset_norm = 0x7f0200fe;
    public static final int filterbar_reset_push = 0x7f0200ff;
    public static final int filterbar_reset_selector = 0x7f020100;
    public static final int filterclear_btn_selector = 0x7f020101;
    public static final int flike_btn = 0x7f020102;
    public static final int friends_comments_icon = 0x7f020103;
    public static final int friends_icon = 0x7f020104;
    public static final int friends_more = 0x7f020105;
    public static final int friendsof_friends_icon = 0x7f020106;
    public static final int general_box = 0x7f020107;
    public static final int genre_cell_selector = 0x7f020108;
    public static final int glow_divider = 0x7f020109;
    public static final int glow_divider_h = 0x7f02010a;
    public static final int gray_divider_v = 0x7f02010b;
    /**
     * grey takes 0x213, the value right after blue. gray_divider_v and grid_btn_arrow_active on
     * either side hold 0x10b and 0x10c, so the alphabetical run is unbroken around it. The
     * spellings grey here and gray in gray_divider_v are kept exactly, because field names are
     * matched character for character.
     */
    public static final int grey = 0x7f020213;
    public static final int grid_btn_arrow_active = 0x7f02010c;
    public static final int grid_btn_arrow_norm = 0x7f02010d;
    public static final int grid_btn_arrow_push = 0x7f02010e;
    public static final int grid_btn_arrow_selector = 0x7f02010f;
    public static final int grid_btn_frame_active = 0x7f020110;
    public static final int grid_btn_frame_norm = 0x7f020111;
    public static final int grid_btn_frame_norm1 = 0x7f020112;
    public static final int grid_btn_frame_push = 0x7f020113;
    public static final int grid_btn_icon_bookmark = 0x7f020114;
    public static final int grid_btn_icon_fullreview = 0x7f020115;
    public static final int grid_btn_icon_more = 0x7f020116;
    public static final int grid_btn_icon_play = 0x7f020117;
    public static final int grid_btn_icon_share = 0x7f020118;
    public static final int grid_btn_selector = 0x7f020119;
    public static final int grid_item_rectangle = 0x7f02011a;
    public static final int grid_main_title_frame = 0x7f02011b;
    public static final int grid_show_title_side = 0x7f02011c;
    public static final int grid_show_title_side1 = 0x7f02011d;
    public static final int grid_show_title_stretch_l = 0x7f02011e;
    public static final int grid_show_title_stretch_m = 0x7f02011f;
    public static final int grid_show_title_stretch_r = 0x7f020120;
    /**
     * The six grid_show_title_w entries, w166 through w434, take 0x121 to 0x126. The digits are
     * part of each name and sort as text. That order matches numeric order here only because every
     * suffix has three digits.
     */
    public static final int grid_show_title_w166 = 0x7f020121;
    public static final int grid_show_title_w210 = 0x7f020122;
    public static final int grid_show_title_w236 = 0x7f020123;
    public static final int grid_show_title_w304 = 0x7f020124;
    public static final int grid_show_title_w368 = 0x7f020125;
    public static final int grid_show_title_w434 = 0x7f020126;
    public static final int grid_watch_frame = 0x7f020127;
    public static final int grid_watch_frame1 = 0x7f020128;
    public static final int home_btn_selector = 0x7f020129;
    public static final int icon = 0x7f02012a;
    public static final int icon_check = 0x7f02012b;
    public static final int icon_check_black = 0x7f02012c;
    /**
     * icon_metascore and its six siblings with colour or size suffixes take 0x12d to 0x133.
     * icon_user_lg_ has gray, green, red and yellow, while icon_user_sm_ has only gray, red and
     * yellow, so there is no icon_user_sm_green field to reference.
     */
    public static final int icon_metascore = 0x7f02012d;
    public static final int icon_metascore_gray = 0x7f02012e;
    public static final int icon_metascore_green = 0x7f02012f;
    public static final int icon_metascore_large = 0x7f020130;
    public static final int icon_metascore_red = 0x7f020131;
    public static final int icon_metascore_sm = 0x7f020132;
    public static final int icon_metascore_yellow = 0x7f020133;
    public static final int icon_more_norm = 0x7f020134;
    public static final int icon_more_push = 0x7f020135;
    public static final int icon_user_lg_gray = 0x7f020136;
    public static final int icon_user_lg_green = 0x7f020137;
    public static final int icon_user_lg_red = 0x7f020138;
    public static final int icon_user_lg_yellow = 0x7f020139;
    public static final int icon_user_sm_gray = 0x7f02013a;
    public static final int icon_user_sm_red = 0x7f02013b;
    public static final int icon_user_sm_yellow = 0x7f02013c;
    public static final int icon_userscore_large = 0x7f02013d;
    public static final int icon_userscore_sm = 0x7f02013e;
    public static final int like_icon = 0x7f02013f;
    public static final int like_icon_button = 0x7f020140;
    /**
     * list_active and list_pressed are the third and fourth out-of-sequence entries, holding 0x214
     * and 0x215. They sit between like_icon_button at 0x140 and logo_about at 0x141, and the
     * alphabetical block stays unbroken across them because 0x140 is followed directly by 0x141.
     */
    public static final int list_active = 0x7f020214;
    public static final int list_pressed = 0x7f020215;
    public static final int logo_about = 0x7f020141;
    public static final int logo_bg = 0x7f020142;
    public static final int logo_symerex = 0x7f020143;
    public static final int logo_orion = 0x7f020144;
    public static final int logo_viewdini = 0x7f020145;
    public static final int more_btn = 0x7f020146;
    public static final int morereview_btn_selector = 0x7f020147;
    public static final int mso_button_selector = 0x7f020148;
    public static final int mso_dismissed_btn = 0x7f020149;
    public static final int mso_tile_bg = 0x7f02014a;
    /**
     * The navbar_ group runs from navbar_avatar_border at 0x14b to navbar_underline at 0x171, 39
     * constants on 39 adjacent values. The bkg, bookmark, indicator, logo, search, setting,
     * subtitle and title parts each come with _active, _norm and _push forms. Single entries such
     * as navbar_divider and navbar_highlight complete the group.
     */
    public static final int navbar_avatar_border = 0x7f02014b;
    public static final int navbar_back_btn = 0x7f02014c;
    public static final int navbar_bkg = 0x7f02014d;
    public static final int navbar_bkg_active = 0x7f02014e;
    public static final int navbar_bkg_norm = 0x7f02014f;
    public static final int navbar_bkg_push = 0x7f020150;
    public static final int navbar_bookmark_active = 0x7f020151;
    public static final int navbar_bookmark_norm = 0x7f020152;
    public static final int navbar_bookmark_push = 0x7f020153;
    public static final int navbar_divider = 0x7f020154;
    public static final int navbar_highlight = 0x7f020155;
    public static final int navbar_indicator_active = 0x7f020156;
    public static final int navbar_indicator_norm = 0x7f020157;
    public static final int navbar_indicator_push = 0x7f020158;
    public static final int navbar_logo_active = 0x7f020159;
    public static final int navbar_logo_norm = 0x7f02015a;
    public static final int navbar_logo_push = 0x7f02015b;
    public static final int navbar_search_active = 0x7f02015c;
    public static final int navbar_search_bar_l = 0x7f02015d;
    public static final int navbar_search_bar_m = 0x7f02015e;
    public static final int navbar_search_bar_r = 0x7f02015f;
    public static final int navbar_search_big = 0x7f020160;
    public static final int navbar_search_norm = 0x7f020161;
    public static final int navbar_search_push = 0x7f020162;
    public static final int navbar_setting_active = 0x7f020163;
    public static final int navbar_setting_norm = 0x7f020164;
    public static final int navbar_setting_push = 0x7f020165;
    public static final int navbar_subtitle_active = 0x7f020166;
    public static final int navbar_subtitle_bkg = 0x7f020167;
    public static final int navbar_subtitle_indicator = 0x7f020168;
    public static final int navbar_subtitle_norm = 0x7f020169;
    public static final int navbar_subtitle_push = 0x7f02016a;
    public static final int navbar_title_active = 0x7f02016b;
    public static final int navbar_title_background = 0x7f02016c;
    public static final int navbar_title_btn_selector = 0x7f02016d;
    public static final int navbar_title_divider = 0x7f02016e;
    public static final int navbar_title_norm = 0x7f02016f;
    public static final int navbar_title_push = 0x7f020170;
    public static final int navbar_underline = 0x7f020171;
    public static final int no_tick_icon = 0x7f020172;
    public static final int noimage = 0x7f020173;
    public static final int onlyme_icon = 0x7f020174;
    public static final int othertab_btn_selector = 0x7f020175;
    public static final int overlay_sselector = 0x7f020176;
    public static final int overview_bookmark_icon = 0x7f020177;
    public static final int overview_bookmark_icon_hover = 0x7f020178;
    public static final int overview_comments_bg = 0x7f020179;
    public static final int overview_share_btn = 0x7f02017a;
    public static final int play_button = 0x7f02017b;
    public static final int popup = 0x7f02017c;
    public static final int popup_frame_bookmark = 0x7f02017d;
    public static final int popup_frame_pointdown = 0x7f02017e;
    public static final int popup_frame_pointup = 0x7f02017f;
    public static final int popup_frame_share = 0x7f020180;
    public static final int popup_frame_share_divider = 0x7f020181;
    public static final int popup_frame_share_left = 0x7f020182;
    public static final int popup_frame_share_pointup = 0x7f020183;
    public static final int popup_placeholder = 0x7f020184;
    public static final int provider_btn_active = 0x7f020185;
    public static final int provider_btn_norm = 0x7f020186;
    public static final int provider_btn_push = 0x7f020187;
    public static final int provider_btn_selector = 0x7f020188;
    public static final int public_icon = 0x7f020189;
    /**
     * Thirteen rating_ constants fill 0x18a to 0x196 in alphabetical order. Because names compare
     * character by character, rating_tv14 comes before rating_tvg and rating_tvy before
     * rating_tvy7. rating_white at 0x196 closes the block.
     */
    public static final int rating_g = 0x7f02018a;
    public static final int rating_nc17 = 0x7f02018b;
    public static final int rating_nr = 0x7f02018c;
    public static final int rating_pg = 0x7f02018d;
    public static final int rating_pg13 = 0x7f02018e;
    public static final int rating_r = 0x7f02018f;
    public static final int rating_tv14 = 0x7f020190;
    public static final int rating_tvg = 0x7f020191;
    public static final int rating_tvma = 0x7f020192;
    public static final int rating_tvpg = 0x7f020193;
    public static final int rating_tvy = 0x7f020194;
    public static final int rating_tvy7 = 0x7f020195;
    public static final int rating_white = 0x7f020196;
    public static final int readfull_view_bg1 = 0x7f020197;
    public static final int readreview_btn_selector = 0x7f020198;
    public static final int reset_filter_selector = 0x7f020199;
    public static final int reviews_8more = 0x7f02019a;
    public static final int reviews_comments_bg = 0x7f02019b;
    public static final int reviews_comments_bg_box = 0x7f02019c;
    public static final int run_once_btn_close_active = 0x7f02019d;
    public static final int run_once_btn_close_norm = 0x7f02019e;
    public static final int run_once_btn_close_push = 0x7f02019f;
    public static final int run_once_overlay = 0x7f0201a0;
    /**
     * score_circle_gray, _green, _red and _yellow sit on four adjacent values, 0x1a1 to 0x1a4.
     * Their colour suffixes match those of icon_user_lg_ above, but the two sets are separate
     * constants with different values.
     */
    public static final int score_circle_gray = 0x7f0201a1;
    public static final int score_circle_green = 0x7f0201a2;
    public static final int score_circle_red = 0x7f0201a3;
    public static final int score_circle_yellow = 0x7f0201a4;
    public static final int search_bg = 0x7f0201a5;
    public static final int search_bg_box = 0x7f0201a6;
    public static final int search_btn_selector = 0x7f0201a7;
    public static final int search_filter_cell_norm = 0x7f0201a8;
    public static final int search_keyin = 0x7f0201a9;
    public static final int season_bookmark_btn_selector = 0x7f0201aa;
    /**
     * The season_ entries mix button states (season_btn_active, _normal, _push, _selector) with
     * season_spinner_btn_normal and _push. Here the middle state is spelled _normal rather than
     * the _norm used in most other families, and code must use the names exactly as written.
     */
    public static final int season_btn_active = 0x7f0201ab;
    public static final int season_btn_normal = 0x7f0201ac;
    public static final int season_btn_push = 0x7f0201ad;
    public static final int season_btn_selector = 0x7f0201ae;
    public static final int season_menu_bg = 0x7f0201af;
    public static final int season_share_btn_selector = 0x7f0201b0;
    public static final int season_spinner_btn_normal = 0x7f0201b1;
    public static final int season_spinner_btn_push = 0x7f0201b2;
    public static final int season_submenu_small_bg = 0x7f0201b3;
    public static final int seasonslist_divider = 0x7f0201b4;
    public static final int seasonslist_frame = 0x7f0201b5;
    public static final int select_provider_grid_selector = 0x7f0201b6;
    public static final int selected_line = 0x7f0201b7;
    public static final int series_title_bg = 0x7f0201b8;
    public static final int settings_btn_selector = 0x7f0201b9;
    public static final int settings_icon = 0x7f0201ba;
    public static final int settings_tvprovider_norm = 0x7f0201bb;
    public static final int settings_tvprovider_push = 0x7f0201bc;
    public static final int settings_tvprovider_selector = 0x7f0201bd;
    public static final int shadow_img = 0x7f0201be;
    public static final int shadowoverlay = 0x7f0201bf;
    public static final int share_btn_selector = 0x7f0201c0;
    /**
     * Three of the four share_ channels, email and sms among them, take five adjacent values each:
     * _active, _btn_selector, _norm, _push and _selector. Alphabetical order puts _btn_selector
     * right after _active; for email these are 0x1c1 to 0x1c5. The remaining channel has no
     * _btn_selector of its own; its button entry is share_fb_btn_selector at 0x1cb.
     */
    public static final int share_email_active = 0x7f0201c1;
    public static final int share_email_btn_selector = 0x7f0201c2;
    public static final int share_email_norm = 0x7f0201c3;
    public static final int share_email_push = 0x7f0201c4;
    public static final int share_email_selector = 0x7f0201c5;
    public static final int share_episode_btn_selector = 0x7f0201c6;
    public static final int share_facebook_active = 0x7f0201c7;
    public static final int share_facebook_norm = 0x7f0201c8;
    public static final int share_facebook_push = 0x7f0201c9;
    public static final int share_facebook_selector = 0x7f0201ca;
    public static final int share_fb_btn_selector = 0x7f0201cb;
    public static final int share_like_bg = 0x7f0201cc;
    public static final int share_options_shape = 0x7f0201cd;
    public static final int share_sms_active = 0x7f0201ce;
    public static final int share_sms_btn_selector = 0x7f0201cf;
    public static final int share_sms_norm = 0x7f0201d0;
    public static final int share_sms_push = 0x7f0201d1;
    public static final int share_sms_selector = 0x7f0201d2;
    public static final int share_twitter_active = 0x7f0201d3;
    public static final int share_twitter_btn_selector = 0x7f0201d4;
    public static final int share_twitter_norm = 0x7f0201d5;
    public static final int share_twitter_push = 0x7f0201d6;
    public static final int share_twitter_selector = 0x7f0201d7;
    public static final int shareicon = 0x7f0201d8;
    public static final int shareseries_btn_selector = 0x7f0201d9;
    public static final int slides_bg = 0x7f0201da;
    public static final int spinner_cell_bg = 0x7f0201db;
    public static final int t_error_nomoreresults = 0x7f0201dc;
    public static final int tab_btn_all_selector = 0x7f0201dd;
    public static final int tab_btn_other_selector = 0x7f0201de;
    public static final int tab_btn_selector = 0x7f0201df;
    public static final int tab_hover_bg = 0x7f0201e0;
    /**
     * The tab_ and tag_ families share a shape: each has left, other and small groups in
     * _active/_norm/_push order. tab_ runs from 0x1e1 to 0x1e9 and tag_ from 0x1ed to 0x1f5. tab_
     * has underline_m and underline_r, while tag_ has only underline_r. The prefixes differ by one
     * letter, so a mistyped prefix still compiles but yields a different value.
     */
    public static final int tab_left_active = 0x7f0201e1;
    public static final int tab_left_norm = 0x7f0201e2;
    public static final int tab_left_push = 0x7f0201e3;
    public static final int tab_other_active = 0x7f0201e4;
    public static final int tab_other_norm = 0x7f0201e5;
    public static final int tab_other_push = 0x7f0201e6;
    public static final int tab_small_active = 0x7f0201e7;
    public static final int tab_small_norm = 0x7f0201e8;
    public static final int tab_small_push = 0x7f0201e9;
    public static final int tab_text_selector = 0x7f0201ea;
    public static final int tab_underline_m = 0x7f0201eb;
    public static final int tab_underline_r = 0x7f0201ec;
    public static final int tag_left_active = 0x7f0201ed;
    public static final int tag_left_norm = 0x7f0201ee;
    public static final int tag_left_push = 0x7f0201ef;
    public static final int tag_other_active = 0x7f0201f0;
    public static final int tag_other_norm = 0x7f0201f1;
    public static final int tag_other_push = 0x7f0201f2;
    public static final int tag_small_active = 0x7f0201f3;
    public static final int tag_small_norm = 0x7f0201f4;
    public static final int tag_small_push = 0x7f0201f5;
    public static final int tag_underline_r = 0x7f0201f6;
    public static final int talent_btn_selector = 0x7f0201f7;
    public static final int talent_checkmark_selector = 0x7f0201f8;
    public static final int talent_popup_button_bg = 0x7f0201f9;
    public static final int talent_thumbnail_bg_shape = 0x7f0201fa;
    public static final int terms_btn_selector = 0x7f0201fb;
    /**
     * Six thumbnail_ constants occupy 0x1fc to 0x201. thumbnail_default and
     * thumbnail_default_shape are distinct entries at 0x1fe and 0x1ff, and thumbnail_blk and
     * thumbnail_black_bg are likewise separate.
     */
    public static final int thumbnail_black_bg = 0x7f0201fc;
    public static final int thumbnail_blk = 0x7f0201fd;
    public static final int thumbnail_default = 0x7f0201fe;
    public static final int thumbnail_default_shape = 0x7f0201ff;
    public static final int thumbnail_small = 0x7f020200;
    public static final int thumbnail_white_bg = 0x7f020201;
    public static final int tick_icon = 0x7f020202;
    public static final int title_selected_line = 0x7f020203;
    public static final int top_searchbar_withicon = 0x7f020204;
    public static final int top_settings_icon = 0x7f020205;
    public static final int top_tag_icon = 0x7f020206;
    public static final int transparent_drawable = 0x7f020207;
    public static final int uparrow = 0x7f020208;
    public static final int viewdini_logo = 0x7f020209;
    public static final int viewpager_text_indicator = 0x7f02020a;
    public static final int viewtrailer_btn_selector = 0x7f02020b;
    public static final int watch_frame_norm = 0x7f02020c;
    public static final int watchnow_btn = 0x7f02020d;
    /**
     * white_devider at 0x20e and white_divider at 0x20f are two separate fields whose names differ
     * by one letter. Java rejects two fields with one name, so they cannot share a spelling. A
     * caller gets 0x20e or 0x20f depending on which spelling it writes.
     */
    public static final int white_devider = 0x7f02020e;
    public static final int white_divider = 0x7f02020f;
    public static final int writecomments_bg = 0x7f020210;
    /**
     * writecomments_bg1 is the last entry in alphabetical order and holds 0x211, or 529. The six
     * out-of-sequence entries continue from 0x212, so 0x7f020212 through 0x7f020217 are already
     * taken. Any added entry must use a value not yet present, or two drawables would resolve to
     * one id.
     */
    public static final int writecomments_bg1 = 0x7f020211;
}
