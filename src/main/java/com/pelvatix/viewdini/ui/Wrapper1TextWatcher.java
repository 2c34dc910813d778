/*
 * Relays edits of TextImageWrapperView1's primary text. Before a change it clears the secondary
 * text. On a change it calls layoutText with the new text, unless the updating flag shows the
 * change came from the layout runnable.
 */
package com.pelvatix.viewdini.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

final class Wrapper1TextWatcher implements TextWatcher {
   
    final TextImageWrapperView1 wrapper;
    final ImageView image;
    
    Wrapper1TextWatcher(TextImageWrapperView1 wrapperview, ImageView imageView)
    {
        super();
        wrapper = wrapperview;
        image = imageView;
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // Skipping while updating prevents the runnable's own setText from posting another
        // runnable, which would repeat without end.
        if(!wrapper.updating){
        	wrapper.layoutText(charsequence.toString(),image,wrapper.primaryText, wrapper.selfRef);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
        if(wrapper.secondaryText != null)
        	wrapper.secondaryText.setText("");
    }
    
    public final void afterTextChanged(Editable editable)
    { }

    
}
