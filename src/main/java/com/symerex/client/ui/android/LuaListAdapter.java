package com.symerex.client.ui.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.Gallery;
import android.widget.Spinner;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.sys.AppComponents;

import com.symerex.client.ui.PropertyAccess;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Class LuaListAdapter provides the views for the rows of the
 * underlying TableRow[], built from the LuaViewTemplates of the rows.
 */
public final class LuaListAdapter extends BaseAdapter implements
                AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener
{

    /** The owner view bridge as a conversion of 
     * AdapterView to LuaViewBinder.*/
    AdapterViewBridge owner;

    /** list of current items bound to the adapter */
    ArrayList itemList = new ArrayList();

    /** The dictionary containing the LuaViewTemplates managed by 
     * this LuaViewAdapter. */
    Hashtable templatesByKey;

    /** app host */
    AppComponents host;

    /** application context */
    Context context2;

    /** view type */
    Vector viewTypes;

    /** array of current items bound to the adapter */
    TableRow[] items;

    /**
     * Set by onScroll when the last row is visible. It is reported to the script as "bottom" once
     * scrolling goes idle.
     */
    boolean atBottom;

    /**
     * Set by onScroll when the first row is visible. It is reported to the script as "top" once
     * scrolling goes idle.
     */
    boolean atTop;

    /**
     * Set by a scroll over visible rows and cleared when the idle event is sent, so each scroll
     * reports its edges once rather than on every onScroll call.
     */
    boolean scrollPending;

    /** relative indexes at which items have to be skipped */
    int[] skipIndexes;

    /**
     * Instantiates a new adapter.
     * @param abstractView The owner view bridge as a conversion
     *            of AdapterView to LuaViewBinder.
     * @param context The application context.
     * @param ComponentHost The application host.
     */
    LuaListAdapter(AdapterViewBridge abstractView, 
            Context context, AppComponents ComponentHost)
    {
        owner = abstractView;
        context2 = context;
        host = ComponentHost;
        atBottom = atTop =scrollPending= false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public final int getCount()
    {
        // A null row array counts as zero rows.
        return items != null ? items.length : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public final Object getItem(int index)
    {
        Object element = null;
        if (items != null)
        {
            int actualIndex = index;
            // Maps a visible position to a row index by adding one for every skip index at or
            // below it. The comparison uses the original index, not the shifted one. Example:
            // skipIndexes {1, 3} and index 3 give row 5.
            if (skipIndexes != null
                    && skipIndexes.length > 0)
            {
                actualIndex = index;
                for (int i = skipIndexes.length - 1; i >= 0; i--)
                {
                    if (skipIndexes[i] <= index)
                    {
                        actualIndex++;
                    }
                }
            }
            element = items[actualIndex];
        }
        return element;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position)
    {
        // The id is just the position, so it changes when rows move; hasStableIds returns false to
        // match.
        return items != null ? position : -1;
    }

    
    /**
     * create view.
     * @param position the position of the row
     * @param convertView the view to reuse, may be null
     * @param dropdown the dropdown
     * @return the layout view.
     */
    private View createView(int position, View convertView,
            boolean dropdown)
    {
        TableRow item = items[position];
        // Section rows take their first cell as the header text. All other rows render through
        // their template.
        String cell = item.isSection() ? (String) item.getCell(0) : null;
        LuaViewTemplate template = (LuaViewTemplate) 
                templatesByKey.get(item.getTemplate());

        if (cell != null)
        { // render section
            View view = null;
            // A section view is inflated anew on each call with no listener, and convertView is
            // not reused.
            ViewBundle bundle = new ViewBundle(context2, host, 
                    template.baseName, null);
            view = bundle.root.getView();
            if (view != null)
            {
                view.setTag(bundle);
            }
            // Every template node that names a view in the section layout gets the same header
            // text.
            for (int i = 0, size = template.size(); i < size; ++i)
            {
                org.luaj.vm2.n node = template.getNode(i);
                int nodeType = template.getType(i);
                PropertyAccess prop = (PropertyAccess) bundle.handlers
                        .get(node.f_());
                if (prop != null)
                {
                    prop.setValue(nodeType, cell);
                }
            }
            return bundle.root.getView();
        }
        else
        {
            return template.createView(owner, context2, host, item, 
                    convertView, dropdown);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent)
    {
        return createView(position, convertView, false);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public final int getItemViewType(int position)
    {
        TableRow item = items[position];
        LuaViewTemplate template = 
                (LuaViewTemplate) templatesByKey.get(item
                .getTemplate());
        // The view type is the index of the template's style in viewTypes, so viewTypes must list
        // every style in use. A style missing from it yields -1.
        return viewTypes.indexOf(template.getStyle());
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.Adapter#getDropDownView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public final View getDropDownView(int position, View convertView,
            ViewGroup parent)
    {
        return createView(position, convertView, true);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public final int getViewTypeCount()
    {
        return viewTypes.size();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.BaseAdapter#hasStableIds()
     */
    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#isEmpty()
     */
    @Override
    public final boolean isEmpty()
    {
        return items == null || items.length == 0;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.BaseAdapter#areAllItemsEnabled()
     */
    @Override
    public final boolean areAllItemsEnabled()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public final boolean isEnabled(int position) 
    {
        return true;
    }

    // AdapterView.OnItemSelectedListener

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected
     * (android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemSelected(AdapterView adapterView,
            View view, int position, long id)
    {
        // the first selection after the adapter was attached is skipped
        if (owner.adapterAttached)
        {
            // Consuming the one-shot flag means only the first selection after attaching is
            // ignored.
            owner.adapterAttached = false;
        }
        else if (view != null && view.getTag() != null)
        {
            LuaViewBinder bridge = bindView(view);
            if (bridge != null)
            {
                Object adapterPointer = owner.viewRef.get();
                // A Gallery only refreshes the row's data on selection. Other adapter views treat
                // a selection as a click, but only in touch mode or for a Spinner, so moving key
                // focus through a list fires no click.
                if (adapterPointer instanceof Gallery)
                {
                    // call getListener().refresh method only
                    ViewBundle bundle = (ViewBundle) view.getTag();
                    UiListener eventHandler = bundle != null ? 
                            bundle.getListener() : null;
                    if (eventHandler != null)
                    {
                        eventHandler.refresh();
                    }
                }
                else if (adapterView.isInTouchMode()
                        || adapterView instanceof Spinner)
                {
                    bridge.onClick(view);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#
     * onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public final void onNothingSelected(AdapterView a)
    {
        // do nothing
    }

    /**
     * Bind view.
     * @param view the view
     * @return the lua view binder
     */
    private static LuaViewBinder bindView(View view)
    {
        // The caller must have checked that the tag is non-null; it is taken to be a ViewBundle.
        // An unnamed view maps to its bundle's "main" binder.
        ViewBundle bundle = (ViewBundle) view.getTag();
        String viewName = (String) 
                LuaUiHost.resourceIdNames.get(view.getId());
        if (viewName == null)
        {
            viewName = "main";
        }
        return (LuaViewBinder) bundle.handlers.get(viewName);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick
     * (android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView adapterView,
            View view, int position, long id)
    {
        if (view != null && view.getTag() != null)
        {
            LuaViewBinder bridge = bindView(view);
            if (bridge != null)
            {
                View bridgeView = bridge.getView();
                // checkable bridges toggle their checked state instead of
                // receiving a click
                if (bridgeView instanceof Checkable)
                {
                    boolean oldState = !((Checkable) bridgeView).isChecked();
                    bridge.fireCheckedChanged(oldState);
                }
                else
                {
                    bridge.onClick(view);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AdapterView.OnItemLongClickListener#
     * onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final boolean onItemLongClick(
            AdapterView adapterView, View view, int position, long id)
    {
        // return true only if the event is handled
        boolean failure = true;
        // Returns true, consuming the long click, only when a binder was found for the tagged
        // view. Otherwise the list handles it.
        if (view != null && view.getTag() != null)
        {
            LuaViewBinder bridge = bindView(view);
            if (bridge != null)
            {
                bridge.onLongClick(view);
            }
            else
            {
                failure = false;
            }
        }
        else
        {
            failure = false;
        }
        return failure;
    }

    // OnScrollListener
    /*
     * (non-Javadoc)
     * @see
     * android.widget.AbsListView.OnScrollListener#onScroll(android
     * .widget.AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView absListView,
            int first, int visible, int total)
    {
        // Both flags are reset on every call, so they reflect only the latest position.
        atBottom = atTop = false;
        // An empty or unmeasured list reports neither edge and leaves any pending event as it was.
        if (visible == 0 || total == 0)
        {
            // do nothing
        }
        else
        {
            // Example: first 7, visible 3, total 10 means the last row is showing. A list that
            // fits on screen is at both top and bottom.
            if (first + visible == total)
            {
                atBottom = true;
            }
            if (first == 0)
            {
                atTop = true;
            }
            // report event to client in onScrollStateChanged - when
            // scrolling finishes
            scrollPending = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.AbsListView.OnScrollListener#onScrollStateChanged
     * (android.widget.AbsListView, int)
     */
    @Override
    public final void onScrollStateChanged(
            AbsListView absListView, int stateChanged)
    {
        // Only the start of a touch scroll is reported here; fling and idle states are not.
        if (owner.clickFunction != null)
        {
            // general event with scroll state true
            if (stateChanged == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            {
                host.scheduler.startCallDelayed(owner.clickFunction, 
                        new org.luaj.vm2.s[] { org.luaj.vm2.s.b(true) }, 
                        3L);
            }
        }
        if (scrollPending && stateChanged == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // listview specific event
            org.luaj.vm2.o table = new org.luaj.vm2.o(0, 2);
            table.a("bottom", org.luaj.vm2.s.b(atBottom));
            table.a("top", org.luaj.vm2.s.b(atTop));
            host.scheduler.startCallDelayed(owner.clickFunction, 
                    new org.luaj.vm2.s[] { org.luaj.vm2.s.b(false), table }, 
                    3L);
            scrollPending = false;
        }
    }
}
