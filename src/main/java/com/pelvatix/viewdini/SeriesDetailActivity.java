/*
 * Presents a series detail screen as swipeable pages built by one of two adapters, picked once in
 * the constructor from VideoPortalApp.isTablet. inflateViews hands out that adapter's views, and
 * onCreate binds the same adapter to the pager found under view_pager, stores its page count and
 * starts on page 0. updateArrows uses that count to tell first, middle and last pages apart when
 * showing CustomDialog. On tablets, back first closes whichever overlay is showing and only leaves
 * the screen when none is.
 */
package com.pelvatix.viewdini;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.CustomViewPager;
import com.pelvatix.viewdini.ui.SeriesDetailPagerAdapter;
import com.pelvatix.viewdini.ui.ViewCachingPagerAdapter;
import com.pelvatix.viewdini.ui.custom.CustomDialog;
import com.pelvatix.viewdini.ui.custom.CustomFacedButton;
import com.pelvatix.viewdini.ui.custom.ShareOverlayView;
import com.pelvatix.viewdini.ui.phone.LayoutPagerAdapter;
import com.pelvatix.viewdini.ui.phone.SeriesDetailPhoneAdapter;

public class SeriesDetailActivity extends BaseActivity {
	/**
	 * Exactly one of these two adapters is non-null, chosen by isTablet at construction; later
	 * methods read isTablet again and dereference the matching one, so the flag must not change
	 * while this activity exists.
	 */
	private ViewCachingPagerAdapter tabletAdapter;
	private LayoutPagerAdapter phoneAdapter;

	/**
	 * Looked up only on tablets in onCreate; it stays null on phones, where the focus handler
	 * skips clicking it.
	 */
	CustomFacedButton pageButton;
	TextView titleView;
	/**
	 * Number of layout ids in the bound adapter; updateArrows treats pageCount - 1 as the last
	 * page index.
	 */
	private int pageCount;

	public SeriesDetailActivity() {
		// The ID passed up matches the "series_detail_activity" key that VideoPortalApp maps to
		// this class.
		super("series_detail_activity");
		if (VideoPortalApp.isTablet)
			tabletAdapter = new SeriesDetailPagerAdapter(this);
		else
			phoneAdapter = new SeriesDetailPhoneAdapter();
	}

	@Override
	public final View[] inflateViews(LayoutInflater inflater) {
		if (VideoPortalApp.isTablet)
			return tabletAdapter.createViews(inflater);
		else
			return phoneAdapter.createViews(inflater);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean error = false;
		// Phones are locked to portrait; on tablets the requested orientation is left untouched.
		if (!VideoPortalApp.isTablet)
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (VideoPortalApp.isTablet) {
			pageButton=(com.pelvatix.viewdini.ui.custom.CustomFacedButton)findViewById(R.id.series_label);
			CustomViewPager customViewPager = (CustomViewPager) findViewById(R.id.view_pager);
			if (customViewPager != null) {
				customViewPager.setAdapter(tabletAdapter);
				pageCount = tabletAdapter.getLayoutIds().length;
				customViewPager.setCurrentItem(0);
				customViewPager.setOnPageChangeListener(new SeriesDetailPagerListener(this));
			} else
				error = true;
		} else {
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
			if (viewPager != null) {
				viewPager.setAdapter(phoneAdapter);
				pageCount = phoneAdapter.getLayoutIds().length;
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(new SeriesDetailPageChangeListener(this));
			} else
				error = true;
		}
		// When no pager is found in the inflated layout, DeepLinkActivity is started with
		// ACTION_MAIN; this activity itself is not finished here.
		if (error)
			startActivity(new Intent(Intent.ACTION_MAIN, null, this, DeepLinkActivity.class));
	}

	@Override
	public void onBackPressed() {
		// CustomDialog, the same class updateArrows shows through, is dismissed on every back
		// press before any overlay check.
		CustomDialog.dismiss();
		if (VideoPortalApp.isTablet) {
			RelativeLayout playlist_list = (RelativeLayout) findViewById(R.id.playlist_landing);
			Button playlist_list_button = (Button) findViewById(R.id.navigation_cancel_playlist);
			ToggleButton playlist_button = (ToggleButton) findViewById(R.id.navigation_playlist_button);
			ShareOverlayView share = (ShareOverlayView) findViewById(R.id.share_overlay);
			Button share_button = (Button) findViewById(R.id.navigation_share_button);
			Button share_cancel_button = (Button) findViewById(R.id.navigation_cancel_share);
			RelativeLayout history = (RelativeLayout) findViewById(R.id.history_landing);
			ToggleButton history_button = (ToggleButton) findViewById(R.id.navigation_history_button);
			findViewById(R.id.profile_landing);
			ShareOverlayView profile_share = (ShareOverlayView) findViewById(R.id.share_overlay_profile);
			Button profile_share_button = (Button) findViewById(R.id.profile_navigation_share_button);
			findViewById(R.id.fullscreen_landing);
			findViewById(R.id.player_control_bar);
			findViewById(R.id.next_video_button);

			// Checked in a fixed order, so one press closes only the first visible overlay:
			// playlist, then share, then history, then profile share. isShown is true only when
			// the view and all its ancestors are visible; with none showing, the normal back
			// behaviour runs.
			if (playlist_list != null && playlist_list.isShown()) {
				playlist_list.setVisibility(View.GONE);
				playlist_list_button.setVisibility(View.GONE);
				playlist_button.setChecked(false);
			} else if (share != null && share.isShown()) {
				share.setVisibility(View.GONE);
				share_button.setVisibility(View.GONE);
			} else if (history != null && history.isShown()) {
				history.setVisibility(View.GONE);
				share_cancel_button.setVisibility(View.GONE);
				history_button.setChecked(false);
			} else if (profile_share != null && profile_share.isShown()) {
				profile_share.setVisibility(View.GONE);
				profile_share_button.setVisibility(View.GONE);
			} else
				super.onBackPressed();
		} else super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// On regaining focus the episode list is asked to lay out again and, on tablets, the
			// series label button is clicked programmatically, running whatever click listener it
			// has.
			ListView episodes = (ListView) findViewById(R.id.episode_list);
			if (episodes != null)
				episodes.requestLayout();
			if (pageButton != null)
				pageButton.performClick();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Chooses the two flags from the page position: with pageCount 3, page 0 passes false/true,
	 * page 2 passes true/false and page 1 passes true/true. A single-page pager only ever hits the
	 * first branch, since page 0 is tested first.
	 */
	public final void updateArrows(final int currentPage) {
		if (currentPage == 0)
			CustomDialog.show(this, -1, false, true, 0);
		else if (currentPage == pageCount-1)
			CustomDialog.show(this, -1, true, false, 0);
		else
			CustomDialog.show(this, -1, true, true, 0);
	}

	/**
	 * Always answers false, so code asking whether this activity is its task's root gets false
	 * whatever the real task state.
	 */
	@Override public boolean isTaskRoot() { return false; }
}
