/*
 * Hosts the featured screen in one of two wirings chosen by VideoPortalApp.isTablet. Phones get a
 * panel pager plus a featured pager fed by featuredPhoneAdapter; tablets get a featured pager fed
 * by tabletAdapter. Both adapters start from the saved state. Between onResume and onPause a
 * TimerTasks schedule runs on a new Timer. A tile long click, reported through OverlayHandler,
 * adds a screen-clamped FeaturedOverlayView to the top layout. onKeyDown and onKeyUp pair up to
 * finish or close detail, while onBackPressed closes open panels one at a time.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.symerex.client.luaj.TableRow;
import com.pelvatix.viewdini.ui.FeaturedPageAdapter;
import com.pelvatix.viewdini.ui.FeaturedViewPager;
import com.pelvatix.viewdini.ui.animation.TimerTasks;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;
import com.pelvatix.viewdini.ui.custom.FeaturedOverlayView;
import com.pelvatix.viewdini.ui.custom.OverlayHandler;
import com.pelvatix.viewdini.ui.phone.FeaturedPhonePageAdapter;
import com.pelvatix.viewdini.ui.phone.FeaturedPhoneViewPager;
import com.pelvatix.viewdini.ui.phone.FourPanelPhonePage;
import com.pelvatix.viewdini.ui.phone.MobiViewPager;

import java.util.Map;
import java.util.Timer;

public class MainActivity extends BaseActivity implements OverlayHandler {
	
	private final String tag = "MainActivity";
	/**
	 * Display width in pixels, written in onCreate on phones only, so it stays 0 on tablets. It is
	 * static, so every instance shares the last value.
	 */
	public static int screenWidth = 0;

	private final boolean autoAdvance = false;

	/**
	 * Passed with periodMillis to TimerTasks.schedule in onResume; both are 6000 ms.
	 */
	private final long delayMillis = 6000l;

	private final long periodMillis = 6000l;

	
	String[] tabNames = { "one","two","three","four" };
	String currentTab = tabNames[0];

	//this boolean is used to know when the user has pressed the back button
	private boolean backPressed = false;

	private Timer timer;
	private TimerTasks timerTasks;
	
	/**
	 * Built for every instance, even on phones; only the tablet paths in onCreate and
	 * createAppData read it.
	 */
	FeaturedPageAdapter tabletAdapter = new FeaturedPageAdapter(this);
	/**
	 * Created in the constructor on phones only, so on tablets it stays null and inflateViews
	 * returns null.
	 */
	FourPanelPhonePage phonePagerAdapter;

	private FeaturedPhonePageAdapter featuredPhoneAdapter = new FeaturedPhonePageAdapter(this);

	FeaturedViewPager viewPager; // Tablet
    FeaturedOverlayView overlayView;
	
	public MainActivity() {		
		super("main");
		// The constructor reads the static isTablet flag, so it must be set before any
		// MainActivity is created.
		if(!VideoPortalApp.isTablet) phonePagerAdapter = new FourPanelPhonePage();
	}

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A back key-down is consumed and only recorded here; the action happens on key-up.
        boolean retval = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            this.backPressed = true;
        }
        else {
            retval = super.onKeyDown(keyCode, event);
        }
        return retval;
    }
    
    @Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		boolean retval = true;
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
		    // Acts only if the matching key-down reached this activity, so a key-up arriving alone
		    // does nothing.
		    if (backPressed) {
	        	if( VideoPortalApp.isTablet ) {
	            	View v = (View)findViewById(R.id.detail_layout);
	            	// A missing detail layout counts the same as a shown one, and either way the
	            	// activity finishes.
	            	if((v == null) || v.isShown()) {
	            		finish();
	            	} else {
	            		/*
	            		 * Detail isn't showing, simulate click on close detail
	            		 */
						View dbtn = findViewById(R.id.btn_detailpage_close);
						if( dbtn != null )
							dbtn.performClick();
	            	}
				} else {
					View v = (View)findViewById(R.id.show_settings);
					// Phones use the same rule with the settings view: missing or shown means
					// finish.
					if((v == null) || v.isShown()) {
						finish();
					} else {
						/*
						 * Settings aren't showing, simulate click on close detail
						 */
						View dbtn = findViewById(R.id.btn_detailpage_close);
						if( dbtn != null )
							dbtn.performClick();
					}
				}
	        }
		} else {
			retval = super.onKeyUp( keyCode, event );
		}
		return retval;
	}

    @Override
    public void onBackPressed(){
    	ArrowsHelper.deactivate(); //Deactivate arrows helper
        // Each press closes at most one thing, in this order: left menu, overlay, right detail
        // menu, then each share layout. The default back runs only when none of these is open. The
        // right menu is also closed when only its pairing toggle is checked.
        if(VideoPortalApp.isTablet){
	        RelativeLayout menuLayout = (RelativeLayout)findViewById(R.id.left_menu);
	    	Button btnSlidingMenu = (Button)findViewById(R.id.slidinemenu_button);
		    ToggleButton btnLeftPairing = (ToggleButton)findViewById(R.id.pairing_button);

		    Button btnDetailMenu = (Button)findViewById(R.id.btn_detailpage_left);
		    RelativeLayout menuDetailLayout = (RelativeLayout)findViewById(R.id.detail_slideinlayout_right);
		    ToggleButton btnRightPairing=(ToggleButton)findViewById(R.id.pairing_buttonright);
            findViewById(R.id.search);
		    FrameLayout share = (FrameLayout)findViewById(R.id.sharelayout_right);
		    LinearLayout customShare = (LinearLayout)findViewById(R.id.customshare_right);
		    LinearLayout facebookShare = (LinearLayout) findViewById(R.id.customfacebookshare);
		    LinearLayout twitterShare = (LinearLayout) findViewById(R.id.customtwettershare);
            LinearLayout googleplusShare = (LinearLayout) findViewById(R.id.customgoogleplusshare);
            LinearLayout emailShare = (LinearLayout) findViewById(R.id.customemailshare);
		    Button btnShare = (Button)findViewById(R.id.sharebtn_layout);

		    if(menuLayout.isShown()){
		    	menuLayout.setVisibility(View.GONE);
                btnSlidingMenu.setVisibility(View.GONE);
                btnLeftPairing.setChecked(false);
		    }else if (overlayView != null && overlayView.isShown()) {
	    		overlayView.setVisibility(View.GONE);
	    	}else if(menuDetailLayout.isShown() || btnRightPairing.isChecked()){
		    	menuDetailLayout.setVisibility(View.GONE);
		    	btnDetailMenu.setVisibility(View.GONE);
		    	btnRightPairing.setChecked(false);
		    }else if(share.isShown()){
		    	share.setVisibility(View.GONE);
		    	btnShare.setVisibility(View.GONE);
		    }else if(customShare.isShown()){
		    	customShare.setVisibility(View.GONE);
		    	btnShare.setVisibility(View.GONE);
		    }else if(facebookShare.isShown()){
                facebookShare.setVisibility(View.GONE);                
                btnShare.setVisibility(View.GONE);
            }else if(twitterShare.isShown()){
                twitterShare.setVisibility(View.GONE);                
                btnShare.setVisibility(View.GONE);
            }else if(googleplusShare.isShown()){
            	googleplusShare.setVisibility(View.GONE);                
                btnShare.setVisibility(View.GONE);
            }else if(emailShare.isShown()){
            	emailShare.setVisibility(View.GONE);                
                btnShare.setVisibility(View.GONE);
            }else{      
            	super.onBackPressed();
            }    		
        }else{
        	// Phones have none of those panels, so only the overlay is closed before the default
        	// back.
        	if (overlayView != null && overlayView.isShown()) {
        		overlayView.setVisibility(View.GONE);
        	} else
        		super.onBackPressed();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		/*
	     * Call the super implementation.
	     */
	    super.onCreate(savedInstanceState);
	
	    if( !VideoPortalApp.isTablet )
	    {
	    	super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	
	    	screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    	
    	    /*
	    	 * Configure main view
	    	 */
	    	MobiViewPager mobiViewPager2 = (MobiViewPager)findViewById(R.id.viewpager2);
	    	// Each pager is optional in the layout; a missing one is skipped rather than treated
	    	// as an error.
	    	if (mobiViewPager2 != null) {
	    		mobiViewPager2.setAdapter(phonePagerAdapter);
	            mobiViewPager2.setOnPageChangeListener(new MainPageChangeListener(this));
	    	}
			
	        
	        // The adapter gets the saved state and this activity as event handler before it is set
	        // on the pager.
	        featuredPhoneAdapter.applySavedState(this.getSavedState());
	        featuredPhoneAdapter.setFeaturedEventHandler(this);
	        FeaturedPhoneViewPager viewPager3 = (FeaturedPhoneViewPager)findViewById(R.id.various_pager);
	        if (viewPager3 != null) {
	            viewPager3.setAdapter(featuredPhoneAdapter);
	            viewPager3.setOnPageChangeListener(new MainPageChangeCallback(this));
	            viewPager3.setOnTouchListener(new MainViewPagerTouchListener(this));
	            viewPager3.setOnVisibilityChangedListener(new MainPhonePagerListener(this));
	        }
	    }
	    else
	    {
	    	// Tablets follow the same order: data from the saved state, the event handler, and
	    	// then the pager.
	    	tabletAdapter.setAppDataFromBundle(this.getSavedState());
	    	tabletAdapter.setFeaturedEventHandler(this);
	    	
	        viewPager = (FeaturedViewPager)findViewById(R.id.various_pager);
	        if (viewPager != null) {
	            viewPager.setAdapter(tabletAdapter);
	            viewPager.setOnPageChangeListener(new MainPagerListener(this));
	            viewPager.setOnTouchListener(new MainPagerTouchListener(this));
	            viewPager.setOnVisibilityChangedListener(new MainPagerItemListener(this));
	        }
	    }
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	final public View[] inflateViews(LayoutInflater inflater)
    {
        View[] views = null;
        if(phonePagerAdapter != null) {
        views = (phonePagerAdapter).createViews(inflater);
        }
        return views;
    }

	/**
	 * The data of the featured adapter this device uses, in the Map[] form both adapters restore.
	 */
	@Override
	protected final Object createAppData() {
        // On phones the array holds pageData first and pageMetadata second.
        return VideoPortalApp.isTablet ? this.tabletAdapter.getAppData() : new Map[] { featuredPhoneAdapter.pageData, featuredPhoneAdapter.pageMetadata };
    }
	
	@Override
    protected void onPause() {
        // Cancels the schedule started in onResume before the base class pauses.
        cancelTimers();
        super.onPause();
    }

	
	@Override
    protected void onResume() {
        super.onResume();
        
        String tempCurrentTab = currentTab;

        // Any timer left from before the pause is cancelled on resume, and the tiles flip anew.
        cancelTimers();
        // A fresh Timer is made each time, because a cancelled Timer cannot schedule again.
        timer = new Timer();
        timerTasks = new TimerTasks();
        timerTasks.schedule(timer, delayMillis, periodMillis);
    }
	
    /**
     * The null checks let this run before any onResume; it is called from both onPause and
     * onResume.
     */
    final void cancelTimers() {
        if (this.timerTasks != null) {
            this.timerTasks.cancelTimerTask();
        }

        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
    }
    
    @Override
    public final void onTileLongClick(final TableRow activeRowWrapper, final int[] position, final int[] size) {
        // The caller's position and size arrays are changed in place. Index 0 is x or width and
        // index 1 is y or height.
        Display display = getWindowManager().getDefaultDisplay();
        final ViewGroup vg = (ViewGroup)findViewById(R.id.topLayout);
        
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        
        if (!VideoPortalApp.isTablet) {
            // Make the position relative to the top layout
            int location[] = new int[2];
            vg.getLocationInWindow(location);
            // Turns a window y into one relative to topLayout: a tile at y 600 with topLayout at y
            // 100 becomes 500.
            position[1] -= location[1];
            // Adjust if we go off the screen
            if (position[1] + size[1] > screenHeight) {
                int diff = (position[1] + size[1]) - screenHeight;
                position[1] -= diff;
            }
            this.overlayView = new FeaturedOverlayView(this, this.featuredPhoneAdapter.getViewDelegate(), activeRowWrapper, position, size);
        } else {
            // Adjust if we go off the screen
            if (position[0] + size[0] > screenWidth) {
                int diff = (position[0] + size[0]) - screenWidth;
                position[0] -= diff;
            }
        	this.overlayView = new FeaturedOverlayView(this, this.tabletAdapter.getCustomViewDelegate(), activeRowWrapper, position, size);
        }
        // overlayView now refers to the added view, which onBackPressed and createSupportHelper
        // act on.
        vg.addView(this.overlayView);
        
        // One click listener, built with vg, is shared by the close button and the container
        // behind the overlay. The close button also gets a touch listener.
        final RemoveViewOnClickListener clickOutListener = new RemoveViewOnClickListener(this, vg);
		((Button) this.overlayView.findViewById(R.id.close_button)).setOnTouchListener(new RemoveViewOnTouchListener(this, vg));
		this.overlayView.findViewById(R.id.close_button).setOnClickListener(clickOutListener);
		this.overlayView.findViewById(R.id.overlay_container).setOnClickListener(clickOutListener);
    }
    
    @Override
    public final void createSupportHelper()
    {
    	// Removes the current overlay from topLayout; the field keeps its reference afterwards.
    	final ViewGroup vg = (ViewGroup)findViewById(R.id.topLayout);
    	if (this.overlayView != null) {
    		vg.removeView(this.overlayView);
    	}
    }
}
