package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvatix.viewdini.R;

/**
 * The share panel of the detail screens: the layout named by popup_layout (the share_overlay grid
 * by default), placed at left_margin and top_margin, on popup_background when one is given. The
 * screens show and hide it with setVisibility.
 */
public class ShareOverlayView extends FrameLayout {

	public ShareOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareOverlay);
		View popup = inflate(context, a.getResourceId(R.styleable.ShareOverlay_popup_layout, R.layout.share_overlay_grid), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = a.getDimensionPixelOffset(R.styleable.ShareOverlay_left_margin, 0);
		params.topMargin = a.getDimensionPixelOffset(R.styleable.ShareOverlay_top_margin, 0);
		if (a.hasValue(R.styleable.ShareOverlay_popup_background)) {
			popup.setBackgroundDrawable(a.getDrawable(R.styleable.ShareOverlay_popup_background));
		}
		a.recycle();
		addView(popup, params);
	}
}
