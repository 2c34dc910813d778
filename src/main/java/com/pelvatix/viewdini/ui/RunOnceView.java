/*
 * Image view driven by an active-state property. Setting it true calls ArrowsHelper.show and
 * decodes and shows a bitmap resource. Setting it false removes the image and recycles that
 * bitmap. A click listener attached after inflation routes taps to the delegate's clear.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.symerex.client.ui.PropertyBridge;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

public class RunOnceView extends ImageView implements PropertyBridge{
	private static final String TAG = "RunOnceOverlay";
	private static final boolean DEBUG = false;
	UiCommands customViewDelegate;
	private Context context ;
	private Bitmap runOnceBitmap;

	public RunOnceView(Context context) {
		super(context);
		this.context = context;
	}
	
	public RunOnceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attached in onFinishInflate, so only views inflated from layout XML get the click
		// listener.
		this.setOnClickListener(new RunOnceClickListener(this));
	}

	@Override
	public boolean setProperty(int key, Object value) {
		switch (key) {
		case 2: // active state
			// The value must be a non-null Boolean; unboxing null throws NullPointerException.
			if (( Boolean ) value) {
				ArrowsHelper.show(context);
				runOnceBitmap = BitmapFactory.decodeResource(getResources(), 2130837920);
				setImageBitmap(runOnceBitmap);
			} else {
				// The image is detached before the bitmap is recycled, so the view never tries to
				// draw a recycled bitmap.
				setImageBitmap(null);
				if(runOnceBitmap != null){
					runOnceBitmap.recycle();
					runOnceBitmap = null;
				}
			}
			break;
		}
		// Reports false for every key, including the one it acts on.
		return false;
	}

	public Object getProperty(int key) {
		return null;
	}

	public void setDelegate(UiCommands commands) {
		customViewDelegate = commands;		
	}
}
