/*
 * List view that, while expanded, measures itself with a very large AT_MOST height so every row
 * counts toward its height, and writes that height into its layout params. The flag is not cleared
 * here, so every measure pass repeats this until setExpanded(false).
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandableListView extends ListView
{

boolean expanded = true;


public ExpandableListView(Context context)
   {
   super(context);
   }


public ExpandableListView(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   }


public ExpandableListView(Context context, AttributeSet attrs, int defStyle)
   {
   super(context, attrs, defStyle);
   }


public void setExpanded(boolean expanded)
   {
   this.expanded = expanded;
   }

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
   if (expanded)
      {
      // Calculate entire height by providing a very large height hint.
      int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
      // Integer.MAX_VALUE >> 2 keeps the size within MeasureSpec's 30-bit size field, since the
      // top two bits hold the mode.
      super.onMeasure(widthMeasureSpec, expandSpec);
      ViewGroup.LayoutParams params = this.getLayoutParams();
      // Layout params must already be set, or this throws.
      params.height = this.getMeasuredHeight();
      }
   else
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

}
