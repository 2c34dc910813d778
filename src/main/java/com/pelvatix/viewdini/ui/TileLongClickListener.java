/*
 * On long click, reads the stored button's window position and measured size and hands them, with
 * the tile's TableRow, to the layout's featuredEventHandler through onTileLongClick.
 */
package com.pelvatix.viewdini.ui;

import android.view.View;
import android.widget.ImageButton;

import com.symerex.client.luaj.TableRow;

final class TileLongClickListener implements android.view.View.OnLongClickListener {
    final FeaturedLayout layout;
    final ImageButton button;
    final TableRow item;
    TileLongClickListener(FeaturedLayout featuredlayout, ImageButton imagebutton, TableRow tablerow) {
        this.layout = featuredlayout;
        this.button = imagebutton;
        this.item = tablerow;
    }

    public final boolean onLongClick(View view) {
        int location[] = new int[2];
        button.getLocationInWindow(location);
        int size[] = {
            button.getMeasuredWidth(), button.getMeasuredHeight()
        };
        // Returns true and consumes the long click whenever a delegate and row exist, even if no
        // event handler is set; otherwise it returns false so the long click is not consumed.
        if(layout.delegate != null && item!=null) {        
        	if(layout.featuredEventHandler!=null)
            layout.featuredEventHandler.onTileLongClick(item, location, size);
        } else {
            return false;
        }
        return true;
    }
}
