/*
 * Callback interface that reports a clicked view together with an integer view id.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;

public interface ItemClickCallback {
	public void onItemClicked(View v, final int viewId);
}
