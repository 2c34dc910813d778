/*
 * Supplies the Android side of the engine: fonts become AndroidFont, slots become BitmapSurface,
 * and every other object is handled as a Bitmap for sizing and decoding. beginDraw and endDraw
 * wrap a ReentrantLock, so each beginDraw must be matched by one endDraw on the same thread, and
 * the lock may be taken again by the thread that holds it.
 */
package com.symerex.client.sys.paint.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.symerex.client.sys.ItemHolder;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.Scheduler;
import com.symerex.client.sys.TextMetrics;
import com.symerex.client.sys.paint.AnimationEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapToolkit extends AnimationEngine {

	/** CanvasPainters share one clip stack, so the screen and buffers paint one at a time. */
	private final ReentrantLock drawLock = new ReentrantLock();

	public BitmapToolkit(Logger logger, Scheduler scheduler) {
	    super(logger, scheduler);
    }

	public final void beginDraw() {
		drawLock.lock();
	}

	public final void endDraw() {
		// ReentrantLock throws IllegalMonitorStateException when the calling thread does not hold
		// the lock.
		drawLock.unlock();
	}

	@Override
	public final TextMetrics createFont(String face, int color, int size,
			int style) {
		return new AndroidFont(face, color, size, style);
	}

	@Override
	public final TextMetrics createScaledFont(String face, int color, int size,
			int style, float widthScale) {
		return new AndroidFont(face, color, size, style, widthScale);
	}

	@Override
	public final ItemHolder createSlot(int width, int height) {
		// The toolkit passes itself to the surface.
		return new BitmapSurface(width, height, this);
	}

	@Override
	public final int widthOf(Object object) {
		// Any object that is not a Bitmap fails here with a ClassCastException.
		return ((Bitmap) object).getWidth();
	}

	@Override
	public final int heightOf(Object object) {
		return ((Bitmap) object).getHeight();
	}

	@Override
	public final Object decodeStream(InputStream binaryData) throws IOException {
		Bitmap result = null;
		try {
			// BitmapFactory returns null for data it cannot decode, and running out of memory
			// leaves result null as well, so both cases end in the same IOException.
			result = BitmapFactory.decodeStream(binaryData);
		} catch (OutOfMemoryError oome) {
		}
		if (null == result) {
			throw new IOException("could not decode stream");
		}
		return result;
	}
}
