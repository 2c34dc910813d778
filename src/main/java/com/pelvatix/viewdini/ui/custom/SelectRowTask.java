package com.pelvatix.viewdini.ui.custom;

/**
 * Moves a CustomFacedListView to the row given by its position property (1-based, as Lua counts).
 */
final class SelectRowTask implements Runnable {
	final CustomFacedListView listView;
	final int position;

	SelectRowTask(CustomFacedListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	public final void run() {
		listView.setSelection(position - 1);
	}
}
