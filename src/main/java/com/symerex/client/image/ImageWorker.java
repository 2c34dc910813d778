/*
 * Puts images into views without blocking the caller. Addresses starting with "res:" become
 * drawable resources. Other addresses get the view's layout size filled in and are looked up in
 * the cache. On a miss, the view gets a placeholder AsyncDrawable tied to a new BitmapWorkerTask.
 * Subclasses supply decodeCachedBitmap and fetchBitmap, which run on the task's background thread.
 * The task also reads placeholder, crossFade and destroyed from here.
 */
package com.symerex.client.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.symerex.client.sys.cache.FileCache;
import com.symerex.client.ui.android.LuaUiHost;

/*
 * This class handles background image loading and decoding for Android. 
 */
public abstract class ImageWorker {
	Bitmap placeholder;
	protected Context context;
	protected FileCache cache;
	boolean crossFade = false;
	boolean destroyed = false;

    protected ImageWorker(Context context2) {
        context = context2;
    }

    /* Load an image or a drawable resource into a view. */
    public void loadInto(Object data, View view2) {
		if (data == null || view2 == null)
			return;

		// Callers must pass a String; any other non-null type throws ClassCastException here.
		String tmpData = (String) data;

		// Drops the prefix, then cuts the name at the first character 46 if it is not at index 0,
		// before looking up the drawable id.
		if (tmpData.startsWith("res:")) {
			tmpData = tmpData.substring(4);
			int ix = tmpData.indexOf(46);
			if (ix > 0)
				tmpData = tmpData.substring(0, ix);
			int resId = LuaUiHost.getDrawableId(tmpData);
			if (view2 instanceof ImageView)
				((ImageView) view2).setImageResource(resId);
			else
				view2.setBackgroundResource(resId);
			return;
		}

		/* Substitute the view's layout size into the image address. */
		if (tmpData.contains("<width>"))
				tmpData = tmpData.replace("<width>",
						String.valueOf(view2.getLayoutParams().width));
			if (tmpData.contains("<height>"))
				tmpData = tmpData.replace("<height>",
						String.valueOf(view2.getLayoutParams().height));
		
		Bitmap image = null;
		if (cache != null) {
			image = cache.getBitmap(String.valueOf(tmpData));
		}
		if (image != null) {
			if (view2 instanceof ImageView)
				((ImageView) view2).setImageBitmap(image);
			else
				view2.setBackgroundDrawable(new BitmapDrawable(image));
		} else {
			// A task already loading the same address is kept, so repeated calls for one view
			// start no duplicate work.
			boolean cancelCurrent = true;

			BitmapWorkerTask task = findTask(view2);
			if (task != null) {
				Object data2 = task.data;
				if (data2 != null && data2.equals(tmpData)) {
					/* Same data already loading -> keep that task. */
					cancelCurrent = false;
				} else {
					/* Task with no/different data -> cancel. */
					task.cancel(true);
				}
			}
			if (cancelCurrent) {
				/* No/different task -> start new one. */
				BitmapWorkerTask newTask = new BitmapWorkerTask(this, view2);
				AsyncDrawable placeholderDrawable = new AsyncDrawable(
						context.getResources(), placeholder, newTask);
				if (view2 instanceof ImageView)
					((ImageView) view2).setImageDrawable(placeholderDrawable);
				else
					view2.setBackgroundDrawable(placeholderDrawable);
				// The final address becomes params[0] in the task and is what its data field is
				// later compared against.
				newTask.execute(tmpData);
			}
		}
	}

	protected abstract Bitmap decodeCachedBitmap(Object obj);

	protected abstract Bitmap fetchBitmap(Object obj);

	public void onImageSize(Object obj, ImageView view, int i, int i2) {
	}

	public final void setCache(FileCache cache) {
		this.cache = cache;
	}

	/**
	 * Checks the same place loadInto puts the placeholder: the image drawable for an ImageView,
	 * the background for other views. It returns null if the task has been collected.
	 */
	static BitmapWorkerTask findTask(View view) {
		if (view != null) {
			if (view instanceof ImageView) {
				Drawable drawable = ((ImageView) view).getDrawable();
				if (drawable instanceof AsyncDrawable)
					return ((AsyncDrawable) drawable).getTask();
			} else {
				Drawable drawable = view.getBackground();
				if (drawable instanceof AsyncDrawable)
					return ((AsyncDrawable) drawable).getTask();
			}
		}
		return null;
	}
}
