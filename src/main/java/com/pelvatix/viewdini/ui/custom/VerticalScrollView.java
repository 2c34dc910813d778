package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling root of the layout a CustomScrollViewWithListview holds.
 */
public class VerticalScrollView extends ScrollView {
	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
