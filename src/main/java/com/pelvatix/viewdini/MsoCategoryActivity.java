/*
 * A category screen that is locked to portrait on phones. On tablets the back key first closes an
 * open left menu, then an open right detail menu, unchecking the matching pairing toggle, before
 * the default back handling. It always reports that it is not the task root.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class MsoCategoryActivity extends BaseActivity 
{
	public MsoCategoryActivity() { super("mso_category_screen"); }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	
	    // Reads the static flag, so VideoPortalApp.isTablet must be set before this screen is
	    // created.
	    if( !VideoPortalApp.isTablet ) {
	    	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }

	}

    @Override
    public void onBackPressed(){
        if(VideoPortalApp.isTablet){
	        RelativeLayout menuLayout = (RelativeLayout)findViewById(R.id.left_menu);
	    	Button btnSlidingMenu = (Button)findViewById(R.id.slidinemenu_button);
		    ToggleButton btnLeftPairing = (ToggleButton)findViewById(R.id.pairing_button);

		    Button btnDetailMenu = (Button)findViewById(R.id.btn_detailpage_left);
		    RelativeLayout menuDetailLayout = (RelativeLayout)findViewById(R.id.detail_slideinlayout_right);
		    ToggleButton btnRightPairing=(ToggleButton)findViewById(R.id.pairing_buttonright);
		    findViewById(R.id.search);

		    // Only the first open panel in this order is closed per press.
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
    
    @Override
    public boolean isTaskRoot() {
    	// Returns false whatever the real task stack holds.
    	return false;
    }
}
