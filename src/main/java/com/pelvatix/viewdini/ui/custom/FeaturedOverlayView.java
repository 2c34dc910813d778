package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.R;
import com.symerex.client.luaj.TableRow;
import com.symerex.client.ui.UiCommands;

/**
 * The overlay over a long-pressed featured tile: a shade over the whole screen (overlay_container)
 * and, at the tile's place and size, a panel with the tile's title and details and a close
 * button. Tapping the panel opens the tile as a tap on its thumbnail does. Tablets use the grid
 * layout, phones the list layout.
 */
public class FeaturedOverlayView extends FrameLayout {

	public FeaturedOverlayView(Context context, final UiCommands delegate, final TableRow row, int[] position, int[] size) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		inflate(context, getResources().getBoolean(R.bool.tablet) ? R.layout.featured_overlay_grid : R.layout.featured_overlay_list, this);
		View panel = findViewById(R.id.featured_popup_table);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
		params.leftMargin = position[0];
		params.topMargin = position[1];
		params.width = size[0];
		params.height = size[1];
		((TextView) findViewById(R.id.featured_cell_text_title)).setText((CharSequence) row.getCell(0));
		Object details = row.getCell(10);
		((TextView) findViewById(R.id.overlay_details)).setText(details == null ? "" : details.toString());
		panel.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (delegate != null) {
					delegate.invoke(row, new Object[] { "featured_tile_url_thumb" });
				}
			}
		});
	}
}
