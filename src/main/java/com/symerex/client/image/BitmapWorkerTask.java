/*
 * Loads one bitmap for one view off the UI thread, from the owner's cache when it has one and
 * otherwise through fetchBitmap, then stores it in the cache. The view is held weakly, and it
 * stays the target only while its drawable or background is an AsyncDrawable pointing back at this
 * task. ImageWorker.loadInto relies on that link to replace stale loads. onPostExecute discards
 * the result if the task was cancelled, the owner destroyed, or the view moved on to another task.
 */
package com.symerex.client.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/*
 * This class is a bridge between Android's AsyncTask and the ImageWorker's
 *  image loading logic.
 *   
 */

final class BitmapWorkerTask extends AsyncTask {

	final ImageWorker owner;
	private final WeakReference imageViewRef;
	/**
	 * Set in loadBitmap to the requested address; loadInto compares it to decide whether this
	 * running task already serves the same image.
	 */
	Object data;

	public BitmapWorkerTask(ImageWorker owner2, View view) {
		owner = owner2;
		imageViewRef = new WeakReference(view);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadBitmap(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (isCancelled() || owner.destroyed) {
			bitmap = null;
		}
		View v = (View) imageViewRef.get();
		if (this != ImageWorker.findTask(v))
			v = null;

		if (bitmap != null && v != null) {
			if (v instanceof ImageView) {
				// Fades from transparent to the bitmap over 200 ms, with the placeholder as the
				// background so it shows through during the fade.
				if (owner.crossFade) {
					Drawable[] drawables = new Drawable[2];
					drawables[0] = new ColorDrawable(
							android.graphics.Color.TRANSPARENT);
					drawables[1] = new BitmapDrawable(
							owner.context.getResources(), bitmap);
					TransitionDrawable transD = new TransitionDrawable(
							drawables);

					if (owner.placeholder != null)
						((ImageView) v)
								.setBackgroundDrawable(new BitmapDrawable(
										owner.context.getResources(),
										owner.placeholder));

					((ImageView) v).setImageDrawable(transD);
					transD.startTransition(200);
				} else
					((ImageView) v).setImageBitmap(bitmap);
			} else if (bitmap != null && v != null) {
				v.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			return;
		}
	}

	/**
	 * Each step checks again for cancellation, a detached view and a destroyed owner so abandoned
	 * loads stop early. Any Throwable, such as running out of memory, leaves bitmap null.
	 */
	private Bitmap loadBitmap(Object params[]) {

		data = params[0];
		String path = String.valueOf(data);
		Bitmap bitmap = null;

		try {
			if (owner.cache != null && !isCancelled()
					&& getAttachedView() != null && !owner.destroyed) {
				String key = owner.cache.getCachePath(path);
				bitmap = owner.decodeCachedBitmap(key);
			}
			if (bitmap == null && !isCancelled() && getAttachedView() != null
					&& !owner.destroyed) {

				bitmap = owner.fetchBitmap(params[0]);
			}
		} catch (Throwable e) {
			System.out.println("ImageWorker:Too big an image to decode");
			System.out.println("Exception= " + e);

		}
		if (bitmap != null) {
			if (owner.cache != null) {
				owner.cache.putBitmap(path, bitmap);
			}
		}
		return bitmap;
	}

	private View getAttachedView() {
		View view = (View) imageViewRef.get();
		// Paranoia check in case the AsyncDrawable was changed. . .
		if (this != ImageWorker.findTask(view))
			view = null;
		return view;
	}
}
