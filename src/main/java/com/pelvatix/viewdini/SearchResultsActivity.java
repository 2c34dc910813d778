/*
 * Runs the search results screen in one of two modes, chosen by VideoPortalApp.isTablet. On phones
 * it locks portrait orientation, attaches a paged adapter to the pager, forwards page changes to a
 * SearchResultsPageChangeListener and caches five result text views. On tablets it instead wires
 * the search button so that each tap collapses one open panel. Back presses close one layer at a
 * time and fall through to the default behaviour only when nothing is left open, while the back
 * button view in either mode closes through SearchResultsCloseListener.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;
import com.pelvatix.viewdini.ui.phone.MobiViewPager;

public class SearchResultsActivity extends BaseActivity {

	/**
	 * Created only off-tablet, in the constructor, so it stays null on tablets.
	 */
	com.pelvatix.viewdini.ui.phone.SinglePanelPhonePage pagerAdapter;
	/**
	 * Number of layouts the adapter supplies; stays 0 on tablets or when no pager view exists.
	 */
	int pageCount;
	/**
	 * Hidden and reset to null on each page selection, so a popup never carries over to another
	 * page.
	 */
	View popupView;
	
	TextView firstResultText;
	TextView secondResultText;
	TextView thirdResultText;
	TextView fourthResultText;
	TextView fifthResultText;
	
	public SearchResultsActivity() {
		super("search_activity");
		if (!VideoPortalApp.isTablet)
		pagerAdapter = new com.pelvatix.viewdini.ui.phone.SinglePanelPhonePage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phone path: everything down to the result text lookups assumes the phone layout, while
		// the tablet branch below wires only the search button.
		if (!VideoPortalApp.isTablet) {
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MobiViewPager pager = (MobiViewPager) findViewById(R.id.pager);
		// A layout without the pager skips adapter setup, which leaves pageCount at 0.
		if (pager != null) {
			pager.setAdapter(pagerAdapter);
			pageCount = pagerAdapter.getLayoutIds().length;
			final SearchResultsPageChangeListener pageListener = new SearchResultsPageChangeListener(this);
			pager.setOnPageChangeListener(new OnPageChangeListener() {

				public void onPageScrollStateChanged(int state) {
					pageListener.onPageScrollStateChanged(state);

				}

				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				public void onPageSelected(int which) {
					// Dismisses any open popup before the listener reacts, so it does not overlap
					// the newly selected page.
					if (popupView != null) {
						popupView.setVisibility(View.GONE);
						popupView = null;
					}
					pageListener.onPageSelected(which);
				}
			});
		}
		if(findViewById(R.id.optionbtn) != null){
			findViewById(R.id.optionbtn).setVisibility(View.GONE);
		}
		// These fields are filled only on phones; on tablets they remain null.
		firstResultText = (TextView)findViewById(R.id.firstResultsText);
		secondResultText = (TextView)findViewById(R.id.seondResultsText);
		thirdResultText = (TextView)findViewById(R.id.thirdResultsText);
		fourthResultText = (TextView)findViewById(R.id.fourthResultsText);
		fifthResultText = (TextView)findViewById(R.id.fifthResultsText);	

		}else{
			((ImageButton)findViewById(R.id.search_btn)).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View uishell) {
						
						
						// Views are looked up on every tap rather than cached, and each must exist
						// in the tablet layout because none is null-checked.
						RelativeLayout tvShowsContent = (RelativeLayout) findViewById(R.id.popup_layout);
						Button genreBtn = (Button) findViewById(R.id.filterbtn);
						ToggleButton tvShowsbtn = (ToggleButton) findViewById(R.id.tvbtn);
						
						Button tvProvidersBtn = (Button) findViewById(R.id.tvProvider);
						RelativeLayout tvProvidersContent = (RelativeLayout) findViewById(R.id.tvProvider_popup_layout);
						ToggleButton tvProvidersToggleBtn = (ToggleButton) findViewById(R.id.tvProviderbtn);
						Button tvProvidersMinimizeBtn = (Button) findViewById(R.id.providerbtn);
						
						LinearLayout featuredLayout = (LinearLayout)findViewById(R.id.featuredtabLayout);
						LinearLayout browseLayout = (LinearLayout)findViewById(R.id.browseLayout);
						LinearLayout watchLayout = (LinearLayout)findViewById(R.id.watchLayout);
						LinearLayout searchLayout = (LinearLayout)findViewById(R.id.searchlayout);
						LinearLayout favoriteLayout = (LinearLayout)findViewById(R.id.favoritelayout);
									
						Button searchBtn = (Button) findViewById(R.id.searchbtn);
						// Each tap closes exactly one thing, checked in priority order: the
						// visible search button, the genre popup, the providers popup, then the
						// first shown tab layout (featured, browse, watch, search, favorite),
						// whose closing reveals the provider minimize button. With nothing open,
						// the tap shows the search button, so repeated taps toggle it.
						if (searchBtn.getVisibility() == View.VISIBLE) {		
							searchBtn.setVisibility(View.GONE);

						}else if (tvShowsContent.isShown()) {
							tvShowsContent.setVisibility(View.GONE);
							genreBtn.setVisibility(View.GONE);
							tvShowsbtn.setChecked(false);
						} else if (tvProvidersContent.isShown()
								|| tvProvidersToggleBtn.isChecked()) {
							tvProvidersContent.setVisibility(View.GONE);
							tvProvidersBtn.setVisibility(View.GONE);
							tvProvidersToggleBtn.setChecked(false);
						} else if (featuredLayout.isShown()) {							
							featuredLayout.setVisibility(View.GONE);
							tvProvidersMinimizeBtn.setVisibility(View.VISIBLE);
						} else if (browseLayout.isShown()) {							
							browseLayout.setVisibility(View.GONE);
							tvProvidersMinimizeBtn.setVisibility(View.VISIBLE);
						} else if (watchLayout.isShown()) {								
							watchLayout.setVisibility(View.GONE);
							tvProvidersMinimizeBtn.setVisibility(View.VISIBLE);
						} else if (searchLayout.isShown()) {							
							searchLayout.setVisibility(View.GONE);
							tvProvidersMinimizeBtn.setVisibility(View.VISIBLE);
						} else if (favoriteLayout.isShown()) {							
							favoriteLayout.setVisibility(View.GONE);
							tvProvidersMinimizeBtn.setVisibility(View.VISIBLE);
						} else{							
							searchBtn.setVisibility(View.VISIBLE);
						}
					}
				});
		
			
		}
		// Set in both modes, so the back button view must exist in either layout.
		findViewById(R.id.back_btn).setOnClickListener(new SearchResultsCloseListener(this));
	}

	/**
	 * A drag has just cleared the popup's animation; the popup fades in again after a one-second
	 * pause (as on the web-series detail screen).
	 */
	void giveSomePauseToFirstPageAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// The 1000 ms offset delays the start of the fade-in by one second after startAnimation is
		// called; popupView must be non-null here.
		animation.setStartOffset(1000);
		popupView.startAnimation(animation);
	}

	
	@Override
	public final View[] inflateViews(LayoutInflater inflater) {
		// Returns null on tablets, where no adapter exists; otherwise the adapter builds the page
		// views from the given inflater.
		return pagerAdapter == null ? null : pagerAdapter.createViews(inflater);
	}

	@Override
	public void onBackPressed() {
		ArrowsHelper.hide();
		
		if (VideoPortalApp.isTablet) {
			RelativeLayout tvShowsContent = (RelativeLayout) findViewById(R.id.popup_layout);
			Button genreBtn = (Button) findViewById(R.id.filterbtn);
			ToggleButton tvShowsbtn = (ToggleButton) findViewById(R.id.tvbtn);			
			Button tvProvidersBtn = (Button) findViewById(R.id.tvProvider);
			RelativeLayout tvProvidersContent = (RelativeLayout) findViewById(R.id.tvProvider_popup_layout);
			ToggleButton tvProvidersToggleBtn = (ToggleButton) findViewById(R.id.tvProviderbtn);
			// looked up, result not used
			findViewById(2131231141);
			
			LinearLayout featuredtablayout = (LinearLayout)findViewById(R.id.featuredtabLayout);
			LinearLayout watchlayout = (LinearLayout)findViewById(R.id.watchLayout);
			LinearLayout browselayout = (LinearLayout)findViewById(R.id.browseLayout);					
			LinearLayout faavoritelayout = (LinearLayout)findViewById(R.id.favoritelayout);			
			LinearLayout searchlayout = (LinearLayout)findViewById(R.id.searchlayout);
			
			Button minimizeBtn = (Button) findViewById(R.id.minimizebtn);
							
			// Uses the same priority as the tablet search tap, except that the tab layouts are
			// checked in the order featured, watch, browse, favorite, search, and closing one
			// hides the minimize button. Only when nothing is open does the press leave the
			// screen.
			if (tvShowsContent.isShown()) {
				tvShowsContent.setVisibility(View.GONE);
				genreBtn.setVisibility(View.GONE);
				tvShowsbtn.setChecked(false);
			} else if (tvProvidersContent.isShown()
					|| tvProvidersToggleBtn.isChecked()) {
				tvProvidersContent.setVisibility(View.GONE);
				tvProvidersBtn.setVisibility(View.GONE);
				tvProvidersToggleBtn.setChecked(false);
			} else if (featuredtablayout.isShown()) {								
				featuredtablayout.setVisibility(View.GONE);	
				
				minimizeBtn.setVisibility(View.GONE);
				
			} else if (watchlayout.isShown()) {				
				watchlayout.setVisibility(View.GONE);				
				minimizeBtn.setVisibility(View.GONE);
			} else if (browselayout.isShown()) {				
				browselayout.setVisibility(View.GONE);
				minimizeBtn.setVisibility(View.GONE);
			} else if (faavoritelayout.isShown()) {								
				faavoritelayout.setVisibility(View.GONE);	
				minimizeBtn.setVisibility(View.GONE);
			} else if (searchlayout.isShown()) {
				searchlayout.setVisibility(View.GONE);
				minimizeBtn.setVisibility(View.GONE);
			} else {
			
				super.onBackPressed();
			}
		}else {			
			// On phones only the provider popup and button are closed; either may be missing from
			// the layout, hence the null checks.
			ViewGroup searchPopup = (ViewGroup)findViewById(R.id.tvProvider_popup_layout);
			View searchBtn = findViewById(R.id.tvProvider);
			if(searchPopup ==null && searchBtn==null){
				super.onBackPressed();
			}else{
				// Both visible views are hidden in a single press, unlike the tablet path; back
				// falls through only when neither was shown.
				boolean processed=false;
				if(searchPopup!=null&&searchPopup.isShown()){
					processed=true;
					searchPopup.setVisibility(View.GONE);
				}
				if(searchBtn!=null && searchBtn.isShown()){
					processed=true;
					searchBtn.setVisibility(View.GONE);
				}
				if(!processed){
					super.onBackPressed();
				}
			}			
		}
	}

	@Override
	public boolean isTaskRoot() {
		// Reports false whatever the task's real state, so callers of isTaskRoot never treat this
		// screen as its task's root.
		return false;
	}
}
