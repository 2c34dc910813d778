/*
 * Shows the "show_twitter_popup" dialog. A tap outside cancels it and its window background is
 * transparent; both are set on the host dialog before the base class builds the view.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class ShowTwitterPopupDialog extends LuaSupportDialogFragment
{
    public ShowTwitterPopupDialog()
    {
        super("show_twitter_popup");
        // No setDismissible call comes before this, unlike the error and terms dialogs.
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHostDialog().setCanceledOnTouchOutside(true);
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(inflater, container, savedInstanceState);
    }
}
