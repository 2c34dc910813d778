/*
 * Binds an Android AdapterView to values set by numeric id, feeding rows and templates into a
 * LuaListAdapter. The constructor and bindView each create a fresh adapter and attach it through
 * update as the click, selection, long-click and scroll listener. setValue handles the list ids
 * (selection, templates, rows, callbacks) and passes other ids to LuaViewBinder. Rows arrive
 * through setItems or onRowsChanged, and both paths recompute the section indexes with
 * registerClickListeners before notifying the adapter.
 */
package com.symerex.client.ui.android;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.symerex.client.luaj.RowListener;
import com.symerex.client.luaj.TableRow;
import com.symerex.client.luaj.TemplateStyle;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.sys.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that delegates AdapterView update requests.
 */
public final class AdapterViewBridge extends LuaViewBinder implements RowListener {


    /**
     * Set when setValue breaks out of its switch, which id 15 does.
     */
    protected Callback dataFunction;
    protected Callback headerFunction;
    protected Callback footerFunction;
    protected Callback selectionFunction;
    protected Callback clickFunction;

    // set once the adapter or a new view has been bound
    boolean adapterAttached = false;
    
    /**
     * Replaced on every bindView, so items, templates and skip indexes set earlier stay on the old
     * adapter.
     */
    LuaListAdapter listener;

    public AdapterViewBridge(Context context, AppComponents session, View target, String layout) {
        super(context, session, target, layout, null);
        // The adapter has to exist before update registers it as a listener.
        listener = ensureDelegate();
        update(target);
    }

    @Override
    public final void bindView(View view) {
        listener = ensureDelegate();
        update(view);
        adapterAttached = true;
        super.bindView(view);
    }

    private LuaListAdapter ensureDelegate() {
        return new LuaListAdapter(this, context, session);
    }

    private void update(View view) {
        // attach the adapter's listeners; views that don't support one are skipped

        try {
            // A view that is not an AdapterView throws ClassCastException here; each setter has
            // its own try, so one failure does not keep the others from being attempted.
            AdapterView lv = ((AdapterView) view);
            lv.setOnItemClickListener(listener);
        } catch (Exception e) {
            // do nothing
        }
        try {
            ((AdapterView) view).setOnItemSelectedListener(listener);
        } catch (Exception e) {
            // do nothing
        }
        try {
            ((AdapterView) view).setOnItemLongClickListener(listener);
        } catch (Exception e) {
            // do nothing
        }
        // The scroll listener is guarded by instanceof rather than left to a failing cast.
        if (view instanceof AbsListView) {
            try {
                ((AbsListView) view).setOnScrollListener(listener);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public final boolean setValue(int sysid, Object value) {
        View view = getView();
        if (view != null) {
            // The value is cached for every id once a view exists, before it is known whether this
            // view accepts it.
            cacheAttribute(sysid, value);
            switch (sysid) {
                // Id 24 selects a row from a 1-based value, so 1 selects position 0; a ListView
                // with a choice mode above CHOICE_MODE_NONE has the row checked instead of
                // selected.
                case 24:
                    if (view instanceof AdapterView) {
                        if (view instanceof ListView) {
                            ListView lv = (ListView) view;
                            if (lv.getChoiceMode() > 0) {
                                lv.setItemChecked(((Integer) value) - 1, true);
                            } else {
                                lv.setSelection(((Integer) value) - 1);
                            }
                        } else {
                            ((AdapterView) view).setSelection(((Integer) value) - 1);
                        }
                        return true;
                    }
                    // falls through
                case 10:
                    // Id 10 takes a Hashtable of TemplateStyle values; an empty one throws.
                    // Current rows are dropped and the adapter invalidated, then the distinct
                    // styles are collected in enumeration order as view types, e.g. styles A, B, A
                    // give [A, B].
                    if (view instanceof AdapterView) {
                        Hashtable newfactories = (Hashtable) value;
                        getView();
                        if (newfactories.size() == 0) {
                            throw new IllegalArgumentException("table.templates cannot be empty");
                        }
                        if (listener.items != null) {
                            listener.items = null;
                            listener.notifyDataSetInvalidated();
                        }
                        listener.templatesByKey = newfactories;
                        Enumeration factoryNames = newfactories.keys();
                        Vector viewTypes = new Vector();
                        while (factoryNames.hasMoreElements()) {
                            TemplateStyle factory = (TemplateStyle) newfactories.get(factoryNames.nextElement());
                            if (!viewTypes.contains(factory.getStyle())) {
                                viewTypes.add(factory.getStyle());
                            }
                        }
                        listener.viewTypes = viewTypes;
                        return true;
                    }
                    // falls through
                case 11:
                    // Id 11 replaces all rows at once.
                    if (view instanceof AdapterView) {
                        TableRow[] value1 = (TableRow[]) value;
                        setItems(value1);
                        return true;
                    }
                    break;
                case 15:
                    break;
                case 16:
                    // Ids 16, 17, 37 and 38 wrap the value as header, footer, selection and click
                    // callbacks.
                    headerFunction = createCallback((org.luaj.vm2.j) value);
                    return true;
                case 17:
                    footerFunction = createCallback((org.luaj.vm2.j) value);
                    return true;
                case 37:
                    selectionFunction = createCallback((org.luaj.vm2.j) value);
                    return true;
                case 38:
                    clickFunction = createCallback((org.luaj.vm2.j) value);
                    // The click id is also handed to the superclass, but only for an AdapterView.
                    return view instanceof AdapterView ? super.setValue(sysid, value) : true;
                default:
                    return super.setValue(sysid, value);
            }

            // Reached only by a break out of the switch, as id 15 takes.
            dataFunction = createCallback((org.luaj.vm2.j) value);
            return true;
        }

        return false;
    }

    /**
     * With no rows yet, the adapter is installed on the view; after that the adapter is notified
     * of the change, or invalidated when the new rows are null, and the selection returns to
     * position 0.
     */
    private void setItems(TableRow[] newValue) {
        View view = getView();
        if(listener.items == null){
            listener.items = newValue;
            registerClickListeners();
            AdapterView lv = (AdapterView) view;
            adapterAttached = true;
            lv.setAdapter(listener);
        } else {
            listener.items = newValue;
            registerClickListeners();
            if(newValue != null){
                listener.notifyDataSetChanged();
            } else {
                listener.notifyDataSetInvalidated();
            }
            ((AdapterView) view).setSelection(0);
        }          

    }

    // collects the indexes of the section rows
    private void registerClickListeners() {
        // Two passes: count the section rows, then record where they are; e.g. rows [section,
        // item, item, section, item] give skipIndexes [0, 3], and no sections give an empty array
        // rather than null.
        if (listener.items == null) {
            return;
        }
        int count = listener.items.length;
        int numskip = 0;
        for (int i = 0; i < count; i++) {
            if (listener.items[i].isSection()) {
                numskip++;
            }
        }

        if (numskip > 0) {
            listener.skipIndexes = new int[numskip];
            for (int j = 0, k = 0; j < count; j++) {
                if (listener.items[j].isSection()) {
                    listener.skipIndexes[k++] = j;
                }
            }
        } else {
            listener.skipIndexes = new int[0];
        }
    }

    // replaces lkey rows starting at the 1-based row fkey with the given rows
    @Override
    public void onRowsChanged(TableRow[] rows, int fkey, int lkey) {
        // A full replacement happens when there are no rows yet or the range starts at or before
        // row 1 and its count equals the current length, e.g. fkey 1 and lkey 5 on five rows.
        if (listener.items == null || fkey <= 1 && lkey == listener.items.length) {
            // full update
            cacheAttribute(11, rows);
            setItems(rows);
        } else{

            TableRow[] oldValues = listener.items;

            // The splice removes repeatedly at the fixed index start, since each removal shifts
            // the next row down; the bound on oldValues.length stops removals at the old end. E.g.
            // 5 old rows, fkey 2, lkey 2 and 3 new rows: start 1, two removals leave 3 rows, and
            // the inserts at 1 to 3 give 6 rows.
            ArrayList a2 = new ArrayList<TableRow>(Arrays.asList(oldValues));
            // A start below 1 (setdata's default 0) splices from the front rather than index -1.
            int start = fkey < 1 ? 0 : fkey - 1;

            for (int i = start; i < start + lkey && i < oldValues.length; i++) {
                a2.remove(start);
            }
            for (int i = 0; i < rows.length; i++) {
                a2.add(start + i, rows[i]);
            }

            TableRow[] nuVals = (TableRow[]) a2.toArray(new TableRow[a2.size()]);
            // Caching under id 11 keeps the stored rows in step with the spliced list, as the
            // full-update path does with the incoming rows.
            cacheAttribute(11, nuVals);
            listener.items = nuVals;
            registerClickListeners();
            listener.notifyDataSetChanged();
            // keep selection
        }
    }
}
