/*
 * Relative layout that inflates a layout named by attribute and fits its primary text beside an
 * image. Construction resolves the layout and view ids by name, installs a WrapperTextWatcher, and
 * calls layoutText. layoutText records the image's layout height and the text size, then posts a
 * WrapperLayoutRunnable. That runnable derives a line count from those fields and resets the text
 * with a span. The shared updating flag keeps the watcher from reacting to that reset.
 */
package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.R;

public class TextImageWrapperView extends RelativeLayout {
    
    TextView primaryText;
    TextView secondaryText;
    /**
     * Raised by the runnable around its own setText, so the watcher skips relayout for that
     * change.
     */
    boolean updating = false;
    /**
     * Reloaded from the image's layout params on each layoutText call; the runnable may trim it
     * afterwards.
     */
    int imageHeight = 0;
    float textSize = 0;
    /**
     * Initialized to this and passed as the runnable's target.
     */
    TextImageWrapperView selfRef = this;
    
    public TextImageWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout and the two view ids are resolved by name at runtime, so renaming those
        // resources breaks lookup without a compile error.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextImageWrap);
        String layout = ta.getString(R.styleable.TextImageWrap_layout);
        String image = ta.getString(R.styleable.TextImageWrap_image_id);
        String text = ta.getString(R.styleable.TextImageWrap_text_id);
        ta.recycle();
        int layoutId = getResources().getIdentifier(layout, "layout", context.getPackageName());
        int textId = getResources().getIdentifier(text, "id", context.getPackageName());
        int imageId = getResources().getIdentifier(image, "id", context.getPackageName());
        View v = inflate(context, layoutId, null);
        ImageView imageView = (ImageView)v.findViewById(imageId);
        primaryText = (TextView)v.findViewById(textId);
        primaryText.setBackgroundDrawable(null);
        secondaryText = (TextView)v.findViewById(R.id.secondary_text);
        secondaryText.setBackgroundDrawable(null);
        primaryText.addTextChangedListener(new WrapperTextWatcher(this,imageView));
        // Lays out the text already present in the inflated layout, since the watcher only sees
        // later changes.
        layoutText(primaryText.getText().toString(), imageView, primaryText, selfRef);
        this.addView(v);
    }
    
    /**
     * Copies the primary text from index n+1 onward into the secondary view, skipping the
     * character at n. For example, "Hello world" with n 5 gives "world". Nothing happens unless
     * the text is longer than n.
     */
    public void setSpilttedTextView(int n){
        String value = primaryText.getText().toString();
        if(value.length()>n && secondaryText != null){
            String secondaryTextValue = value.substring(n+1);
            secondaryText.setText(secondaryTextValue);
        }
    }
    
    public final void layoutText(String value, ImageView imageView, TextView textView, TextImageWrapperView updateView) {
        imageHeight = imageView.getLayoutParams().height;
        textSize = textView.getPaint().getTextSize();
        // Posting defers the measurement to a later pass of the UI thread, after layout, when
        // getTop returns real positions.
        post(new WrapperLayoutRunnable(this,textView,imageView,value,updateView));
    }
    
   
}
