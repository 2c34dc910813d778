/*
 * Presents a web series detail screen as pages from a tablet or phone adapter, chosen once in the
 * constructor from VideoPortalApp.isTablet. onCreate binds that adapter to the pager under
 * web_view_pager, records its page count for updateArrows and starts on page 0, falling back to
 * DeepLinkActivity when the pager is missing. On tablets back closes the first visible overlay,
 * including a fullscreen player overlay, before leaving, and regaining focus lays out the episode
 * list again and clicks the series label button. giveSomePauseToFirstPageAnimation replays a
 * delayed fade-in on pageView.
 */
package com.pelvatix.viewdini;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.CustomViewPager;
import com.pelvatix.viewdini.ui.ViewCachingPagerAdapter;
import com.pelvatix.viewdini.ui.WebSeriesDetailPagerAdapter;
import com.pelvatix.viewdini.ui.custom.CustomDialog;
import com.pelvatix.viewdini.ui.custom.CustomFacedButton;
import com.pelvatix.viewdini.ui.custom.ShareOverlayView;
import com.pelvatix.viewdini.ui.phone.LayoutPagerAdapter;
import com.pelvatix.viewdini.ui.phone.WebSeriesDetailPhoneAdapter;

public class WebSeriesDetailActivity extends BaseActivity {
	/**
	 * Exactly one adapter is created; inflateViews and onCreate pick between them by reading
	 * isTablet again, so the flag must stay the same for this activity's lifetime.
	 */
	private ViewCachingPagerAdapter tabletAdapter;
	private LayoutPagerAdapter phoneAdapter;

	/**
	 * The view faded in by giveSomePauseToFirstPageAnimation; it must be non-null before that
	 * method runs.
	 */
	View pageView;
	/**
	 * Tablet-only; null on phones, where the focus handler skips it.
	 */
	CustomFacedButton pageButton;
	/**
	 * pageCount - 1 is the last page index for updateArrows.
	 */
	private int pageCount;

	public WebSeriesDetailActivity() {
		// Same ID as the "web_detail_activity" key VideoPortalApp maps to this class.
		super("web_detail_activity");
		if (VideoPortalApp.isTablet)
			tabletAdapter = new WebSeriesDetailPagerAdapter(this);
		else
			phoneAdapter = new WebSeriesDetailPhoneAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean error = false;
		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (VideoPortalApp.isTablet) {
			pageButton=(com.pelvatix.viewdini.ui.custom.CustomFacedButton)findViewById(R.id.series_label);
			CustomViewPager customViewPager = (CustomViewPager) findViewById(R.id.web_view_pager);
			if (customViewPager != null) {
				customViewPager.setAdapter(tabletAdapter);
				pageCount = tabletAdapter.getLayoutIds().length;
				customViewPager.setCurrentItem(0);
				customViewPager.setOnPageChangeListener(new WebSeriesDetailPagerListener(this));
			} else
				error = true;
		} else {
			ViewPager viewPager = (ViewPager) findViewById(R.id.web_view_pager);
			if (viewPager != null) {
				viewPager.setAdapter(phoneAdapter);
				pageCount = phoneAdapter.getLayoutIds().length;
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(new WebSeriesDetailPageChangeListener(this));
			} else
				error = true;
		}
		// A missing pager starts DeepLinkActivity with ACTION_MAIN without finishing this
		// activity.
		if (error)
			startActivity(new Intent(Intent.ACTION_MAIN, null, this, DeepLinkActivity.class));
	}

	@Override
	public final View[] inflateViews(LayoutInflater inflater) {
		if (VideoPortalApp.isTablet)
			return tabletAdapter.createViews(inflater);
		else
			return phoneAdapter.createViews(inflater);
	}

	@Override
	public void onBackPressed() {
		// Every back press dismisses CustomDialog first, the class updateArrows shows through.
		CustomDialog.dismiss();
		if (VideoPortalApp.isTablet) {
			RelativeLayout playlist_list = (RelativeLayout) findViewById(R.id.playlist_landing);
			Button playlist_list_button = (Button)findViewById(R.id.navigation_cancel_playlist);
			ToggleButton playlist_button = (ToggleButton) findViewById(R.id.navigation_playlist_button);
			ShareOverlayView share = (ShareOverlayView) findViewById(R.id.share_overlay);
			Button share_button = (Button) findViewById(R.id.navigation_share_button);
			Button share_cancel_button = (Button) findViewById(R.id.navigation_cancel_share);
			RelativeLayout history = (RelativeLayout) findViewById(R.id.history_landing);
			ToggleButton history_button = (ToggleButton)findViewById(R.id.navigation_history_button);
			findViewById(R.id.profile_landing);
			ShareOverlayView profile_share = (ShareOverlayView) findViewById(R.id.share_overlay_profile);
			Button profile_share_button = (Button) findViewById(R.id.profile_navigation_share_button);
			RelativeLayout fullscreen = (RelativeLayout) findViewById(R.id.fullscreen_landing);
			Button fullscreen_button = (Button) findViewById(R.id.player_control_bar);
			ImageView next_button = (ImageView) findViewById(R.id.next_video_button);

			// Checked in the order playlist, share, history, profile share, fullscreen; only the
			// first visible overlay closes per press. These lookups have no null checks, so all
			// five overlays must exist in the tablet layout; only the next-video button may be
			// absent.
			if (playlist_list.isShown()) {
				playlist_list.setVisibility(View.GONE);
				playlist_list_button.setVisibility(View.GONE);
				playlist_button.setChecked(false);
			} else if (share.isShown()) {
				share.setVisibility(View.GONE);
				share_button.setVisibility(View.GONE);
			} else if (history.isShown()) {
				history.setVisibility(View.GONE);
				share_cancel_button.setVisibility(View.GONE);
                history_button.setChecked(false);
			} else if (profile_share.isShown()) {
				profile_share.setVisibility(View.GONE);
				profile_share_button.setVisibility(View.GONE);
			}	else if (fullscreen.isShown()) {
				// Closing fullscreen also hides the player control bar and, when present, the
				// next-video button.
				fullscreen.setVisibility(View.GONE);
				fullscreen_button.setVisibility(View.GONE);
				if (next_button != null)
					next_button.setVisibility(View.GONE);
			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// On regaining focus the episode list lays out again and the tablet-only series label
			// button is clicked programmatically.
			ListView episodes = (ListView) findViewById(R.id.episode_list);
			if (episodes != null)
				episodes.requestLayout();
			if (pageButton != null)
				pageButton.performClick();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public final void updateArrows(final int currentPage) {
		// With pageCount 4, page 0 passes false/true, page 3 passes true/false and pages 1 and 2
		// pass true/true.
		if (currentPage == 0)
			CustomDialog.show(this, -1, false, true, 0);
		else if (currentPage == pageCount - 1)
			CustomDialog.show(this, -1, true, false, 0);
		else
			CustomDialog.show(this, -1, true, true, 0);
	}

	/**
	 * A drag on the tablet pager has just cleared the first page's animation; the page fades in
	 * again after a one-second pause.
	 */
	final void giveSomePauseToFirstPageAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animation.setStartOffset(1000);
		// Starting this animation replaces any animation already set on pageView.
		pageView.startAnimation(animation);
	}

	@Override
	public boolean isTaskRoot() {
		return false;
	}
}
