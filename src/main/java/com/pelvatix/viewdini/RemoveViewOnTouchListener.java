/*
 * Any touch removes MainActivity's overlayView from the given parent and returns true, consuming
 * the event so views below do not receive it.
 */
package com.pelvatix.viewdini;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class RemoveViewOnTouchListener implements View.OnTouchListener
{
	final MainActivity activity;

	final ViewGroup viewGroup;

	RemoveViewOnTouchListener(MainActivity act, ViewGroup parent)
	{
		this.activity = act;
		this.viewGroup = parent;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		viewGroup.removeView(activity.overlayView);
		return true;
	}
}
