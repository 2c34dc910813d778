/*
 * On click, passes the tile's TableRow to the FeaturedLayout's delegate through invoke, with the
 * single argument "imageButton2". The delegate is read at click time, so one set after
 * construction is used, and a click with no delegate does nothing.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;
import android.widget.ImageButton;

import com.symerex.client.luaj.TableRow;

final class ImageButtonClickListener implements android.view.View.OnClickListener {
    final FeaturedLayout layout;
    final ImageButton button;
    final TableRow item;

    ImageButtonClickListener(FeaturedLayout featuredlayout, ImageButton imagebutton, TableRow tablerow) {
        this.layout = featuredlayout;
        this.button = imagebutton;
        this.item = tablerow;
    }

    public final void onClick(View view) {
     int index = this.layout.delegateIndex;
     if(layout.delegate!=null) {   
        layout.delegate.invoke(item, new Object[]{"imageButton2"});
     }
    } 
}
