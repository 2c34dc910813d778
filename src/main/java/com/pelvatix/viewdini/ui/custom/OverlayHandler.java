package com.pelvatix.viewdini.ui.custom;

import com.symerex.client.luaj.TableRow;

/**
 * Shows the overlay for a long-pressed featured tile (its window position and size) and removes
 * it again.
 */
public interface OverlayHandler {
	void onTileLongClick(TableRow row, int[] position, int[] size);

	void createSupportHelper();
}
