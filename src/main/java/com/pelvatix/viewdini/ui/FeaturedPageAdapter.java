/*
 * Builds the pages of a featured pager from two maps keyed by page position: pageData holds each
 * page's list of TableRow tiles, and pageTemplates holds a TableRow whose cell 0 is a title and
 * cell 1 a curation layout name. insertData fills the maps one page at a time, trims tiles to the
 * layout's limit and notifies observers once enough pages have arrived; setData and
 * setAppDataFromBundle replace both maps at once. instantiateItem inflates or reuses a page held
 * by weak reference and fills it through FeaturedLayout, together with the event handler and
 * UiCommands delegate. getAppData and setAppDataFromBundle pass both maps as a two-element array.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.ui.UiCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public final class FeaturedPageAdapter extends PagerAdapterBase {

  /**
   * One bit per page for positions 0 to 2; insertData ORs in the bit of each position it receives.
   */
  private static int pageFlags[] = new int[] {
      0x1, 0x2, 0x4
  };
  /**
   * All three page bits; once receivedPageMask covers them, insertData notifies observers.
   */
  private static int allPagesMask = 0x7;
  com.pelvatix.viewdini.ui.custom.OverlayHandler eventHandler;
  /**
   * Position to WeakReference of the inflated page, so the map alone does not keep a page alive.
   */
  private Map weakPageViews;
  private com.symerex.client.ui.UiCommands customViewDelegate;
  public Map pageData;
  public Map pageTemplates;
  /**
   * Curation name to a pair of layout id and tile limit, built on first use by getCurationLayout.
   */
  private Map curationLayouts;
  private int tableLayoutIndex;
  /**
   * Counts insertData calls, including repeats for the same position; compared with totalPanels to
   * decide when to notify.
   */
  public int panelsCount;
  /**
   * Panel total parsed from the text after "&" in a template title; stays 0 until such a title is
   * seen.
   */
  private int totalPanels;
  private int receivedPageMask;
  private final Context context;

  public FeaturedPageAdapter(Context context) {
    pageData = null;
    pageTemplates = null;
    curationLayouts = null;
    tableLayoutIndex = 0;
    panelsCount = 0;
    totalPanels = 0;
    receivedPageMask = 0;
    this.context = context;
  }

  public final void setCustomViewDelegate(com.symerex.client.ui.UiCommands delegate) {
    customViewDelegate = delegate;
  }

  /**
   * Only pageData entries are counted, so 0 is returned before any data arrives, whatever
   * pageTemplates holds.
   */
  public final int getCount() {
    return pageData == null ? 0 : pageData.size();
  }

  public final boolean isViewFromObject(View view, Object obj) {
    return view == obj;
  }

  public final Object instantiateItem(ViewGroup container, int position) {
    Log.d("FEATURED", (new StringBuilder("instantiateItem ")).append(position).toString());
    Log.d("FeaturedPageAdapter", (new StringBuilder("instantiateItem position=")).append(position).append(", tableLayoutIndex=").append(tableLayoutIndex).append(", conatiner=").append(container).toString());
    LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (weakPageViews == null) {
      weakPageViews = new HashMap();
    }
    Integer positionInteger = Integer.valueOf(position);
    // With no template for position, pageTemplate is null; getCell then throws inside the try,
    // the catch takes it, and the defaults stay.
    TableRow pageTemplate = (TableRow) pageTemplates.get(positionInteger);
    String pageTitle = "Featured";
    String sampleLayout = "curation_sample_1";
    try {
      if (pageTemplate.getCell(0) != null) {
        Log.d("FeaturedPageAdapter", (new StringBuilder("pageTemplate in JAVA:")).append(pageTemplate.toString()).toString());
        pageTitle = (String) pageTemplate.getCell(0);
        // For a title "News&4", the page shows "News" and totalPanels becomes 4. With "News&x",
        // parseInt throws before the title is cut, so the catch leaves the title as "News&x".
        if (pageTitle.indexOf("&") != -1) {
          totalPanels = Integer.parseInt(pageTitle.substring(1 + pageTitle.indexOf("&")));
          pageTitle = pageTitle.substring(0, pageTitle.indexOf("&"));
        }
      } else {
        pageTitle = "Featured";
      }
    } catch (Exception exception) {
      ;
    }
    Log.d("FEATURED", (new StringBuilder("instantiateItem ")).append(pageTitle).toString());
    Log.d("FEATURED", (new StringBuilder("TOTAL panels Alex>> ")).append(totalPanels).toString());
    sampleLayout = "curation_sample_1";
    try {
      // Cell 1 names the curation layout; a missing template or cell keeps curation_sample_1.
      if (pageTemplate.getCell(1) != null) {
        sampleLayout = (String) pageTemplate.getCell(1);
      } else {
        sampleLayout = "curation_sample_1";
      }
    } catch (Exception exception) {
      ;
    }
    Log.d("FEATURED", (new StringBuilder("instantiateItem ")).append(sampleLayout).toString());
    ViewGroup page;
    boolean pageViewCreated;
    ViewGroup featuredTable;
    int maxTiles;
    int contentLayoutId;
    View titleView;
    View subtitleView;
    View featuredView;
    // A page is reused only while the map has more than position entries and the weak reference
    // for position is still alive. Otherwise a new page is inflated, and pageViewCreated marks
    // that it still has to be filled.
    if (weakPageViews.size() > position && weakPageViews.get(positionInteger) != null && ((WeakReference) weakPageViews.get(positionInteger)).get() != null) {
      pageViewCreated = false;
      page = (ViewGroup) ((WeakReference) weakPageViews.get(position)).get();
    } else {
      // A fresh page is stored under position, replacing any cleared reference there.
      page = (ViewGroup) inflater.inflate(0x7f030038, null);
      weakPageViews.put(new Integer(position), new WeakReference(page));
      pageViewCreated = true;
    }
    featuredTable = (ViewGroup) page.findViewById(0x7f0800ec);
    // Title, subtitle, tile limit and event handler are set only on freshly inflated pages; a
    // reused page keeps what it got at creation, while tile data below is set on every call.
    if (pageViewCreated) {
      // An unknown curation name falls back to the curation_sample_1 layout and tile limit.
      int curationLayout[] = getCurationLayout(sampleLayout);
      if (curationLayout == null) {
        curationLayout = getCurationLayout("curation_sample_1");
      }
      contentLayoutId = curationLayout[0];
      maxTiles = curationLayout[1];
      // With attachToRoot true, the curation content becomes children of featuredTable.
      inflater.inflate(contentLayoutId, featuredTable, true);
      titleView = featuredTable.findViewById(0x7f0800df);
      subtitleView = featuredTable.findViewById(0x7f0800e0);
      // findViewById checks the view itself first, and featuredTable carries this same id, so
      // featuredView is featuredTable itself.
      featuredView = featuredTable.findViewById(0x7f0800ec);
      if (titleView != null) {
        ((TextView) titleView).setText(pageTitle);
      }
      if (subtitleView != null) {
        ((TextView) subtitleView).setText("");
      }
      if (featuredView != null) {
        Log.d("FeaturedPageAdapter", "setFeaturedEventHandler");
        ((FeaturedLayout) featuredView).setMaxTiles(maxTiles);
        ((FeaturedLayout) featuredView).setFeaturedEventHandler(eventHandler);
      }
    }
    // Index 0 places the page before the container's other children.
    container.addView(page, 0);
    if (pageData != null) {
      ArrayList pageTiles = (ArrayList) pageData.get(positionInteger);
      if (pageTiles != null) {
        ((FeaturedLayout) featuredTable).setData((TableRow[]) pageTiles.toArray(new TableRow[1]));
        if (customViewDelegate != null) {
          ((FeaturedLayout) featuredTable).setDelegate(customViewDelegate, position);
        } else {
          Log.w("FeaturedPageAdapter", "cannot setDelegate for item - no customViewDelegate!");
        }
        return page;
      }
    }
    Log.w("FeaturedPageAdapter", "cannot call setData - no data!");
    return page;
  }

  public final UiCommands getCustomViewDelegate() {
    return customViewDelegate != null ? customViewDelegate : null;
  }

  public final void destroyItem(ViewGroup container, int position, Object object) {
    Log.d("FeaturedPageAdapter", (new StringBuilder("destroyItem position=")).append(position).append(", tableLayoutIndex=").append(tableLayoutIndex).append(", object=").append(object).append(", conatiner=").append(container).toString());
    // Only detaches the view; its weak reference stays, so instantiateItem can reuse the page
    // while it is still alive.
    container.removeView((View) object);
  }

  public final void showIndicatorForPosition(int position) {
    Log.d("INDICATOR", (new StringBuilder("showIndicatorForPosition ")).append(position).toString());
    int indicatorSize = 28;
    // Portrait gets size 18 instead of 28.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      indicatorSize = 18;
    }
    // The first page shows the indicator for its own template, the last shows resource -1, and
    // every other page shows its template's indicator with both flags true. With three pages,
    // position 2 takes the last-page branch.
    if (position == 0) {
      com.pelvatix.viewdini.ui.custom.ArrowsHelper.show(context, getIndicatorResource(position), false, true, indicatorSize);
      return;
    }
    // The last page is found through pageData.size(), so pageData must be set whenever
    // weakPageViews is.
    if (weakPageViews != null && position == -1 + pageData.size()) {
      com.pelvatix.viewdini.ui.custom.ArrowsHelper.show(context, -1, true, false, indicatorSize);
      return;
    } else {
      com.pelvatix.viewdini.ui.custom.ArrowsHelper.show(context, getIndicatorResource(position), true, true, indicatorSize);
      return;
    }
  }


  public static void hideIndicator() {
    Log.v("FeaturedPageAdapter", "****hideIndicator");
    com.pelvatix.viewdini.ui.custom.ArrowsHelper.hideArrows();
  }


  public final void removeOverlay() {
    Log.d("OVERLAY", "removeOverlay");
    // setFeaturedEventHandler must be called first; with a null handler this throws.
    eventHandler.createSupportHelper();
  }
  public final void setFeaturedEventHandler(com.pelvatix.viewdini.ui.custom.OverlayHandler handler) {
    Log.d("FeaturedPageAdapter", "setFeaturedEventHandler");
    eventHandler = handler;
  }



  /**
   * Replaces both maps but leaves panelsCount, totalPanels and receivedPageMask as they were.
   */
  public final void setData(Map data, Map templates) {
    Log.d("FEATURED", "setData ");
    pageData = data;
    pageTemplates = templates;
    notifyDataSetChanged();
  }

  /**
   * Returns the layout id and tile limit for curation_sample_1 to curation_sample_6, or null for
   * any other name, including null. The tile limits are integer resources read on the first call
   * and kept after that.
   */
  private int[] getCurationLayout(String name) {
    if (curationLayouts == null) {
      curationLayouts = new HashMap();
      Resources resources = context.getResources();
      curationLayouts.put("curation_sample_1", (new int[] {
          0x7f030033, resources.getInteger(0x7f090005)
      }));
      curationLayouts.put("curation_sample_2", (new int[] {
          0x7f030030, resources.getInteger(0x7f090004)
      }));
      curationLayouts.put("curation_sample_3", (new int[] {
          0x7f030032, resources.getInteger(0x7f090000)
      }));
      curationLayouts.put("curation_sample_4", (new int[] {
          0x7f030035, resources.getInteger(0x7f090001)
      }));
      curationLayouts.put("curation_sample_5", (new int[] {
          0x7f030034, resources.getInteger(0x7f090002)
      }));
      curationLayouts.put("curation_sample_6", (new int[] {
          0x7f030031, resources.getInteger(0x7f090003)
      }));
    }
    return (int[]) curationLayouts.get(name);
  }

  /**
   * Cuts the list to the layout's tile limit. With a limit of 4 and 6 tiles, the iterator starts
   * at index 4 and removes the last two; an unknown layout name leaves the list whole.
   */
  private void trimPageData(ArrayList tiles, TableRow template) {
    int curationLayout[] = getCurationLayout((String) template.getCell(1));
    if (curationLayout != null) {
      int maxTiles = curationLayout[1];
      if (tiles.size() > maxTiles) {
        for (ListIterator listiterator = tiles.listIterator(maxTiles); listiterator
            .hasNext(); listiterator.remove()) {
          listiterator.next();
        }

      }
    }
    tiles.trimToSize();
  }

  /**
   * Creates the maps if needed, trims tiles, then stores the page and notifies when enough pages
   * are in. If any tile's cell 9 changed on a page that is still alive, that page is redrawn in
   * place without waiting for instantiateItem.
   */
  public final void insertData(int position, ArrayList tiles, TableRow template) {
    if (pageData == null) {
      pageData = new HashMap();
    }
    if (pageTemplates == null) {
      pageTemplates = new HashMap();
    }
    trimPageData(tiles, template);
    Integer positionInteger = Integer.valueOf(position);
    ArrayList previousTiles = (ArrayList) pageData.get(positionInteger);
    int tileCount = tiles.size();
    boolean tilesChanged = false;
    if (previousTiles != null) {
      // Compares cell 9 of the new and previous rows at each index; one difference marks the page
      // for an in-place redraw. Only indexes present in both lists are compared.
      for (int index = 0; index < tileCount && index < previousTiles.size(); index++) {
        TableRow newRow = (TableRow) tiles.get(index);
        TableRow oldRow = (TableRow) previousTiles.get(index);
        // A null new row or a null cell 9 counts as unchanged; the == compares the two Boolean
        // references.
        if (newRow == null || (Boolean) newRow.getCell(9) == null
            || (Boolean) newRow.getCell(9) == (Boolean) oldRow.getCell(9)) {
          continue;
        }
        tilesChanged = true;
        break;
      }

    }
    // Incremented before the comparison below, so it is at least 1 there and can never match a
    // totalPanels of 0.
    panelsCount = 1 + panelsCount;
    String title = (String) template.getCell(0);
    // Same "&" parsing as instantiateItem, but here the title must be non-null and a non-numeric
    // tail throws out of insertData.
    if (title.indexOf("&") != -1) {
      totalPanels = Integer.parseInt(title.substring(1 + title.indexOf("&")));
    }
    Log.v("FeaturedPageAdapter", (new StringBuilder("panels_count :")).append(panelsCount).append(
        "total_panel>>").append(totalPanels).toString());
    pageData.put(new Integer(position), tiles);
    pageTemplates.put(new Integer(position), template);
    // Positions past 2 set no bit, but they can still trigger a notification through totalPanels.
    if (position < pageFlags.length) {
      receivedPageMask = receivedPageMask | pageFlags[position];
    }
    Log.v("FeaturedPageAdapter",
        (new StringBuilder("hasReceivedEnoughPages>>")).append(receivedPageMask).toString());
    Log.v(
        "FeaturedPageAdapter",
        (new StringBuilder("insertData - should we notify? ")).append(position).append(", ").append(
            receivedPageMask).append(", ").append(allPagesMask).append(" == ").append(
            receivedPageMask & allPagesMask).toString());
    // Notifies once positions 0, 1 and 2 have all arrived (mask 7), or when the call count equals
    // the parsed total; for example, a title "Top&2" and a second call give 2 == 2.
    if ((receivedPageMask & allPagesMask) == allPagesMask || totalPanels == panelsCount) {
      Log.v("FeaturedPageAdapter",
          "insertData - data for enough pages received - notifying!");
      notifyDataSetChanged();
    }
    // A redraw happens only when a tile changed and the page's weak reference still holds a view.
    if (!tilesChanged || weakPageViews == null || weakPageViews.get(positionInteger) == null) {
      return;
    }
    ViewGroup page = (ViewGroup) ((WeakReference) weakPageViews.get(positionInteger)).get();
    if (page == null) {
      return;
    }
    ViewGroup featuredTable = (ViewGroup) page.findViewById(0x7f0800ec);
    FeaturedLayout featuredLayout = (FeaturedLayout) featuredTable;
    if (pageData != null) {
      ArrayList pageTiles = (ArrayList) pageData.get(positionInteger);
      if (pageTiles != null) {
          // Redraws the existing page directly with the stored, trimmed tiles.
          featuredLayout.setTiles((TableRow[]) pageTiles.toArray(new TableRow[1]),true);
          return;
      }
    }
    Log.w("FeaturedPageAdapter", "cannot call setData - no data!");
  }

  /**
   * Expects the Map array made by getAppData: element 0 becomes pageData and element 1
   * pageTemplates. A null argument changes nothing.
   */
  public final void setAppDataFromBundle(Object obj) {
    Log.d("FeaturedPageAdapter", "setAppDataFromBundle NULL");
    if (obj == null) {
      return;
    } else {
      Map maps[] = (Map[]) obj;
      pageData = maps[0];
      pageTemplates = maps[1];
      notifyDataSetChanged();
      return;
    }
  }

  public final Object getAppData() {
    return (new Map[] {
        pageData, pageTemplates
    });
  }

  /**
   * A template with cell 1 is required for position; otherwise this throws NullPointerException.
   * While the landscape resource is false, every page is 776 wide.
   */
  public final int getPageWidth(int position) {
    Integer positionInteger = Integer.valueOf(position);
    TableRow pageTemplate = (TableRow) pageTemplates.get(positionInteger);
    String sampleLayout = (String) pageTemplate.getCell(1);
    boolean landscape = context.getResources().getBoolean(0x7f050001);
    // Names are compared ignoring case; with the landscape resource true, a name outside
    // curation_sample_1 to 6 gets 1280.
    if (sampleLayout.equalsIgnoreCase("curation_sample_3")) {
      return !landscape ? 776 : 980;
    }
    if (sampleLayout.equalsIgnoreCase("curation_sample_4")) {
      return !landscape ? 776 : 955;
    }
    if (sampleLayout.equalsIgnoreCase("curation_sample_5")) {
      return !landscape ? 776 : 1168;
    }
    if (sampleLayout.equalsIgnoreCase("curation_sample_6")) {
      return !landscape ? 776 : 739;
    }
    if (sampleLayout.equalsIgnoreCase("curation_sample_2")) {
      return !landscape ? 776 : 1150;
    }
    if (sampleLayout.equalsIgnoreCase("curation_sample_1")) {
      return !landscape ? 776 : 735;
    } else {
      return !landscape ? 776 : 1280;
    }
  }

  /**
   * Splits the title on ";" and matches the first two parts, ignoring case. For example
   * "tv;featured" selects the TV entry. A missing template, fewer than two parts or an unlisted
   * pair gives -1.
   */
  private int getIndicatorResource(int position) {
    int result = -1;
    if (pageTemplates == null || pageTemplates.get(Integer.valueOf(position)) == null) {
      return result;
    }
    String title = (String) ((TableRow) pageTemplates.get(Integer.valueOf(position))).getCell(0);
    String parts[] = title.split(";");
    Log.d("INDICATOR",
        (new StringBuilder("position = ")).append(position).append(" metastring ").append(title).toString());
    if (parts == null || parts.length < 2) {
      return result;
    }
    if (parts[0].equalsIgnoreCase("MOVIES") && parts[1].equalsIgnoreCase("FEATURED")) {
      return 0x7f0a0020;
    }
    if (parts[0].equalsIgnoreCase("TV") && parts[1].equalsIgnoreCase("FEATURED")) {
      return 0x7f0a0021;
    }
    if (parts[0].equalsIgnoreCase("WEB") && parts[1].equalsIgnoreCase("POPULAR")) {
      return 0x7f0a0022;
    }
    if (parts[0].equalsIgnoreCase("ALL") && parts[1].equalsIgnoreCase("FEATURED")) {
      return 0x7f0a001f;
    } else {
      return result;
    }

  }

}
