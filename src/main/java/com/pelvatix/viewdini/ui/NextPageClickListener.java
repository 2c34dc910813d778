/*
 * On click, asks the FeaturedLayout's delegate to go to the index after the layout's
 * delegateIndex; for example, delegateIndex 2 sends setIndex(3). With no delegate the click does
 * nothing.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;
import android.widget.Button;

final class NextPageClickListener implements android.view.View.OnClickListener {
    final FeaturedLayout layout;
    final Button button;

    NextPageClickListener(FeaturedLayout featuredlayout, Button button1) {
        this.layout = featuredlayout;
        this.button = button1;
    }

    public final void onClick(View view) {
        int i = layout.delegateIndex + 1;
        if(layout.delegate != null) {        
           layout.delegate.setIndex(i);
        }
    }
}
