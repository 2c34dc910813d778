/*
 * Shows the non-dismissible "terms_condition_short" dialog through LuaSupportDialogFragment, with
 * a transparent window and no phone or tablet distinction.
 */
package com.pelvatix.viewdini.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.app.android.LuaSupportDialogFragment;
import com.pelvatix.viewdini.R;

public class TermsConditionShortDialog extends LuaSupportDialogFragment
{

    public TermsConditionShortDialog()
    {
        super("terms_condition_short");
        // Set ahead of initialize(), in the same order the other non-dismissible dialogs use.
        setDismissible(false);
        initialize();
    }

    public final View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        getHostDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparentdialog);
        return super.createView(layoutinflater, viewgroup, bundle);
    }
}
