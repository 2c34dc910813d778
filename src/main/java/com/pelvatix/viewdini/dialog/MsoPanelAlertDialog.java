/*
 * Shows the "mso_panel_alert" dialog through LuaSupportDialogFragment. setDismissible(false) is
 * applied before initialize(), and the window is made transparent before the view is built.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class MsoPanelAlertDialog extends LuaSupportDialogFragment
{
    public MsoPanelAlertDialog()
    {
        super("mso_panel_alert");
        setDismissible(false);
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Works on the host dialog's window, so that dialog must exist when createView runs.
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(inflater, container, savedInstanceState);
    }
}
