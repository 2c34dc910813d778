package com.pelvatix.viewdini.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvatix.viewdini.R;

/**
 * The directional arrows laid over a paged screen, telling which way the user can swipe: on the
 * first page a right arrow with an optional title, on a middle page both arrows, on the last page a
 * left arrow, and the first-screen hint. One set is shown at a time, over the activity's content,
 * raised by the given offset in dp above the bottom edge; it goes on back, on pause, and when Lua
 * dismisses the indicator.
 */
public class ArrowsHelper {

	private static View arrows;

	public static void show(Context context, int titleRes, boolean left, boolean right, int offset) {
		int layout = !left ? R.layout.directional_arrow_first_list_layout
				: right ? R.layout.directional_arrow_center_list_layout : R.layout.directional_arrow_last_list_layout;
		View view = LayoutInflater.from(context).inflate(layout, null);
		TextView title = (TextView) view.findViewById(R.id.viewpager_page_one_right_arrow_text);
		if (title != null && titleRes != -1) {
			title.setText(titleRes);
		}
		showView((Activity) context, view, offset);
	}

	/** The first-screen hint. */
	public static void show(Context context) {
		showView((Activity) context, LayoutInflater.from(context).inflate(R.layout.directional_arrow_first_screen_layout, null), 0);
	}

	public static void showArrows(Context context, int titleRes, boolean left, boolean right, int offset) {
		show(context, titleRes, left, right, offset);
	}

	public static void activate(Activity activity, int titleRes, boolean left, boolean right, int offset) {
		show(activity, titleRes, left, right, offset);
	}

	private static void showView(Activity activity, View view, int offset) {
		hide();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		params.bottomMargin = (int) (offset * activity.getResources().getDisplayMetrics().density);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
		arrows = view;
	}

	public static void hide() {
		if (arrows != null && arrows.getParent() != null) {
			((ViewGroup) arrows.getParent()).removeView(arrows);
		}
		arrows = null;
	}

	public static void hideArrows() {
		hide();
	}

	public static void deactivate() {
		hide();
	}

	public static void dismiss() {
		hide();
	}
}
