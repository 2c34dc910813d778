/*
 * Shows a detail screen as a pager of panels, using DefaultPagerAdapter on tablets and
 * FivePanelPhonePage on phones. The constructor picks one by VideoPortalApp.isTablet, and the
 * other stays null. onCreate attaches the chosen adapter and records its page count for
 * updateArrows. When the layout has no pager, onCreate starts DeepLinkActivity instead. On tablets
 * the back key closes open panels one at a time.
 */
package com.pelvatix.viewdini;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.CustomViewPager;
import com.pelvatix.viewdini.ui.DefaultPagerAdapter;
import com.pelvatix.viewdini.ui.ViewCachingPagerAdapter;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;
import com.pelvatix.viewdini.ui.custom.ShareOverlayView;
import com.pelvatix.viewdini.ui.phone.FivePanelPhonePage;
import com.pelvatix.viewdini.ui.phone.LayoutPagerAdapter;

public class MovieDetailActivity extends BaseActivity 
{
    private ViewCachingPagerAdapter tabletPagerAdapter;
    private LayoutPagerAdapter phonePagerAdapter;

    public MovieDetailActivity() {
        super("movie_detail_activity"); 
        // isTablet must already be set here, and every later adapter use repeats this same test,
        // so the null adapter is never called.
        if (VideoPortalApp.isTablet) {
            this.tabletPagerAdapter = new DefaultPagerAdapter(this);
        }
        else {
            this.phonePagerAdapter = new FivePanelPhonePage();
        }
    }

    /**
     * Number of layouts in the active adapter, set in onCreate; it stays 0 when no pager was
     * found.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	    	    
	    // Set when the layout lacks the pager on either device type.
	    boolean launchDeepLink = false;
	    if (VideoPortalApp.isTablet) {
	        CustomViewPager pager = (CustomViewPager)findViewById(R.id.various_pager);
	        if (pager != null) {
	            pager.setAdapter(this.tabletPagerAdapter);            
	            // Taken from getLayoutIds so updateArrows knows which index is last.
	            this.pageCount = this.tabletPagerAdapter.getLayoutIds().length;
	            pager.setCurrentItem(0);
	            pager.setOnPageChangeListener(new MovieDetailPagerListener(this));
	        }
	        else {
	            launchDeepLink = true;
	        }
	    }
	    else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	    
	    	ViewPager mobiViewPager = (ViewPager)findViewById(R.id.various_pager);
            if (mobiViewPager != null) {
                mobiViewPager.setAdapter(this.phonePagerAdapter);            
                this.pageCount = this.phonePagerAdapter.getLayoutIds().length;
                mobiViewPager.setCurrentItem(0);
                mobiViewPager.setOnPageChangeListener(new MovieDetailPageChangeListener(this));
            }
            else {
                launchDeepLink = true;
            }
	    }
	    
        if (launchDeepLink) {
	        // Starts DeepLinkActivity with ACTION_MAIN; this activity is not finished and stays
	        // below it.
	        Intent intent = new Intent(android.content.Intent.ACTION_MAIN, null, this, DeepLinkActivity.class);
	        startActivity(intent);
	    }
    }
	
    @Override
    final public View[] inflateViews(final LayoutInflater inflater) {
        return (VideoPortalApp.isTablet ? this.tabletPagerAdapter.createViews(inflater) : this.phonePagerAdapter.createViews(inflater));
    }
    
    public final void updateArrows(int index) {
        // The first page passes false then true, the last page true then false, and any other page
        // true twice. With pageCount 5, index 0 gives false, true and index 4 gives true, false.
        // With a single page, index 0 takes the first branch.
        if(index == 0){
            ArrowsHelper.activate(MovieDetailActivity.this, -1, false, true, 0);
        }else if( index == (this.pageCount - 1)){
            ArrowsHelper.activate(MovieDetailActivity.this, -1, true, false, 0);
        }else{
            ArrowsHelper.activate(MovieDetailActivity.this, -1, true, true, 0);
        }
    }
    
    @Override
    public void onBackPressed(){
    	// Arrows are turned off before any panel is closed or the screen is left.
    	ArrowsHelper.deactivate(); //Deactivate arrows helper
        if(VideoPortalApp.isTablet){
	        RelativeLayout menuLayout = (RelativeLayout)findViewById(R.id.left_menu);
	        Button btnSlidingMenu = (Button)findViewById(R.id.slidinemenu_button);
	        ToggleButton btnLeftPairing = (ToggleButton)findViewById(R.id.pairing_button);
	        ShareOverlayView customShare = (ShareOverlayView)findViewById(R.id.share_overlay);
	        Button btnShareOverlay = (Button)findViewById(R.id.share_overlay_button);
            Button btnDetailMenu = (Button)findViewById(R.id.btn_detailpage_left);
		    RelativeLayout menuDetailLayout = (RelativeLayout)findViewById(R.id.detail_slideinlayout_right);
		    ToggleButton btnRightPairing=(ToggleButton)findViewById(R.id.pairing_buttonright);
            findViewById(R.id.search);

		    // Closes one panel per press: the left menu, then the share overlay, then the right
		    // detail menu, and only then runs the default back.
		    if(menuLayout.isShown()){
		    	menuLayout.setVisibility(View.GONE);
                btnSlidingMenu.setVisibility(View.GONE);
                btnLeftPairing.setChecked(false);
		    }else if(customShare.isShown()){
		    	customShare.setVisibility(View.GONE);
                btnShareOverlay.setVisibility(View.GONE);
		    }else if(menuDetailLayout.isShown()){
		    	menuDetailLayout.setVisibility(View.GONE);
		    	btnDetailMenu.setVisibility(View.GONE);
		    	btnRightPairing.setChecked(false);
		    }else{      
		    	super.onBackPressed();
		    }    		
        }else{
        	super.onBackPressed();
        }
    }
    
    @Override
    public boolean isTaskRoot() {
    	// Returns false whatever the real task stack holds.
    	return false;
    }
}
