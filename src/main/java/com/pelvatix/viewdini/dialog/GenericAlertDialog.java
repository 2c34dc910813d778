/*
 * Shows the "alert_dialog" dialog with a transparent window. It never calls setDismissible, and a
 * tap outside its bounds cancels it.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class GenericAlertDialog extends LuaSupportDialogFragment
{

    public GenericAlertDialog()
    {
        super("alert_dialog");
        initialize();
    }

    public final View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // This acts on the host dialog rather than the fragment, so that dialog must exist by the
        // time createView runs.
        getHostDialog().setCanceledOnTouchOutside(true);
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(layoutinflater, viewgroup, bundle);
    }
}
