package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

/**
 * Detail pager exposed through PropertyBridge; it keeps a 1-based current page, while the
 * underlying pager counts from 0.
 */
public class DetailScreenViewPager extends CustomViewPager implements PropertyBridge  {

	private final boolean pageFlag;
	OnPageChangeListener pageChangeListener = null;
	private Marker visibilityListener = null;
	int currentPage = 1;
	UiCommands pendingDelegate;
	
	/**
	 * Detail Screen View Pager
	 * @param context
	 * 				- handle to context
	 * @param attrs
	 * 				- handle to attributes
	 */
	public DetailScreenViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageFlag = false;
		
		//invoke the super class register method here
		super.setOnPageChangeListener(new DetailPageChangeListener(this));
		// Keeps two pages on each side alive, so neighbouring detail pages are not rebuilt on
		// every swipe.
		setOffscreenPageLimit(2);
	}
	
	/**
	 * Sets the adapter and hands it a delegate that was set before
	 * the adapter existed.
	 */
	@Override
	public void setAdapter(PagerAdapterBase pb){
		super.setAdapter(pb);
		// A delegate that arrived before any adapter is handed over once, then dropped; the
		// adapter must be a ViewCachingPagerAdapter or the cast throws.
		if (pendingDelegate != null) {
			((ViewCachingPagerAdapter)pb).setCustomViewDelegate(pendingDelegate);	
			pendingDelegate = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.symerex.client.ui.PropertyBridge#setProperty(int, java.lang.Object)
	 */
	@Override
	public boolean setProperty(int key, Object value) {
		boolean result = false;
		switch (key) {
		case 33: // current page
			result = true;
			// Value must be an Integer; page 1 maps to item 0, so 3 scrolls smoothly to item 2.
			currentPage = (Integer) value;
			setCurrentItem(currentPage - 1, true);  //viewpager's indexing starts with 0
			break;
		case 24: // current content
			result = true;
			// Updates the stored page only; the pager does not scroll.
			currentPage = (Integer) value;
			break;
		default:
			break;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.symerex.client.ui.PropertyBridge#getProperty(int)
	 */
	@Override
	public Object getProperty(int key) {
		Object result = null;
		switch (key) {
		case 32: // page count
			// Requires an adapter to be set.
			result = new Integer (((PagerAdapterBase)this.getAdapter()).getCount());	
			break;
		case 33: // current page
			result = new Integer (currentPage);
			break;
		case 24: // current content
			// Always reports 1, whatever was set under this key.
			result = new Integer (1);
			break;
		default:
			break;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.symerex.client.ui.PropertyBridge#setDelegate(com.symerex.client.ui.UiCommands)
	 */
	@Override
	public void setDelegate(UiCommands delegate) {
		
		// Without an adapter the delegate is held until setAdapter runs.
		if (getAdapter() != null) {	
			((ViewCachingPagerAdapter)getAdapter()).setCustomViewDelegate(delegate);	
		}
		else {
			pendingDelegate = delegate;
		}
	}
	
	
	/**
	 * Wrapper over the set on page change listener method (to remember the current registered
	 * listener of the view pager)
	 * @param listener
	 * 			- the listener to set over the view
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener){
		// Only remembers the listener; page events still go to the DetailPageChangeListener
		// registered in the constructor.
		pageChangeListener = listener;
	}
	
	
	/**
	 * Set the OnVisibility change event listerner to this view
	 * @param listener
	 * 			- the listener to set over the view
	 */
	public void setOnVisibilityChangedListener(Marker listener){
		visibilityListener = listener;
	}
	

	@Override
	protected void onVisibilityChanged (View changedView, int visibility)
	{
		super.onVisibilityChanged (changedView, visibility);
		if (null != visibilityListener)
		{
			Marker listener = visibilityListener;
		}
	}
	

}
