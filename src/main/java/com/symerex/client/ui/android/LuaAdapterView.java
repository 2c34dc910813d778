package com.symerex.client.ui.android;

import android.content.Context;
import android.view.View;

import com.symerex.client.luaj.RowListener;
import com.symerex.client.luaj.TableRow;
import com.symerex.client.sys.AppComponents;

/**
 * Class to bridge a View representing a row.
 */
public final class LuaAdapterView extends LuaViewBinder implements RowListener
{

    /**
     * Instantiates a new lua adapter view.
     * @param context The application context.
     * @param host : this is the application host.
     * @param view root view - may be null
     * @param string the string
     */
    public LuaAdapterView(Context context, AppComponents host, View view,
            String string)
    {
        super(context, host, view, string, null);
    }

    @Override
    public final void onRowsChanged(TableRow[] rows, int insertIndex, int removeCount)
    {
        View view = getView();
        // Row changes are forwarded only when the bound view listens for rows itself. Otherwise
        // they are dropped, including when no view is bound.
        if (view instanceof RowListener)
        {
            ((RowListener) view).onRowsChanged(rows, insertIndex, removeCount);
        }
    }
}
