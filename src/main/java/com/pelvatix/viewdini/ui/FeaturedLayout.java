package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.symerex.client.luaj.RowListener;
import com.symerex.client.luaj.TableRow;
import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.ui.custom.OverlayHandler;

import java.util.Hashtable;

/**
 * Base for featured tile layouts; it keeps the last rows so they can be bound again when the view
 * is attached.
 */
public abstract class FeaturedLayout extends LinearLayout implements
		RowListener, PropertyBridge 
{
	TableRow[] tiles;
	View slotViewOne = null;
	View slotViewTwo = null;
	View slotViewThree = null;
	View slotViewFour = null;
	/**
	 * Stays 0 until setMaxTiles is called.
	 */
	int maxTiles = 0;
	OverlayHandler featuredEventHandler;
	/**
	 * -1 means no index was given with the delegate.
	 */
	int delegateIndex = -1;
	Button actionButton = null;
	Context context;

	public FeaturedLayout(Context context) 
	{
		super(context);
		this.context = context;
	}

	public FeaturedLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}

	public FeaturedLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * The max number of tiles that this custom view can display
	 * @param max
	 */
	public void setMaxTiles (int max)
	{
		maxTiles = max;
	}
	
	
	/**
	 * Abstract method, that sub class must implement to assign data to their
	 * internal slots
	 * @param eachItem
	 * 			- the slot that externally is an atomic unit
	 * @param existenceCheckOnly
	 * 			- whether all the data elements have to be assigned or just the existence
	 * 				check is enough for some elements
	 */
	public abstract void setTiles(TableRow[] eachItem, boolean existenceCheckOnly);

	
	@Override
	public Object getProperty(int key) 
	{
		return null;
	}

	public void setFeaturedEventHandler(OverlayHandler handler) 
	{
		featuredEventHandler = handler;
	}

	UiCommands delegate;

	@Override
	public void setDelegate(UiCommands delegate) {
		this.delegate = delegate;
	}

	/**
	 * Sets the delegate and remembers the index it belongs to.
	 */
	public void setDelegate(UiCommands delegate, int index) {
		setDelegate(delegate);
		delegateIndex = index;
	}

	public void setTemplates(Hashtable arg0) {
	}

	@Override
	protected void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		// Stored rows are bound again on every attach, for example when a pager re-adds this page.
		if (tiles != null) {
			setTiles (tiles, false);
		}
		// The action button is optional; layouts without it get no next-page listener.
		Button actionButton = (Button) findViewById(R.id.viewFeaturesActionButton);
		if (actionButton != null) {
			actionButton.setOnClickListener(new NextPageClickListener (this, actionButton));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.symerex.client.ui.PropertyBridge#setProperty(int,
	 * java.lang.Object)
	 */
	@Override
	public boolean setProperty(int key, Object value) {
		boolean result = false;
		switch (key) {
		// Value must be a TableRow array or the cast throws.
		case 11: // table rows
			result = true;
			setData((TableRow[]) value);
			break;
		default:
			break;
		}
		return result;
	}

	public void setData(TableRow[] rows) 
	{
		// Stored before binding so onAttachedToWindow can rebind the same rows.
		tiles = rows;
		setTiles (tiles, false);
	}

	@Override
	public final void onRowsChanged(TableRow[] rows, int index, int length) {

	}
}
