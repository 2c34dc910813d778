/*
 * Relative layout that tracks a checked flag and mirrors it onto its background state list and
 * onto up to four child views named by layout attributes. The two-argument constructor resolves
 * those attribute strings to view IDs once. setChecked, which setSelected also reaches, then looks
 * the children up by ID and checks or selects each one according to its type.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.R;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{
	private static String logTag = CheckableRelativeLayout.class
			.getSimpleName();
	private static boolean debugEnabled = false;

	boolean checked = false;
	/**
	 * Child view IDs resolved from layout attributes; each stays 0 when its attribute is absent.
	 */
	int firstViewId;
	int secondViewId;
	int thirdViewId;
	int fourthViewId;
	
	public CheckableRelativeLayout (Context context)
	{
		super (context);
	}
	
	public CheckableRelativeLayout (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		//get the style values and extract the view id
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CheckableRelativeLayout);
		// Each attribute is read as a plain string naming a view ID, and that name is resolved to
		// a numeric ID below.
		String firstViewIdAsString = styledAttributes.getString(R.styleable.CheckableRelativeLayout_highlight_text_id);
		String secondViewIdAsString = styledAttributes.getString(R.styleable.CheckableRelativeLayout_highlight_text_id1);
		String thirdViewIdAsString = styledAttributes.getString(R.styleable.CheckableRelativeLayout_highlight_text_id2);
		String fourthViewIdAsString = styledAttributes.getString(R.styleable.CheckableRelativeLayout_highlight_checkbox);
		styledAttributes.recycle();
		

		if (firstViewIdAsString != null)
		{
			// getIdentifier searches this package's id resources by name and returns 0 when
			// nothing matches.
			firstViewId = getResources().getIdentifier(firstViewIdAsString, "id", context.getPackageName());
		}
		
		if (secondViewIdAsString != null)
		{
			secondViewId = getResources().getIdentifier(secondViewIdAsString, "id", context.getPackageName());
		}
		
		if (thirdViewIdAsString != null)
		{
			thirdViewId = getResources().getIdentifier(thirdViewIdAsString, "id", context.getPackageName());
		}
		
		if (fourthViewIdAsString != null)
		{
			fourthViewId = getResources().getIdentifier(fourthViewIdAsString, "id", context.getPackageName());
		}
	}

	public CheckableRelativeLayout (Context context, AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
	}

	/*  (non-Javadoc)
	 * @see android.view.View#setSelected(boolean)
	 */
	@Override
	public void setSelected (boolean selected)
	{
		// Selection is routed into the checked state, so both share one flag and one visual state.
		setChecked (selected);
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.Checkable#setChecked(boolean)
	 */
	@Override
	public void setChecked (boolean isChecked)
	{
		checked = isChecked;
		// The background must be a StateListDrawable or absent; any other drawable type fails this
		// cast.
		StateListDrawable d = (StateListDrawable) getBackground();
		if (isChecked)
		{
			if (debugEnabled)
			{
				Log.d (logTag, "setChecked TRUE");
			}
			if (d != null)
			{
				d.setState (new int[] { android.R.attr.state_checked });
			}
			setViewChecked (findViewById (firstViewId), true);
			setViewChecked (findViewById (secondViewId), true);
			setViewChecked (findViewById (thirdViewId), true);
			setViewChecked (findViewById (fourthViewId), true);
		}
		else
		{
			if (debugEnabled)
			{
				Log.d (logTag, "setChecked FALSE");
			}
			if (d != null)
			{
				d.setState (new int[] { android.R.attr.state_empty });
			}
			setViewChecked (findViewById (firstViewId), false);
			setViewChecked (findViewById (secondViewId), false);
			setViewChecked (findViewById (thirdViewId), false);
			setViewChecked (findViewById (fourthViewId), false);
		}
		
		// postInvalidate schedules the redraw through the message queue, so this also works off
		// the UI thread.
		postInvalidate();
	}
	

	/* (non-Javadoc)
	 * @see android.widget.Checkable#isChecked()
	 */
	@Override
	public boolean isChecked ()
	{
		return checked;
	}

	/* (non-Javadoc)
	 * @see android.widget.Checkable#toggle()
	 */
	@Override
	public void toggle ()
	{
		// Flips only the flag; the background state and the child views change only through
		// setChecked.
		checked = !checked;
		postInvalidate();
	}
	

	/**
	 * Sets the checked or selected state of the given child view
	 *
	 * @param v
	 * @param value
	 */
	private static void setViewChecked (View v, boolean value)
	{
		// CheckedTextView is tested first because it is also a TextView and should receive
		// setChecked; null and other view types are ignored.
		if (v instanceof CheckedTextView) {
			CheckedTextView ctv = ((CheckedTextView) v);
			ctv.setChecked (value);
		} else if (v instanceof TextView) {
			TextView ctv = ((TextView) v);
			ctv.setSelected (value);
		}
		else if (v instanceof RelativeLayout) {
			RelativeLayout ctv = ((RelativeLayout) v);
			ctv.setSelected (value);
		}
	}
}
