/*
 * Shows talent details. On phones the constructor creates a TalentDetailPhoneAdapter, inflateViews
 * returns its views, and onCreate locks portrait and binds the adapter to the detail pager,
 * starting on page 0 with a page-change listener. On tablets no adapter exists, inflateViews
 * returns null and no pager is set up. A tablet back press closes the playlist, share or history
 * overlay before leaving.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.custom.CustomDialog;
import com.pelvatix.viewdini.ui.custom.ShareOverlayView;

public class TalentDetailActivity extends BaseActivity {

	/**
	 * Null on tablets; inflateViews tests this field rather than isTablet.
	 */
	private com.pelvatix.viewdini.ui.phone.LayoutPagerAdapter phoneAdapter;
	int pageCount;


	public TalentDetailActivity() {
		super("talent_detail_activity");
		if (!VideoPortalApp.isTablet)
			phoneAdapter = new com.pelvatix.viewdini.ui.phone.TalentDetailPhoneAdapter();
	}

	@Override
	public final View[] inflateViews(LayoutInflater inflater) {
		if (phoneAdapter != null)
			return phoneAdapter.createViews(inflater);
		else return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ViewPager pager = (ViewPager) findViewById(R.id.detail_view_pager);

			pager.setAdapter(phoneAdapter);
			pageCount = phoneAdapter.getLayoutIds().length;
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new com.pelvatix.viewdini.TalentDetailPageChangeListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		// Every back press dismisses CustomDialog first, on both device types.
		CustomDialog.dismiss();
		if (VideoPortalApp.isTablet) {
			RelativeLayout playlist_list = (RelativeLayout) findViewById(R.id.playlist_landing);
			Button playlist_list_button = (Button)findViewById(R.id.navigation_cancel_playlist);
			ToggleButton playlist_button = (ToggleButton)findViewById(R.id.navigation_playlist_button);
			ShareOverlayView share = (ShareOverlayView) findViewById(R.id.share_overlay);
			Button share_button = (Button)findViewById(R.id.navigation_share_button);
			Button share_cancel_button = (Button)findViewById(R.id.navigation_cancel_share);
			RelativeLayout history = (RelativeLayout) findViewById(R.id.history_landing);
			ToggleButton history_button = (ToggleButton)findViewById(R.id.navigation_history_button);
			findViewById(R.id.profile_landing);

			// One press closes only the first visible overlay, in playlist, share, history order;
			// these calls assume all three views exist in the tablet layout.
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
			} else
				super.onBackPressed();
		} else super.onBackPressed();

	}

	/**
	 * Always false, whatever the real task state.
	 */
	@Override public boolean isTaskRoot() { return false; }
}
