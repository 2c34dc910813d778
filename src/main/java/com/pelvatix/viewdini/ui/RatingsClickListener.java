package com.pelvatix.viewdini.ui;

import android.view.View;

/**
 * Attached to the metascore and user score views. A tap clears through the delegate only when
 * one is set.
 */
final class RatingsClickListener implements View.OnClickListener {
    RatingsClickListener(RatingsView ratingsview) {
        ratingsView = ratingsview;
    }

    public final void onClick(View view) {
        if(ratingsView.delegate != null)
        	ratingsView.delegate.clear();
    }

    final RatingsView ratingsView;
}
