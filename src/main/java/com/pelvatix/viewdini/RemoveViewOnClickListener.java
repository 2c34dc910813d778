/*
 * Any click removes MainActivity's overlayView from the given parent; the view is read from the
 * activity when clicked, not when built.
 */
package com.pelvatix.viewdini;

import android.view.View;
import android.view.ViewGroup;

final class RemoveViewOnClickListener implements View.OnClickListener
{
	final MainActivity activity;

	final ViewGroup viewGroup;

	RemoveViewOnClickListener(MainActivity act, ViewGroup parent)
	{
		this.activity = act;
		this.viewGroup = parent;
	}

	@Override
	public final void onClick(View v)
	{
		viewGroup.removeView(activity.overlayView);
	}
}
