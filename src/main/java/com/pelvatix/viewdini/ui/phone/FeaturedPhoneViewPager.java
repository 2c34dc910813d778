package com.pelvatix.viewdini.ui.phone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.symerex.client.luaj.RowListener;
import com.symerex.client.luaj.TableRow;
import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/// <summary>
/// Custom pager, used to facilitate communication between the Lua part of the
/// Featured screen and the Java implementation of the viewpager itself.
/// </summary>
public class FeaturedPhoneViewPager extends ViewPager implements RowListener,
		PropertyBridge {
	
	/**
	 * Always false, so the constructor always keeps two pages on each side of the current one
	 * attached.
	 */
	private final boolean legacyMode = false;

	ViewPager.OnPageChangeListener pageChangeListener = null;
	private VisibilityListener visibilityListener = null;
	/**
	 * One-based: the page index plus one. Property 33 and PageChangeForwarder convert at the
	 * boundary.
	 */
	int currentPage = 1;
	UiCommands viewDelegate;
	private int overlayPage = -1;

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// A delegate set before any adapter waits here and is handed over once. The adapter must
		// then be a FeaturedPhonePageAdapter.
		if (viewDelegate != null) {
			((FeaturedPhonePageAdapter) adapter)
					.setViewDelegate(viewDelegate);
			viewDelegate = null;
		}
	}

	public FeaturedPhoneViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// we assign ourselves as the listener instead
		super.setOnPageChangeListener(new PageChangeForwarder(this));
		
		if(!legacyMode)  {
			setOffscreenPageLimit(2);	
		}
	}

	// property bridge
	public boolean setProperty(int whichProperty, Object property) {
		boolean result = true;

		switch (whichProperty) {
		case 11:
			this.setData((TableRow[]) property);
			break;

		case 33:
			// page has been set by the screen request mechanism
			this.currentPage = ((Integer) property).intValue();
			// Property 33 is one-based, so a value of 3 selects item 2, with smooth scrolling.
			this.setCurrentItem(currentPage - 1, true);
			break;
		case 24:
			overlayPage = ((Integer) property).intValue();
			// -1 means no overlay and removes it. Any other value is only stored.
			if (overlayPage == -1) {
				FeaturedPhonePageAdapter adapter = (FeaturedPhonePageAdapter) this
						.getAdapter();
				if (adapter != null) {
					adapter.removeOverlay();
				}
			}
			break;

		default:
			// Unknown property ids report false, so the caller knows nothing was set.
			result = false;
		}

		return result;
	}

	public Object getProperty(int whichProperty) {
		Object result = null;
		switch (whichProperty) {
			case 32:
				// Needs an adapter to be attached.
				result = new Integer(this.getAdapter().getCount());
				break;
			case 33:
				result = new Integer(this.currentPage);
				break;
			case 24:
				result = Integer.valueOf(overlayPage);
				break;
		}
		return result;
	}

	public void setDelegate(UiCommands delegate) {
		// With no adapter yet, the delegate is kept for setAdapter to pass on.
		PagerAdapter adapter = this.getAdapter();
		if (adapter != null) {
			FeaturedPhonePageAdapter myAdapter = (FeaturedPhonePageAdapter) adapter;
			myAdapter.setViewDelegate(delegate);
		} else {
			this.viewDelegate = delegate;
		}

	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Stores the listener for PageChangeForwarder to call, rather than replacing the
		// forwarder.
		this.pageChangeListener = listener;
	}

	public void setOnVisibilityChangedListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged(changedView, visibility);
		}
	}

	@SuppressWarnings("unchecked")
	public void setData(TableRow[] tableRows) {
		// Sections start pages. Rows [S1, a, b, S2, c] give metadata {0: S1, 1: S2} and data {0:
		// [a, b], 1: [c]}. An empty array gives two empty maps.
		Map pageData = new HashMap();
		Map pageMetadata = new HashMap();

		ArrayList currentPage = null;
		Integer currentPageIndex = 0;

		for (TableRow currentTableRow : tableRows) {
			// A section header starts a new page
			if (currentTableRow.isSection()) {

				// Save metadata for current page.
				pageMetadata.put(currentPageIndex, currentTableRow);

				if (currentPage != null) {
					// Before setting up a new page take the current one and
					// store it
					pageData.put(currentPageIndex - 1, currentPage);
				}

				// Now setup the new page.
				currentPage = new ArrayList();
				currentPageIndex = currentPageIndex + 1;

				continue;
			}

			// The current page can be null if currentTableRow is on the
			// "wrong" side of the first section header we see
			if (currentPage != null)
				currentPage.add(currentTableRow);
		}

		// Make sure to add whatever is left "dangling" in case the last item is
		// not a header
		if (currentPage != null) {
			pageData.put(currentPageIndex - 1, currentPage);
		}

		PagerAdapter adapter = this.getAdapter();
		// Data is dropped unless the adapter is a FeaturedPhonePageAdapter.
		if (adapter instanceof FeaturedPhonePageAdapter)
			((FeaturedPhonePageAdapter) adapter).setData(pageData,
					pageMetadata);
	}

	public void setTemplates(Hashtable layouts) {
	}

	/**
	 * Each section restarts the list, so only the last section and its rows are passed on. With no
	 * section, both are null. Namespace is one-based.
	 */
	public final void onRowsChanged(TableRow[] rows, int namespace, int page) {
		ArrayList tableRows = null;
		TableRow pageMetadata = null;
		for (TableRow currentRow : rows) {
			if (currentRow.isSection()) {
				// A section header starts a new list and becomes its metadata
				tableRows = new ArrayList();
				pageMetadata = currentRow;
			} else if (tableRows != null) {
				tableRows.add(currentRow);
			}
		}

		PagerAdapter adapter = this.getAdapter();
		if (adapter instanceof FeaturedPhonePageAdapter) {
			((FeaturedPhonePageAdapter) adapter).insertData(namespace - 1,
					tableRows, pageMetadata);
		}
	}

}
