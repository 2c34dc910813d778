/*
 * Click handler for a RunOnceView. When the view has a delegate, it calls ArrowsHelper.hide and
 * then clears through that delegate. With no delegate, a tap does nothing.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

final class RunOnceClickListener implements View.OnClickListener {
    RunOnceClickListener(RunOnceView runonceview) {
        runOnceView = runonceview;
    }

    public final void onClick(View view) {
        if(runOnceView.customViewDelegate != null){
        	ArrowsHelper.hide();
        	runOnceView.customViewDelegate.clear();
        }
    }

    final RunOnceView runOnceView;
}
