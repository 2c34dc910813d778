/*
 * Pager adapter whose pages are a fixed list of layouts from getLayoutIds, one page per id. Each
 * page is inflated once, on its first request, and kept in cachedViews, so instantiateItem and
 * createViews return the same view object for a position. It also holds a UiCommands delegate that
 * page listeners read.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.ui.UiCommands;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

public abstract class ViewCachingPagerAdapter extends PagerAdapterBase {
    /**
     * Sized from getLayoutIds on first use, so getLayoutIds must keep returning the same number of
     * ids.
     */
    private View cachedViews[];
   
    private UiCommands delegate;
    
    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        View view = getOrInflateView((LayoutInflater)viewgroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), i);
        viewgroup.addView(view, 0);
        // Each time the first page is instantiated, the arrows are shown with resource -1 and size
        // 0.
        if (i == 0) {
            ArrowsHelper.show(viewgroup.getContext(), -1, false, true, 0);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        ((CustomViewPager)viewgroup).removeView((View)obj);
    }

    @Override
    public final int getCount() {
        return getLayoutIds().length;
    }

    public abstract int[] getLayoutIds();

    public final void setCustomViewDelegate(UiCommands uicommands) {
        delegate = uicommands;
    }
    
    public final UiCommands getCustomViewDelegate() {
        return delegate!=null ? delegate : null;
    }

    /**
     * Fetches or inflates every page up front, in position order, filling the same cache
     * instantiateItem uses.
     */
    public final View[] createViews(LayoutInflater layoutinflater) {
        int i = getLayoutIds().length;
        View view[] = new View[i];
        for (int j = 0; j < i; j++)
            view[j] = getOrInflateView(layoutinflater, j);

        return view;
    }

    private View getOrInflateView(LayoutInflater layoutinflater, int j) {
        int[] layoutids = getLayoutIds();
        if(cachedViews==null)
            cachedViews = new View[layoutids.length];
        View view;
        if(cachedViews[j]!=null)
            view = cachedViews[j];
        else {
          view = layoutinflater.inflate(layoutids[j], null);
          cachedViews[j] = view;
        }
        return view;
    }
}
