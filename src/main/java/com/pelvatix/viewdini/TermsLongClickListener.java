/*
 * Returns true for every long click, consuming it so no default long-press action runs.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class TermsLongClickListener implements View.OnLongClickListener
{
	final TermsAndConditionsActivity activity;

	TermsLongClickListener(TermsAndConditionsActivity act)
	{
		this.activity = act;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		return true;
	}
	
}
