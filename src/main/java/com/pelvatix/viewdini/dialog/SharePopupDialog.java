/*
 * Shows the "share_popup_box" dialog with a transparent window that closes on a tap outside it. No
 * dismissible flag is set before initialize().
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class SharePopupDialog extends LuaSupportDialogFragment
{
    public SharePopupDialog()
    {
        super("share_popup_box");
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both window settings are made before super.createView, so they are in place before the
        // content view is built.
        getHostDialog().setCanceledOnTouchOutside(true);
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(inflater, container, savedInstanceState);
    }
}
