/*
 * Finishes SearchResultsActivity when its close control is clicked.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class SearchResultsCloseListener implements View.OnClickListener
{
	final SearchResultsActivity activity;

	SearchResultsCloseListener(SearchResultsActivity act)
	{
		activity = act;
	}

	@Override
	public final void onClick(View arg0)
	{
		activity.finish();
	}

}
