/*
 * Resizes the Facebook share dialog's window at show time, using the display size that
 * FacebookShareDialog captured earlier.
 */
package com.pelvatix.viewdini.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;

final class FacebookShareShowListener
    implements android.content.DialogInterface.OnShowListener
{

    final int width;
    final int height;
    final FacebookShareDialog owner;
    final Dialog dialog;

    FacebookShareShowListener(FacebookShareDialog facebooksharedialog, Dialog dialog1, int i, int j)
    {
        owner = facebooksharedialog;
        dialog = dialog1;
        width = i;
        height = j;
    }

    // Sizes the dialog to the display size minus 40dp in each dimension.
    public final void onShow(DialogInterface dialoginterface)
    {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 40 is scaled by screen density and then
        // truncated by the cast. At density 2.0, a 1280x800 display gives a 1200x720 window.
        dialog.getWindow().setLayout(width - (int)TypedValue.applyDimension(1, 40F, dialog.getContext().getResources().getDisplayMetrics()), height - (int)TypedValue.applyDimension(1, 40F, dialog.getContext().getResources().getDisplayMetrics()));
    }
}
