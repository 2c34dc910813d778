/*
 * Consumes every long click by returning true, so the view runs no default long-press action.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class SettingsWebLongClickListener implements View.OnLongClickListener
{
	final SettingsPageChangeListener pageListener;

	SettingsWebLongClickListener(SettingsPageChangeListener listener)
	{
		pageListener = listener;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		return true;
	}

}
