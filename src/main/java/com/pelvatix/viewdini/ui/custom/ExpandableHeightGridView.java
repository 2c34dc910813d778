/*
 * Grid view that, on the first measure while expanded, measures itself with a very large AT_MOST
 * height so every row is laid out, then copies the result into its layout params. It then clears
 * the flag so later passes use the parent's spec; setExpanded(true) asks for another full measure.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{

boolean expanded = true;


public ExpandableHeightGridView(Context context)
   {
   super(context);
   }


public ExpandableHeightGridView(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   }


public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
   {
   super(context, attrs, defStyle);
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
      // Layout params must already exist, or this throws; storing the height keeps later measures
      // at this fixed size.
      params.height = this.getMeasuredHeight();
      expanded = false;
      }
   else
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }


public void setExpanded(boolean expanded)
   {
   this.expanded = expanded;
   }

}
