package com.pelvatix.viewdini.ui;

import android.view.View;

final class RatingsClickListener2 implements android.view.View.OnClickListener{
    final RatingsView ratingsView;
    RatingsClickListener2(RatingsView ratingsview) {
        this.ratingsView = ratingsview;
    }

    /**
     * Forwards the click to the ratings view's delegate; the click is ignored while no delegate is
     * set.
     */
    public final void onClick(View view) {
        if(ratingsView.delegate!=null) {
            ratingsView.delegate.clear();
        }
    }
}
