package com.pelvatix.viewdini;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Frame layout that inflates a layout given in XML. By its group attribute it joins one of four
 * static lists.
 */
public class AutoFlipLayout extends FrameLayout {
	
	/**
	 * Static lists outlive any one activity; entries leave only through removeFromGroup.
	 */
	public static ArrayList oneList = new ArrayList();
	public static ArrayList twoList = new ArrayList();
	public static ArrayList threeList = new ArrayList();
	public static ArrayList fourList = new ArrayList();
	public static int attachedCount = 0;
	
	private final boolean disabled = false;
	
	public String label;
	public String group;

	private boolean enabled = true;

	private boolean detached = false;

	public AutoFlipLayout(Context context) {
		super(context);
	}

	public AutoFlipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styleAttributeArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFlipLayout);
		LayoutInflater.from(context).inflate(styleAttributeArray.getResourceId(R.styleable.AutoFlipLayout_tile_layout, 0), this, true);
		group = styleAttributeArray.getString(R.styleable.AutoFlipLayout_group_id);
		label = styleAttributeArray.getString(R.styleable.AutoFlipLayout_page_id);
		styleAttributeArray.recycle();
	}
	
	/**
	 * Groups other than the four names, null included, return without touching attachedCount.
	 */
	public final void removeFromGroup() {
		detached = true;
		
		Object grp = null;
		
		if ("one".equals(group)) {
			grp = oneList;
		} else if ("two".equals(group)) {
			grp = twoList;
		} else if ("three".equals(group)) {
			grp = threeList;
		} else if ("four".equals(group)) {
			grp = fourList;
		} else {
			return;
		}
		
		// Decrements only if this view was in the list, so repeated detaches do not lower the
		// count twice.
		if (((ArrayList)grp).remove(this)) {
			attachedCount--;
		}
	}
	
	/** Flips the tile: one full turn about its vertical axis. */
	public final void reset() {
		setRotationY(0);
		animate().rotationY(360).setDuration(800);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Lists are joined only while detached is false, and removeFromGroup sets it true.
		if (!detached) {
			if ("one".equals(group)) {
				oneList.add(this);
			} else if ("two".equals(group)) {
				twoList.add(this);
			} else if ("three".equals(group)) {
				threeList.add(this);
			} else if ("four".equals(group)) {
				fourList.add(this);
			} else {
				return;
			}
		} else {
			return;
		}
		
		// Reached after joining a list. A tile left out, or an unknown group, skips counting.
		attachedCount++;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeFromGroup();
		// Leaving the window ends the exclusion: the next attach joins again unless the page's
		// rebind, which runs before its tiles attach, empties this tile first.
		detached = false;
	}
}
