package com.pelvatix.viewdini.ui.custom;

/**
 * Called when a CustomFacedListView's visibility is set.
 */
public interface VisibilityChangeListener {
	void invoke();
}
