/*
 * Turns per-page lists of tile rows and their section-header rows into featured pages for a
 * ViewPager. Data arrives either all at once through setData or one page at a time through
 * insertData. insertData trims each list to its template's tile limit and calls
 * notifyDataSetChanged only once pages 0 to 2 have all arrived, or once the call count matches the
 * total announced in a title. instantiateItem inflates a page shell, caches it weakly by position,
 * fills it with the template named in the metadata, and hands the tiles and view delegate to the
 * FeaturedLayout inside. showPageOverlay reads the same metadata to pick the arrow caption.
 */
package com.pelvatix.viewdini.ui.phone;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.ui.FeaturedLayout;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;
import com.pelvatix.viewdini.ui.custom.OverlayHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public final class FeaturedPhonePageAdapter extends PagerAdapter {

	/**
	 * Maps an Integer page position to an ArrayList of TableRow tiles. getCount returns its size,
	 * so the page count is the number of keys, not the highest position plus one.
	 */
	public Map pageData = null;
	/**
	 * Maps an Integer page position to its section-header TableRow. Cell 0 holds the title, which
	 * may carry "&total" or "a;b" indicator parts, and cell 1 holds the sample layout name.
	 */
	public Map pageMetadata = null;
	/**
	 * Maps an Integer position to a WeakReference to the page shell, so a shell is reused only
	 * while it is still strongly reachable elsewhere and is inflated again once collected.
	 */
	private Map pageViews;
	OverlayHandler featuredEventHandler;
	private UiCommands viewDelegate;

	// Sample layout name -> { layout id, max tiles }
	private Map sampleLayouts = null;
	private int tableLayoutIndex = 0;
	/**
	 * Holds the pageFlags bits set by insertData for pages 0 to 2. instantiateItem clears it when
	 * it meets a position that has no metadata.
	 */
	private int receivedPagesMask = 0;
	/**
	 * Parsed from the text after '&' in a title, and 0 until a title carries it.
	 */
	private int totalPanels = 0;
	/**
	 * Counts insertData calls, not distinct pages, so inserting the same position twice counts
	 * twice.
	 */
	public int panelsCount = 0;
	private final Context context;

	// One bit per leading page; notifying waits until all of them arrived
	private static int[] pageFlags = { 1, 2, 4 };

	/**
	 * Equals 1|2|4, meaning pages 0, 1 and 2 have all been received.
	 */
	private static int allPagesMask = 7;

	public FeaturedPhonePageAdapter(Context context) {
		this.context = context;
	}

	public final void setViewDelegate(UiCommands viewDelegate) {
		this.viewDelegate = viewDelegate;
	}

	public final void setFeaturedEventHandler(OverlayHandler featuredEventHandler) {
		Log.d("FeaturedPhonePageAdapter", "setFeaturedEventHandler") ;
		this.featuredEventHandler = featuredEventHandler;
	}

	@Override
	public final int getCount() {
		return pageData != null ? pageData.size() : 0;
	}

	@Override
	public final boolean isViewFromObject(View pageView, Object obj) {
		// instantiateItem returns the page view itself as the key object.
		return pageView == (View) obj;
	}

	public final void removeOverlay() {
		Log.d("FeaturedPhonePageAdapter", "OVERLAY removeOverlay") ;
		// Needs setFeaturedEventHandler to have run first, otherwise featuredEventHandler is null
		// here.
		featuredEventHandler.createSupportHelper();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Object instantiateItem(ViewGroup container, int position) {
		Log.d("FeaturedPhonePageAdapter",  
			"instantiateItem position=" + String.valueOf(position) + ", tableLayoutIndex=" + String.valueOf(tableLayoutIndex) + 
				", conatiner=" + container);
		final LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (pageViews == null) {
			pageViews = new HashMap();
		}

		Integer positionInteger = position;
		// pageMetadata must already be set by setData, insertData or applySavedState.
		TableRow pageMetadataRow = (TableRow) pageMetadata.get(positionInteger);
		ViewGroup returnedView = null;
		// Returns null without adding a view and restarts the three-page wait in insertData.
		if (pageMetadataRow == null) {
			receivedPagesMask = 0;
			return returnedView;
		} else {
			// The title may carry the total panel count after '&'
			String pageTitle = (String) pageMetadataRow.getCell(0);
			// For example, "Top Picks&5" sets totalPanels to 5 and shows "Top Picks". Non-numeric
			// text after '&' makes parseInt throw NumberFormatException.
			if (pageTitle.indexOf("&") != -1) {
				totalPanels = Integer.parseInt(pageTitle.substring(pageTitle
						.indexOf("&") + 1));
				pageTitle = pageTitle.substring(0, pageTitle.indexOf("&"));
			}
			String sampleLayout = (String) pageMetadataRow.getCell(1);

			boolean pageViewCreated = false;
			// Inflates a new shell when the map holds no more entries than the position, when the
			// entry is missing, or when the view has been collected.
			if (pageViews.size() <= position
					|| pageViews.get(positionInteger) == null
					|| ((WeakReference) pageViews.get(positionInteger)).get() == null) {

				returnedView = (ViewGroup) inflater.inflate(R.layout.featured_page, null);
				pageViews.put(new Integer(position),
						new WeakReference(returnedView));
				pageViewCreated = true;

			} else {
				// A reused shell keeps the template and title it got when it was first created.
				returnedView = ((WeakReference<ViewGroup>) pageViews.get(position))
						.get();
			}

			ViewGroup featuredLayout = (ViewGroup) returnedView
					.findViewById(R.id.featured_table);

			// Content is inflated and titled only for a fresh view; a reused view keeps its
			// earlier title and tile limit. An unknown sample name falls back to curation_sample_1.
			if (pageViewCreated) {
				int maxTilesForContentLayout = 0;
				int contentLayoutId = 0;
				int[] sample = getSampleLayout(sampleLayout);
				if (sample == null) {
					sample = getSampleLayout("curation_sample_1");
				}
				contentLayoutId = sample[0];
				maxTilesForContentLayout = sample[1];

				Log.d("FeaturedPhonePageAdapter", "contentLayoutId :" + contentLayoutId);
				Log.d("FeaturedPhonePageAdapter", "maxTilesForContentLayout :" + maxTilesForContentLayout);

				inflater.inflate(contentLayoutId, featuredLayout, true);
				View titleView = featuredLayout.findViewById(R.id.title_top);
				View subtitleView = featuredLayout
						.findViewById(R.id.title_bottom);
				// findViewById also matches the view it is called on, so this returns
				// featuredLayout itself. The tile limit and handler therefore go to the same
				// FeaturedLayout that later receives setData.
				View featuredView = featuredLayout
						.findViewById(R.id.featured_table);
				if (titleView != null) {
					((TextView) titleView).setText(pageTitle);
				}
				if (subtitleView != null) {
					((TextView) subtitleView).setText("");
				}

				if (featuredView != null) {
					((FeaturedLayout) featuredView)
							.setMaxTiles(maxTilesForContentLayout);
					((FeaturedLayout) featuredView)
							.setFeaturedEventHandler(featuredEventHandler);
				}
			}
			container.addView(returnedView, 0);
			// Tiles are set on every instantiation, including reused shells, so a kept template
			// still shows the current rows.
			if (pageData != null) {
				ArrayList pageDataArray = (ArrayList) pageData
						.get(positionInteger);
				if (pageDataArray != null) {
					((FeaturedLayout) featuredLayout)
							.setData((TableRow[]) pageDataArray
									.toArray(new TableRow[0]));
					if (viewDelegate != null) {
						((FeaturedLayout) featuredLayout).setDelegate(viewDelegate,
								position);
					} else {
						Log.w("FeaturedPhonePageAdapter", "cannot setDelegate for item - no customViewDelegate!");
					}
				} else {
					Log.w("FeaturedPhonePageAdapter", "cannot call setData - no data!");
				}
			} else {
				Log.w("FeaturedPhonePageAdapter", "cannot call setData - no data!");
			}
			return returnedView;
		}
	}

	public final UiCommands getViewDelegate() {
		return this.viewDelegate != null ? this.viewDelegate : null;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		Log.d("FeaturedPhonePageAdapter",  
			"destroyItem position=" + String.valueOf(position) + ", tableLayoutIndex=" + String.valueOf(tableLayoutIndex) + 
				", object=" + object + ", conatiner=" + container);
		// The weak cache entry stays in place, so a later instantiateItem can reuse this shell if
		// it is still reachable.
		container.removeView((View) object);
	}

	public final void showPageOverlay(int position) {
		// Position 0 passes its caption with flags false,true; the last page passes -1 with
		// true,false; every other page passes its caption with true,true.
		if (position == 0) {
			ArrowsHelper.showArrows(context, getIndicatorId(position), false,
					true, 0);
		} else if (pageViews != null && position == pageData.size() - 1) {
			ArrowsHelper.showArrows(context, -1, true, false, 0);
		} else {
			ArrowsHelper.showArrows(context, getIndicatorId(position), true,
					true, 0);
		}
	}

	/**
	 * Replaces both maps wholesale but leaves pageViews alone, so cached shells keep their earlier
	 * template.
	 */
	public final void setData(Map data, Map metadata) {
		Log.v("FeaturedPhonePageAdapter", "Set Data !");
		this.pageData = data;
		this.pageMetadata = metadata;
		this.notifyDataSetChanged();
	}

	private int[] getSampleLayout(String sampleLayout) {
		// Built lazily on first lookup, because it needs the context's resources.
		if (sampleLayouts == null) {
			sampleLayouts = new HashMap();
			Resources resources = context.getResources();
			sampleLayouts.put("curation_sample_1", new int[] {
					R.layout.featured_new_template_six,
					resources.getInteger(R.integer.num_tiles_on_curation_template_6) });
			sampleLayouts.put("curation_sample_2", new int[] {
					R.layout.featured_new_template_five,
					resources.getInteger(R.integer.num_tiles_on_curation_template_5) });
			sampleLayouts.put("curation_sample_3", new int[] {
					R.layout.featured_new_template_one,
					resources.getInteger(R.integer.num_tiles_on_curation_template_1) });
			sampleLayouts.put("curation_sample_4", new int[] {
					R.layout.featured_new_template_two,
					resources.getInteger(R.integer.num_tiles_on_curation_template_2) });
			sampleLayouts.put("curation_sample_5", new int[] {
					R.layout.featured_new_template_three,
					resources.getInteger(R.integer.num_tiles_on_curation_template_3) });
			sampleLayouts.put("curation_sample_6", new int[] {
					R.layout.featured_new_template_four,
					resources.getInteger(R.integer.num_tiles_on_curation_template_4) });
		}
		// Returns null for an unknown name. instantiateItem then falls back to curation_sample_1,
		// while trimExtraTiles skips trimming.
		return (int[]) sampleLayouts.get(sampleLayout);
	}

	/**
	 * For example, with a limit of 6, a 9-row list loses indices 6 to 8. An unknown layout name
	 * leaves the list at full length.
	 */
	private void trimExtraTiles(ArrayList tileData, TableRow pageMetadata) {
		int maxTilesForContentLayout = 0;
		String sampleLayout = (String) pageMetadata
				.getCell(1);
		int[] sample = getSampleLayout(sampleLayout);
		if (sample != null) {
			maxTilesForContentLayout = sample[1];
			if (tileData.size() > maxTilesForContentLayout) {
				ListIterator li = tileData.listIterator(maxTilesForContentLayout);
				while(li.hasNext()) {
					li.next();
					li.remove();
				}
			}			
		}
		tileData.trimToSize();
	}	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void insertData(int i, ArrayList data, TableRow pageMetadata) {
		Log.v("FeaturedPhonePageAdapter", "insertData - data " + i);
		if (pageData == null) {
			pageData = new HashMap();
		}
		if (this.pageMetadata == null) {
			this.pageMetadata = new HashMap();
		}		

		// Trimming before comparison and storage keeps every stored list within its template's
		// limit.
		trimExtraTiles(data, pageMetadata);
		
		Integer positionInteger = i;

		boolean inflatedDataExists = false;
		// Read before the put below overwrites it, so the comparison sees the previous rows.
		ArrayList existingData = (ArrayList) pageData.get(positionInteger);
		int currentPageSize = data.size();

		Log.v("FeaturedPhonePageAdapter", "currentPageSize :" + currentPageSize);
		// Marks the page for a direct tile update when any row's cell 9 differs from the row
		// stored at the same index. Rows beyond the end of existingData are not compared.
		if (existingData != null) {
			for (int index = 0; index < currentPageSize && index < existingData.size(); ++index) {
				TableRow tableRow = (TableRow) data.get(index);
				TableRow tileData = (TableRow) existingData.get(index);
				if (tableRow != null
						&& (Boolean) tableRow.getCell(9) != null
						&& (Boolean) tableRow.getCell(9) != 
							(Boolean) tileData.getCell(9)) {
					inflatedDataExists = true;
					break;
				}
			}
		}

		panelsCount++;
		String pageTitle = (String) pageMetadata.getCell(0);
		// Unlike instantiateItem, the title is not cut here, so the stored metadata keeps its
		// "&total" suffix.
		if (pageTitle.indexOf("&") != -1) {
			totalPanels = Integer.parseInt(pageTitle.substring(pageTitle
					.indexOf("&") + 1));
		}

		Log.v("FeaturedPhonePageAdapter", "panels_count :" + panelsCount + "total_panel>>" + totalPanels);

		pageData.put(new Integer(i), data);
		this.pageMetadata.put(new Integer(i), pageMetadata);

		// Only pages 0 to 2 set bits, so later pages can trigger a notify only through the panel
		// count. For example, arrivals in the order 0, 2, 1 give masks 1, 5 and 7, and the third
		// call notifies.
		if (i < pageFlags.length) {
			receivedPagesMask = receivedPagesMask | pageFlags[i];
		}
		
		Log.v("FeaturedPhonePageAdapter", "insertData - should we notify? " + 
			String.valueOf(i) + ", " + String.valueOf(receivedPagesMask) + ", " + String.valueOf(allPagesMask) + 
			" == " + String.valueOf(receivedPagesMask & allPagesMask));
		// For example, a title ending "&2" and two calls make panelsCount 2, which notifies even
		// though the mask is only 3. Once the mask reaches 7, every later call notifies.
		if ((receivedPagesMask & allPagesMask) == allPagesMask || totalPanels == panelsCount) {

			Log.v("FeaturedPhonePageAdapter", "insertData - data for enough pages received - notifying!");
			this.notifyDataSetChanged();

			// getItemPosition is not overridden, so notifyDataSetChanged keeps
			// already-instantiated pages. A live shell whose cell 9 flags changed therefore gets
			// its tiles pushed directly.
			if (inflatedDataExists && pageViews != null && pageViews.get(positionInteger) != null) {
				ViewGroup layoutToChange = ((WeakReference<ViewGroup>) pageViews
						.get(positionInteger)).get();
				if (layoutToChange != null) {
					ViewGroup featuredLayout = (ViewGroup) layoutToChange
							.findViewById(R.id.featured_table);

					if (pageData != null) {
						ArrayList pageDataArray = (ArrayList) pageData
								.get(positionInteger);

						if (pageDataArray != null) {
							((FeaturedLayout) featuredLayout)
									.setTiles((TableRow[]) pageDataArray
											.toArray(new TableRow[1]), true);

							// Returning here skips the warning below.
							return;
						}
					}

					Log.w("FeaturedPhonePageAdapter", "cannot call setData - no data!");
				}
			}
		}
	}

	/**
	 * Expects a Map array holding pageData then pageMetadata. The panel counters and mask are left
	 * as they are.
	 */
	public final void applySavedState(Object state) {
		if (state != null) {
			Map[] states = (Map[]) state;
			this.pageData = states[0];
			this.pageMetadata = states[1];
			this.notifyDataSetChanged();
		}
	}

	/**
	 * For example, "MOVIES;FEATURED" in cell 0 gives featured_movie_page_text. Matching ignores
	 * case and any parts after the second. Other pairs, or a position with no metadata, give -1.
	 */
	private int getIndicatorId(int position) {
		// Picks the indicator caption from the page metadata
		int result = -1;
		TableRow metadata = null;
		String metadataValue = null;

		if (pageMetadata != null && pageMetadata.get(position) != null) {
			metadata = (TableRow) pageMetadata.get(position);
		 	metadataValue = (String) metadata.getCell(0);
			 
			String[] splitIt = metadataValue.split(";");
			Log.d("FeaturedPhonePageAdapter", "INDICATOR position = " + position + " metastring "+metadataValue);
			if (splitIt != null && splitIt.length >= 2) {
				if (splitIt[0].equalsIgnoreCase("MOVIES")
						&& splitIt[1].equalsIgnoreCase("FEATURED")) {
					result = R.string.featured_movie_page_text; 
				} else if (splitIt[0].equalsIgnoreCase("TV")
						&& splitIt[1].equalsIgnoreCase("FEATURED")) {
					result = R.string.featured_tv_page_text;
				} else if (splitIt[0].equalsIgnoreCase("WEB")
						&& splitIt[1].equalsIgnoreCase("POPULAR")) {
					result = R.string.featured_web_page_text;
				} else if (splitIt[0].equalsIgnoreCase("ALL")
						&& splitIt[1].equalsIgnoreCase("FEATURED")) {
					result = R.string.featured_all_page_one_stub_text;
				}
			}
			
		} 

		return result;
	}
}
