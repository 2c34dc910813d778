package com.symerex.client.ui.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.luaj.TableRow;
import com.symerex.client.luaj.Template;
import com.symerex.client.sys.AppComponents;
import com.symerex.client.ui.PropertyAccess;

/**
 * The Class LuaViewTemplate is just a custom template
 * {@link Template}.
 */
public final class LuaViewTemplate extends Template
{

    /**
     * Name of the layout resource used for the rows.
     */
    public String baseName;

    /**
     * Name of the dropdown layout resource, set only if such a layout
     * exists.
     */
    public String dropdownName;

    /**
     * Instantiates a new lua view template.
     * @param nodes the nodes
     * @param types the types
     * @param style the style
     */
    public LuaViewTemplate(org.luaj.vm2.n[] nodes, int[] types,
            String style)
    {
        super(nodes, types, style);
        // A null style leaves both layout names null.
        if (style != null)
        {
            baseName = style;
            String dropdown = style + "_dropdown";
            // A dropdown layout is used only if a resource named style + "_dropdown" exists, e.g.
            // "row_dropdown" for style "row". Otherwise dropdown rows use baseName.
            int layout = LuaUiHost.getLayoutId(dropdown);
            if (layout != 0)
            {
                dropdownName = dropdown;
            }
        }
    }

    /*
     * Recursively clears the tags of all children of the given view.
     */
    private void clearTags(ViewGroup view)
    {
        // Only the children lose their tags. The root keeps its ViewBundle tag, which is what
        // marks the view for reuse.
        for (int i = view.getChildCount() - 1; i >= 0; --i)
        {
            View child = view.getChildAt(i);
            child.setTag(null);
            if (child instanceof ViewGroup)
            {
                clearTags((ViewGroup) child);
            }
        }
    }

    /*
     * Creates the view for a row, or rebinds the given view to the row,
     * and fills its cells.
     */
    public final View createView(AdapterViewBridge host, Context context,
            AppComponents componentHost, TableRow item, 
            View view, boolean dropdown)
    {
        ViewBundle bundle;

        // A new view gets its own listener bound to this row. A recycled view keeps its bundle and
        // listener, and onAction rebinds it to the new row.
        if (view == null)
        {
            UiListener listener = new LuaCallbacks(host, item);
            bundle = new ViewBundle(context, componentHost,
                    (dropdown && dropdownName != null) ? dropdownName
                    : baseName, listener);
            // -- and tag it for fast retrieval later
            View v = bundle.root.getView();
            if (v != null)
            {
                v.setTag(bundle);
            }
        }
        else
        {
            // A recycled view must carry the ViewBundle tag set when it was created.
            bundle = (ViewBundle) view.getTag();
            if (view instanceof ViewGroup)
            {
                clearTags((ViewGroup) view);
            }
            bundle.getListener().onAction(item);
        }
        // Cell i fills the view named by node i, so row cells and template nodes must be in the
        // same order. Nodes with no matching view are skipped.
        for (int i = 0, size = size(); i < size; ++i)
        {
            org.luaj.vm2.n node = getNode(i);
            int nodeType = getType(i);
            PropertyAccess prop = bundle
                    .getChild(node.f_());
            if (prop != null)
            {
                prop.setValue(nodeType, item.getCell(i));
            }
        }
        return bundle.root.getView();
    }
}
