/*
 * Shows the non-dismissible "terms_condition_full" dialog with a transparent window. On phones the
 * window is also stretched to fill both directions, while tablets keep the default placement.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.VideoPortalApp;

public class TermsConditionFullDialog extends LuaSupportDialogFragment
{

    public TermsConditionFullDialog()
    {
        super("terms_condition_full");
        setDismissible(false);
        initialize();
    }

    public final View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if (!VideoPortalApp.isTablet)
        {
            // Gravity.FILL combines vertical and horizontal fill, so the window stretches both
            // ways instead of wrapping its content.
            getHostDialog().getWindow().setGravity(Gravity.FILL);
        }
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(layoutinflater, viewgroup, bundle);
    }
}
