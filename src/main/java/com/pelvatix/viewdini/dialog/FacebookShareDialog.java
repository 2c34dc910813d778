/*
 * Shows the dismissible "facebook_share_dialog" dialog with a transparent window. On tablets it
 * also passes the current display size to FacebookShareShowListener, which resizes the window once
 * the dialog is shown.
 */
package com.pelvatix.viewdini.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.VideoPortalApp;

public class FacebookShareDialog extends LuaSupportDialogFragment
{
    public FacebookShareDialog()
    {
        super("facebook_share_dialog");
        setDismissible(true);
        initialize();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        if (VideoPortalApp.isTablet)
        {
            Dialog dialog = getHostDialog();
            // Display size in pixels, read once when the view is created; the listener keeps these
            // values and does not read the display again.
            int width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int height = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            dialog.setOnShowListener(new FacebookShareShowListener(this, dialog, width, height));
        }
        return super.createView(inflater, container, savedInstanceState);
    }


}
