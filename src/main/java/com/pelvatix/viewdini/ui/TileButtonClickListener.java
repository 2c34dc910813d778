package com.pelvatix.viewdini.ui;

import android.view.View;
import android.widget.ImageButton;

import com.pelvatix.viewdini.R;
import com.symerex.client.luaj.TableRow;

/**
 * Sends the bound row to the layout delegate with an argument chosen by the clicked view's id.
 */
final class TileButtonClickListener implements android.view.View.OnClickListener {
    final FeaturedLayout layout;
    final ImageButton button;
    final TableRow item;
    final int thumbnailButtonId = R.id.featured_tile_url_thumb;
    final int bookmarkButtonId = R.id.bmk_bookmark_btn1;

    TileButtonClickListener(FeaturedLayout featuredlayout, ImageButton imagebutton, TableRow tablerow) {
        this.layout = featuredlayout;
        this.button = imagebutton;
        this.item = tablerow;
    }

    public final void onClick(View view) {
        int location[] = new int[2];
        button.getLocationInWindow(location);
        int size[] = {
            button.getMeasuredWidth(), button.getMeasuredHeight()
        };
        // Nothing is sent when the delegate or row is missing, or when the id matches neither
        // button.
        if(layout.delegate != null  && item!=null) {
        	// view is the clicked view, so its id is compared, not the id of the stored button.
        	if(view.getId() == thumbnailButtonId) {
	        	   layout.delegate.invoke(item, new Object[] {
	        	       "featured_tile_url_thumb"    
	        	   });	
        	} else if(view.getId()==bookmarkButtonId) {
        		layout.delegate.invoke(item, new Object[] {
              	       "bmk_bookmark_btn1"    
              	   });
        	}
        }
    }
}
