package com.symerex.client.ui.android;

import com.symerex.client.luaj.TableRow;

/**
 * The Class LuaCallbacks forwards the events of a row to the functions
 * of the owning AdapterViewBridge.
 */
public final class LuaCallbacks implements UiListener
{

    /**
     * The owning AdapterViewBridge where the callback functions are
     * attached.
     */
    private AdapterViewBridge owner;

    /**
     * store table so Lua defaults object can access data by cell
     * number.
     */
    private TableRow frame;

    /**
     * Instantiates a new lua callbacks.
     * @param abstractView The owning AdapterViewBridge
     *            where the callback function is attached
     * @param context the row the callbacks report for
     */
    public LuaCallbacks(AdapterViewBridge abstractView,
            TableRow context)
    {
        owner = abstractView;
        // onAction replaces this row when the view is recycled, so events report the row currently
        // shown.
        frame = context;
    }

    /**
     * Rebinds the callbacks to another row.
     * @param item data passed by View - represents row from datasource
     */
    @Override
    public final void onAction(TableRow item)
    {
        // store table so Lua defaults object can access data by cell
        // number
        frame = item;
    }

    /**
     * Calls the owner's data function with the current row.
     */
    @Override
    public final void refresh()
    {
        // refresh sends only the row. Nothing is sent when the owner has no data function.
        if (owner.dataFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.dataFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable() }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symerex.client.ui.android.UiListener#show(com.symerex
     * .client.ui.android.LuaViewBinder)
     */
    @Override
    public final void show(LuaViewBinder bridge)
    {
        // a missing bridge is passed to the script as nil
        if (owner.headerFunction != null)
        {
            // show and setIntProperty both call headerFunction, with two and three arguments
            // respectively.
            owner.session.scheduler.startCallDelayed(
                    owner.headerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), 
                            bridge != null ? bridge.getScript() : org.luaj.vm2.s.P }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symerex.client.ui.android.UiListener#
     * setIntProperty(com.symerex.client.ui.android.LuaViewBinder, int)
     */
    @Override
    public final void setIntProperty(LuaViewBinder bridge, int value)
    {
        // Unlike show and hide, the property setters read the bridge's script without a null
        // check, so the bridge must not be null.
        if (owner.headerFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.headerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), bridge.getScript(), org.luaj.vm2.s.p(value) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symerex.client.ui.android.UiListener#setBooleanProperty
     * (com.symerex.client.ui.android.LuaViewBinder, boolean)
     */
    @Override
    public final void setBooleanProperty(LuaViewBinder bridge, boolean value)
    {
        // Boolean, float, colour, string and long updates all go to footerFunction, each with the
        // row table and the bridge's script first.
        if (owner.footerFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.footerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), bridge.getScript(), org.luaj.vm2.s.b(value) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symerex.client.ui.android.UiListener#setFloatProperty(com
     * .symerex.client.ui.android.LuaViewBinder, float)
     */
    @Override
    public final void setFloatProperty(LuaViewBinder bridge, float value)
    {
        if (owner.footerFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.footerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), bridge.getScript(), org.luaj.vm2.s.l(value) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symerex.client.ui.android.UiListener#setColor(com.symerex
     * .client.ui.android.LuaViewBinder, int, int, int)
     */
    @Override
    public final void setColor(LuaViewBinder bridge, int R, int G,
            int B)
    {
        if (owner.footerFunction != null)
        {
            // The colour components follow the row and the script in the order B, R, G.
            owner.session.scheduler.startCallDelayed(
                    owner.footerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), 
                            bridge.getScript(), org.luaj.vm2.s.p(B), org.luaj.vm2.s.p(R), org.luaj.vm2.s.p(G) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symerex.client.ui.android.UiListener#setStringProperty(
     * com.symerex.client.ui.android.LuaViewBinder, java.lang.String)
     */
    @Override
    public final void setStringProperty(LuaViewBinder bridge,
            String value)
    {
        if (owner.footerFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.footerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), 
                            bridge.getScript(), org.luaj.vm2.s.i(value) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symerex.client.ui.android.UiListener#setLongProperty(com
     * .symerex.client.ui.android.LuaViewBinder, long)
     */
    @Override
    public final void setLongProperty(LuaViewBinder bridge, long value)
    {
        if (owner.footerFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.footerFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), 
                            bridge.getScript(), org.luaj.vm2.s.l(value) }, 
                    3L);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symerex.client.ui.android.UiListener#hide(com.symerex
     * .client.ui.android.LuaViewBinder)
     */
    @Override
    public final void hide(LuaViewBinder bridge)
    {
        // hide goes to selectionFunction and, like show, accepts a null bridge.
        if (owner.selectionFunction != null)
        {
            owner.session.scheduler.startCallDelayed(
                    owner.selectionFunction,
                    new org.luaj.vm2.s[] { frame.toLuaTable(), 
                            bridge != null ? bridge.getScript()
                                    : org.luaj.vm2.s.P }, 
                    3L);
        }
    }
}
