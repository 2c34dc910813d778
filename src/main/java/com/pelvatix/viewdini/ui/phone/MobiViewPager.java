/*
 * A ViewPager whose PropertyBridge handles no property ids and which hands its view delegate to a
 * LayoutPagerAdapter. A delegate set before any adapter exists is held in viewDelegate and passed
 * on when setAdapter runs. Both paths cast the adapter to LayoutPagerAdapter.
 */
package com.pelvatix.viewdini.ui.phone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

/**
 * Pager that hands its view delegate on to its LayoutPagerAdapter.
 */
public class MobiViewPager extends ViewPager implements PropertyBridge {
	
	private UiCommands viewDelegate;

	public MobiViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	public boolean setProperty(int whichProperty, Object property) {
		return false;
	}

	@Override
	public Object getProperty(int whichProperty) {
		return null;
	}

	@Override
	public void setDelegate(final UiCommands delegate) {
		final PagerAdapter adapter = this.getAdapter();
		if (adapter != null) {
			((LayoutPagerAdapter) adapter).setViewDelegate(delegate);
		} else {
			viewDelegate = delegate;
		}
	}
	
	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Clearing the field after the hand-over means a later adapter gets no delegate unless
		// setDelegate is called again.
		if (viewDelegate != null) {
			((LayoutPagerAdapter) adapter).setViewDelegate(viewDelegate);
			viewDelegate = null;
		}		
	}
}
