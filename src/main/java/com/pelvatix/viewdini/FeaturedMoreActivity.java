/*
 * A screen whose only behaviour beyond its base class depends on the device: phones are locked to
 * portrait at creation. On tablets the back key first collapses an open slide-in menu, left before
 * right, before the default back handling runs. It also always reports that it is not the task
 * root.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class FeaturedMoreActivity extends BaseActivity {
	public FeaturedMoreActivity() { super("featured_more_activity"); }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	    
	    // isTablet is a static flag, so it must already be set when this runs; InitialActivity
	    // sets it from the tablet resource.
	    if( !VideoPortalApp.isTablet ) {
	    	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}

    @Override
    public boolean isTaskRoot() {
    	// Returns false whatever the real task stack holds.
    	return false;
    }

    @Override
    public void onBackPressed() {
    	RelativeLayout menuLayout = (RelativeLayout)findViewById(R.id.left_menu);
    	Button btnSlidingMenu = (Button)findViewById(R.id.slidinemenu_button);
	    ToggleButton btnLeftPairing = (ToggleButton)findViewById(R.id.pairing_button);

	    Button btnDetailMenu = (Button)findViewById(R.id.btn_detailpage_left);
	    RelativeLayout menuDetailLayout = (RelativeLayout)findViewById(R.id.detail_slideinlayout_right);
	    ToggleButton btnRightPairing = (ToggleButton)findViewById(R.id.pairing_buttonright);

	    findViewById(R.id.search);

    	// Only one panel closes per press, and the left menu wins when both are shown.
    	if(VideoPortalApp.isTablet){
	    	if(menuLayout.isShown()){
	    		menuLayout.setVisibility(View.GONE);
	            btnSlidingMenu.setVisibility(View.GONE);
	            btnLeftPairing.setChecked(false);                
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
}
