/*
 * Relative layout that builds itself from XML attributes: it inflates a layout given by name,
 * finds a container in it by id name and adds the inflated view as its child. It then gives the
 * CustomFacedListView with id login_radiobuttons a ScrollIntoViewTask, built with the container, a
 * location array and the display size, so id 2 on that list runs the task. The context-only
 * constructor does none of this.
 */
package com.pelvatix.viewdini.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvatix.viewdini.R;

public class CustomScrollViewWithListview extends RelativeLayout
{

private final String   tag = "CustomScrollViewWithListview";
private CustomScrollViewWithListview self;


public CustomScrollViewWithListview(Context context)
   {
   super(context);
   self = this;
   }


public CustomScrollViewWithListview(Context context, AttributeSet attrs)
   {
   super(context, attrs);
   initFromAttributes(context, attrs);
   }


public CustomScrollViewWithListview(Context context, AttributeSet attrs, int defStyle)
   {
   super(context, attrs, defStyle);
   initFromAttributes(context, attrs);
   }


private void initFromAttributes(Context context, AttributeSet attrs)
   {
   self = this;
   TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomScroll);
   // getIdentifier returns 0 for an unknown name, and the inflate or lookup below then fails.
   String layoutName = a.getString(R.styleable.CustomScroll_scroll_layout);
   String listviewID = a.getString(R.styleable.CustomScroll_listview_id);
   a.recycle();
   int layoutResID = this.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
   int listviewResID = this.getResources().getIdentifier(listviewID, "id", context.getPackageName());
   // The layout root must be a VerticalScrollView and the container a LinearLayout, or the casts
   // fail.
   VerticalScrollView customView = (VerticalScrollView)inflate(context, layoutResID, null);
   final LinearLayout containerView = (LinearLayout)customView.findViewById(listviewResID);
   // The two-element array and the display size are handed to the task together with the
   // container.
   final int[] location = new int[2];
   Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
   Point outSize = new Point();
   // getSize fills the display size in pixels, so for example x is 1080 and y is 1920.
   display.getSize(outSize);
   int y = outSize.y;
   int x = outSize.x;
   Log.d(tag, "display y:" + y);
   addView(customView);
   final Rect r1 = new Rect();
   // No layout has run during construction, so both heights are normally 0.
   Log.d(tag, tag + ": height:" + customView.getMeasuredHeight() + " & " + customView.getHeight());
   // The inflated layout must contain this list, or the setOnVisibilityChangeListener call below
   // throws.
   CustomFacedListView listView = (CustomFacedListView)customView.findViewById(R.id.login_radiobuttons);
   @SuppressWarnings({"synthetic-access"})
   VisibilityChangeListener listener = null;
   listener = new ScrollIntoViewTask(this, containerView, location, y, x);
   listView.setOnVisibilityChangeListener(listener);
   }

}
