/*
 * Shows the "alert_fatal_error" dialog through LuaSupportDialogFragment. It cannot be dismissed,
 * and its window is made transparent before the base class builds the view.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class AlertFatalErrorDialog extends LuaSupportDialogFragment
{
    public AlertFatalErrorDialog()
    {
        super("alert_fatal_error");
        setDismissible(false);
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getHostDialog() must already return the dialog here, because its window is changed
        // before super.createView runs.
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(inflater, container, savedInstanceState);
    }
}
