/*
 * Minimal pager adapter contract: subclasses supply the page count, view-to-object matching and
 * page width, and override instantiateItem and destroyItem, whose defaults throw
 * UnsupportedOperationException. Observers registered through the package-private methods are
 * called whenever notifyDataSetChanged runs.
 */
package com.pelvatix.viewdini.ui;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {

    private DataSetObservable observable = new DataSetObservable();

    public void destroyItem(ViewGroup viewgroup, int index, Object obj) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract int getCount();

    public Object instantiateItem(ViewGroup viewgroup, int index) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object obj);

    /**
     * DataSetObservable calls onChanged on every registered observer.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public abstract int getPageWidth(int position);
}
