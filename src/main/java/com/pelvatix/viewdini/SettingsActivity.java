/*
 * Runs the settings screen. On phones the constructor creates a SettingsPhoneAdapter, inflateViews
 * returns its views, and each onResume binds it to the settings pager, resets to page 0, locks
 * portrait and wires page-change and back-button listeners. On tablets inflateViews returns null
 * and onResume wires only a close listener on the back button. Back presses step back through the
 * screen's state before leaving it, and onRestart also rewinds the pager to its first page.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.custom.CustomDialog;
import com.pelvatix.viewdini.ui.custom.CustomScrollView;
import com.pelvatix.viewdini.ui.phone.MobiViewPager;
import com.pelvatix.viewdini.ui.phone.SettingsPhoneAdapter;

public class SettingsActivity extends BaseActivity {
	/**
	 * Null on tablets.
	 */
	private SettingsPhoneAdapter phoneAdapter;
	/**
	 * Assigned in onResume on phones only, so it is null before the first resume and for the whole
	 * life of a tablet instance.
	 */
	MobiViewPager pager;
	int pageCount;

	public SettingsActivity() {
		super("settings_activity");
		if (!VideoPortalApp.isTablet)
			phoneAdapter = new SettingsPhoneAdapter();
	}

	@Override
	public final View[] inflateViews(LayoutInflater inflater) {
		if (!VideoPortalApp.isTablet)
			return phoneAdapter.createViews(inflater);
		else return null;
	}

	/**
	 * Pager setup is left to onResume, so it runs again every time the screen comes back to the
	 * foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		CustomDialog.dismiss();
		if (VideoPortalApp.isTablet) {
			RelativeLayout playlist_list = (RelativeLayout) findViewById(R.id.playlist_landing);
			Button playlist_list_button = (Button)findViewById(R.id.navigation_cancel_playlist);
			ToggleButton playlist_button = (ToggleButton)findViewById(R.id.navigation_playlist_button);
			Button share_cancel_button = (Button)findViewById(R.id.navigation_cancel_share);
			RelativeLayout history = (RelativeLayout) findViewById(R.id.history_landing);
			ToggleButton history_button = (ToggleButton)findViewById(R.id.navigation_history_button);
			findViewById(R.id.profile_landing);

			// Tablet order is playlist overlay first, then history; a press closes at most one of
			// them.
			if (playlist_list.isShown()) {
				playlist_list.setVisibility(View.GONE);
				playlist_list_button.setVisibility(View.GONE);
				playlist_button.setChecked(false);
			} else if (history.isShown()) {
				history.setVisibility(View.GONE);
				share_cancel_button.setVisibility(View.GONE);
				history_button.setChecked(false);
			} else
				super.onBackPressed();
		} else {
			int  page = pager.getCurrentItem();
			RelativeLayout profileLayout = (RelativeLayout) this.findViewById(R.id.title);
			// On page 0 a hidden title layout is restored and the scroller updated instead of
			// leaving the screen.
			if (page == 0 && profileLayout.getVisibility() == View.GONE) {
				profileLayout.setVisibility(View.VISIBLE);
				CustomScrollView scrollView = (CustomScrollView) this.findViewById(R.id.scroller);
				scrollView.setProperty(2, false);
			} else if (page == 1 || page == 2) {
				if (pager != null)
					pager.setCurrentItem(0);
			} else super.onBackPressed();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			ListView categories = (ListView)findViewById(R.id.categories);
			if (categories != null)
				categories.requestLayout();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Phones get SettingsButtonListener on the back button and tablets get
		// SettingsCloseListener; both receive this activity.
		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			pager = (com.pelvatix.viewdini.ui.phone.MobiViewPager) findViewById(R.id.settings_view_pager);
			pager.setAdapter(phoneAdapter);
			pageCount = phoneAdapter.getLayoutIds().length;
			// Resetting to page 0 on every resume means returning to settings always shows the
			// first page.
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new SettingsPageChangeListener(this));
			((android.widget.ImageButton) findViewById(R.id.settings_back_button)).setOnClickListener(new SettingsButtonListener(this));
		} else {
			((android.widget.ImageButton) findViewById(R.id.settings_back_button)).setOnClickListener(new SettingsCloseListener(this));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onResume, which resets the page again; pager is null on tablets,
		// hence the check.
		if (pager != null)
			pager.setCurrentItem(0);
	}

	/**
	 * Always false, whatever the real task state.
	 */
	@Override public boolean isTaskRoot() { return false; }
}
