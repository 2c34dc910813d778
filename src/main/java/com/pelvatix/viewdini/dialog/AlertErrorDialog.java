/*
 * Shows the "alert_error" dialog through LuaSupportDialogFragment. It cannot be dismissed, and its
 * window background is made transparent before the base class builds the view.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class AlertErrorDialog extends LuaSupportDialogFragment
{
    public AlertErrorDialog()
    {
        super("alert_error");
        // Set before initialize(), so the flag is already in place when initialization runs.
        setDismissible(false);
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(inflater, container, savedInstanceState);
    }
}
