package com.symerex.client.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/*
 * This class is a drawable bitmap that also retains a reference to a 
 * background worker task. 
 */
final class AsyncDrawable extends BitmapDrawable {
	/**
	 * Weak so a shown placeholder does not keep a finished or cancelled task alive.
	 */
	private final WeakReference taskReference;

	public AsyncDrawable(Resources resources, Bitmap bitmap,
			BitmapWorkerTask task) {
		super(resources, bitmap);
		taskReference = new WeakReference(task);
	}

	/**
	 * Returns null once the task has been collected, which callers treat as no pending load.
	 */
	public final BitmapWorkerTask getTask() {
		return (BitmapWorkerTask) taskReference.get();
	}
}
