/*
 * Finishes SettingsActivity when clicked.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class SettingsCloseListener implements View.OnClickListener
{
	final SettingsActivity activity;

	SettingsCloseListener(SettingsActivity act)
	{
		activity = act;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
