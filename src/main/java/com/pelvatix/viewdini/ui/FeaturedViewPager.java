package com.pelvatix.viewdini.ui;

import android.content.Context;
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

/**
 * Featured pager that splits a flat row list into sections at header rows and hands them to a
 * FeaturedPageAdapter.
 */
public class FeaturedViewPager extends CustomViewPager implements RowListener, PropertyBridge  {

	private final boolean pageFlag;
	OnPageChangeListener pageChangeListener = null;
	private ItemClickCallback visibilityListener = null;
	int currentPage = 1;
	private int focusedPage = -1;
	UiCommands pendingDelegate;
	
	/**
	 * Featured View Pager
	 * @param context
	 * 				- handle to context
	 * @param attrs
	 * 				- handle to attributes
	 */
	public FeaturedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageFlag = false;
		
		//invoke the super class register method here
		super.setOnPageChangeListener(new FeaturedPageChangeListener(this));
		// Keeps two pages on each side alive, so neighbouring pages are not rebuilt on every
		// swipe.
		setOffscreenPageLimit(2);
	}
	
	/**
	 * Sets the adapter and hands it a delegate that was set before
	 * the adapter existed.
	 */
	@Override
	public void setAdapter(PagerAdapterBase pb){
		super.setAdapter(pb);
		// A delegate set before the adapter is handed over once, then dropped; the adapter must be
		// a FeaturedPageAdapter or the cast throws.
		if (pendingDelegate != null) {
			((FeaturedPageAdapter)pb).setCustomViewDelegate(pendingDelegate);	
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
		case 11: // table rows
			result = true;
			setData ((TableRow[]) value);
			break;
		case 33: // current page
			{
				result = true;
				currentPage = (Integer) value;
				// Value must be an Integer; page 1 maps to item 0.
				setCurrentItem (currentPage - 1, true);  //viewpager's indexing starts with 0
			}
			break;
		case 24: // focused tile
			result = true;
			// -1 clears the adapter's overlay; any other value is only stored and returned by
			// getProperty.
			focusedPage = (Integer) value;
			switch (focusedPage)
			{
				case -1:
					if (getAdapter () != null) 
					  ((FeaturedPageAdapter)getAdapter()).removeOverlay();
					break;
				default:
					break;
			}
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
		case 24: // focused tile
			// Stays -1 until a focused tile is set.
			result = focusedPage;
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
		
		if (getAdapter() != null) {
			((FeaturedPageAdapter)getAdapter()).setCustomViewDelegate (delegate);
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
		// Only remembers the listener; page events still go to the FeaturedPageChangeListener
		// registered in the constructor.
		pageChangeListener = listener;
	}
	
	
	/**
	 * Set the OnVisibility change event listerner to this view
	 * @param listener
	 * 			- the listener to set over the view
	 */
	public void setOnVisibilityChangedListener(ItemClickCallback listener){
		visibilityListener = listener;
	}
	

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibilityListener != null) {
			// The visibility constant is passed as the callback's second argument.
			visibilityListener.onItemClicked (changedView, visibility);
		}
	}
	
	public void setTemplates(Hashtable arg0) {
	}

	public void setData(TableRow[] value) 
	{
		//parse data and build individual sections
		Map<Integer, ArrayList<TableRow>> sections = new HashMap<Integer, ArrayList<TableRow>> ();
		Map<Integer, TableRow> headers = new HashMap<Integer, TableRow> ();
		//parse merchandising data model into Categories
		int currentSectionId = 0;
		ArrayList<TableRow> currentRows = null;
		// Rows before the first header are dropped, since no section is open yet.
		for (TableRow eachRow : value)
		{
			if (eachRow.isSection ())
			{
				// A header and its rows share the header's index, so [H, a, H, b] gives headers
				// {0, 1} and sections {0: [a], 1: [b]}.
				headers.put(currentSectionId, eachRow);
				if (currentRows != null)
				{
					sections.put(currentSectionId - 1, currentRows);
				}
				
				currentRows = new ArrayList<TableRow> ();
				currentSectionId++;
			}
			else
			{
				if (currentRows != null)
				{
					currentRows.add (eachRow);
				}
			}
		}
		// Closes the last section; input with no header leaves both maps empty.
		if (currentRows != null)
		{
			sections.put (currentSectionId - 1, currentRows);
		}
		
		PagerAdapterBase va = this.getAdapter();
		// The parsed data is dropped unless the adapter is a FeaturedPageAdapter, including when
		// no adapter is set.
		if (va instanceof FeaturedPageAdapter) {
			((FeaturedPageAdapter)va).setData(sections, headers);
		}
	}
	
	
	@Override
	public final void onRowsChanged(TableRow[] rows, int row, int rowCount) {
		PagerAdapterBase va = this.getAdapter();
		// Inserts at row - 1, so row 1 inserts at position 0.
		if (va instanceof FeaturedPageAdapter) {

			TableRow header = null;
			ArrayList<TableRow> currentRows = null;
			// Each header restarts the list, so only the last header in the batch and the rows
			// after it are inserted.
			for (TableRow eachRow : rows) {
				if (eachRow.isSection()) {
					currentRows = new ArrayList<TableRow>();
					header = eachRow;
				} else {
					if (null != currentRows) {
						currentRows.add(eachRow);
					}
				}
			}

			((FeaturedPageAdapter)va).insertData (row - 1, currentRows, header);
		}
	}
}
