/*
 * Binds featured table rows to a fixed list of up to 17 tile containers, one row per tile by
 * position. A full bind wires the click, play and long-click listeners and fills the title,
 * overlay text, thumbnail, rating and bookmark state, or it clears a tile whose row is missing. An
 * existence-only pass just refreshes the bookmark toggles. The base class drives setTiles from
 * setData and onAttachedToWindow.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.symerex.client.image.loader.ImageLoader;
import com.symerex.client.luaj.TableRow;
import com.pelvatix.viewdini.AutoFlipLayout;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.VideoPortalApp;

public class FeaturedPageOneLayout extends FeaturedLayout
{
	
	public FeaturedPageOneLayout(Context context)	{
		super(context);
	}

	public FeaturedPageOneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeaturedPageOneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// tile container view ids, in display order
	int[] tileViewIds = 
	{
		2131230914, 2131230915, 2131230916, 2131230917, 2131230919,
		2131230920, 2131230921, 2131230922, 2131230923, 2131230924,
		2131231123, 2131231127, 2131231124, 2131231128, 2131231129,
		2131231130, 2131231131
	};

	@Override
	public void setTiles(TableRow[] eachItem, boolean existenceCheckOnly) 
	{
		// Clamped to the length of tileViewIds so indexing stays in range; for example maxTiles 20
		// binds 17 tiles, maxTiles 5 binds 5, and the default 0 binds none.
		int displayCount = maxTiles > 17 ? 17 : maxTiles;
		for (int i=0; i< displayCount; i++)
		{
			// Tiles beyond the supplied rows get a null row and are cleared in the full bind.
			TableRow eachRow = eachItem.length > i ? eachItem [i] : null;
			int componentId = tileViewIds [i];

			
			ViewGroup tileView = (ViewGroup) findViewById(componentId);
			if (tileView != null) 
			{
				TextView titleText = (TextView) tileView.findViewById(R.id.featuredItemTitle);
				ImageButton imageButton = (ImageButton) tileView.findViewById(R.id.featured_tile_url_thumb);
				ToggleButton watchlistToggle = (ToggleButton) tileView.findViewById(R.id.bmk_bookmark_btn1);
				RatingsView ratingsBar = (RatingsView) tileView.findViewById(R.id.featuredItemRatings);
				TextView subTetxt = (TextView) tileView.findViewById(R.id.featuredItemDetailsText);
				FrameLayout overlay = (FrameLayout) tileView.findViewById(R.id.featuredItemDetailsLayout);
				// Existence-only calls skip listener wiring and content and refresh only the
				// bookmark toggle below.
				if (!existenceCheckOnly)
				{
					ImageButton playButton = (ImageButton) tileView.findViewById(R.id.featuredItemPlay);
					if (playButton != null) 
					{
						ImageButtonClickListener l2 = new ImageButtonClickListener (this, playButton, eachRow);
						playButton.setOnClickListener(l2);
					}
					
					// The tile image and the bookmark toggle share one click listener instance
					// bound to this row.
					TileButtonClickListener l1 = new TileButtonClickListener (this, imageButton, eachRow);
					TileLongClickListener l3 = new TileLongClickListener (this, imageButton, eachRow);
					imageButton.setOnClickListener(l1);
					imageButton.setOnLongClickListener(l3);
					if (watchlistToggle != null) {
						watchlistToggle.setOnClickListener(l1);
					}

					if (null != eachRow)
					{					
						//Assign title
						if (titleText != null)
						{
							titleText.setText ((CharSequence) eachRow.getCell (0));
						}
						
						
						// Overlay text shows only when cell 11 is true and cell 10 is non-empty;
						// otherwise the overlay is hidden but keeps its layout space.
						if ((eachRow.getCell (11) == null) ||
								((Boolean)eachRow.getCell (11)) == false ||
								eachRow.getCell (10).toString ().equalsIgnoreCase ("") ||
								eachRow.getCell (10).toString ().equalsIgnoreCase ("")) {
							overlay.setVisibility (View.INVISIBLE);
						}
						else {
							overlay.setVisibility (View.VISIBLE);
							if (subTetxt != null) {
								subTetxt.setText ((CharSequence) eachRow.getCell (10));
							}
						}
						
						//Load image
						String imageURL = (String) eachRow.getCell (2);
						
						// look up to 10 levels for the enclosing AutoFlipLayout
						View parentContainer = imageButton;
						// Walks up at most 10 ancestors, stopping early at the first
						// AutoFlipLayout or at a parent that is not a View, such as the root. On
						// exit parentContainer may still be some other ancestor, which is why the
						// type check below is needed.
						int depth = 0;
						while (depth < 10 && parentContainer != null) {
							ViewParent p = parentContainer.getParent ();						
							if (p instanceof View) {
								parentContainer = (View) p;
							}
							else {
								break;
							}
							if (parentContainer != null && parentContainer instanceof AutoFlipLayout) {
								break;
							}
							depth++;
						}

						// Fallback thumbnail size, used when no enclosing AutoFlipLayout was
						// found.
						int width = 200;
						int height = 150;
						if (parentContainer != null && parentContainer instanceof AutoFlipLayout) {
							width = parentContainer.getLayoutParams ().width; 
							height = parentContainer.getLayoutParams ().height;
							if (!VideoPortalApp.isTablet) {
								// Phones request 90% of the container size using integer division,
								// so 400 by 333 becomes 360 by 299.
								width = width * 9 / 10;
								height = height * 9 / 10;
							}
						}
						ImageLoader.getInstance (getContext ()).load(imageURL, imageButton, width, height);

						if (ratingsBar != null)
						{
							// Cell 3 is handed to the ratings view through its property interface
							// under key 3.
							ratingsBar.setProperty (3, eachRow.getCell (3));
						}

						if (watchlistToggle != null)
						{		
							// Assign bookmark toggle
							if ((eachRow.getCell (9) != null) && ((Boolean)eachRow.getCell (9)).booleanValue ())
							{
								watchlistToggle.setChecked(true);
							}
							else
							{
								watchlistToggle.setChecked(false);
							}
						}
					}
					else //clear everything
					{
						titleText.setText (null);
						// This is the same container as tileView, looked up again; it must be an
						// AutoFlipLayout for this cast to succeed.
						AutoFlipLayout fl = (AutoFlipLayout) findViewById(componentId);
						fl.removeFromGroup();
					}
				}
				else
				{
					if (eachRow != null && watchlistToggle != null) 
					{
						// Assign bookmark toggle
						if (eachRow != null && eachRow.getCell (9) != null &&
								(Boolean)eachRow.getCell (9)) 
						{
							watchlistToggle.setChecked(true);
						}
						else 
						{
							watchlistToggle.setChecked(false);
						}
					}
				}
			} 
		}
	}
}
