/*
 * Relays edits of TextImageWrapperView's primary text. Before each change it empties the secondary
 * text. On each change it calls layoutText with the new text, unless the updating flag shows the
 * layout runnable made the change.
 */
package com.pelvatix.viewdini.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

final class WrapperTextWatcher implements TextWatcher {
   
    final TextImageWrapperView wrapper;
    final ImageView image;
    
    WrapperTextWatcher(TextImageWrapperView wrapperview, ImageView imageView)
    {
        super();
        wrapper = wrapperview;
        image = imageView;
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // This check stops the runnable's own setText from posting a new runnable each time, which
        // would loop without end.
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
