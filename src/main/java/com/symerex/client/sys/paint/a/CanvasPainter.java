/*
 * Implements EnginePainter on an Android Canvas, keeping an origin translation and a clip stack in
 * a static RectPool that all instances share. Clip calls push and pop rectangles in canvas
 * coordinates. Each draw call pushes its own bounds, draws the intersection and pops. With a
 * screen, setClip counts layers up to maxDepth minus one, and drawing happens only while that
 * count equals this painter's layer. Off-screen painters use layer 0 and never advance, so they
 * always draw.
 */
package com.symerex.client.sys.paint.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.symerex.client.android.AndroidScreen;
import com.symerex.client.sys.TextMetrics;
import com.symerex.client.sys.paint.AnimationEngine;
import com.symerex.client.sys.paint.EnginePainter;
import com.symerex.client.sys.paint.RectPool;

public final class CanvasPainter extends EnginePainter {

	/**
	 * Static, so constructing any painter resets the root rectangle of the stack every painter
	 * uses.
	 */
	private static RectPool pool = new RectPool();

	Rect sourceRect = new Rect();
	Rect destRect = new Rect();

	/** Null when painting off screen. */
	private final AndroidScreen screen;

	public int translateX, translateY;

	public Canvas canvas;

	public final int layer;
	public final int maxDepth;

	private int depth2;
	public Paint paint;

	public CanvasPainter(AndroidScreen screen, Canvas canvas, int layer,
			int maxDepth) {
		// The screen's renderContext serves as the engine.
		this(screen, screen.renderContext, canvas, layer, maxDepth);
	}

	public CanvasPainter(AnimationEngine engine, Canvas canvas) {
		this(null, engine, canvas, 0, 1);
	}

	private CanvasPainter(AndroidScreen screen, AnimationEngine engine,
			Canvas canvas, int layer, int maxDepth) {
		super(engine);
		this.screen = screen;
		this.canvas = canvas;
		this.layer = layer;
		// Stored as the highest layer index setClip can reach; maxDepth 3 allows layers 0 to 2.
		this.maxDepth = maxDepth - 1;
		depth2 = 0;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

		// Use the canvas clip bounds as the root clip.
		android.graphics.Rect bound = canvas.getClipBounds();
		// The bounds are converted to left, top, width and height.
		pool.setRootRect(bound.left, bound.top, bound.right - bound.left,
		        bound.bottom - bound.top);
	}

	/** Whether the current layer is the one this painter draws. */
	private boolean isCurrent() {
		return layer == depth2;
	}

	@Override
	public final boolean clipRect(int left, int top, int width, int height) {
		// The translation is added so the stack holds canvas coordinates; callers pair every
		// clipRect with restore, whatever it returns.
		return pool.pushIntersection(translateX + left, translateY + top, width,
		        height);
	}

	@Override
	public final void restore() {
		pool.popRect();
	}

	@Override
	public final com.symerex.client.sys.paint.Rect getClip() {
		return pool.peekRect();
	}

	@Override
	public final int getOriginX() {
		return translateX;
	}

	@Override
	public final int getOriginY() {
		return translateY;
	}

	@Override
	public final void setOrigin(int originX, int originY) {
		translateX = originX;
		translateY = originY;
	}

	@Override
	public final void fillRect(int color, int left, int top, int width,
			int height) {
		if (isCurrent()) {
			if (pool.pushIntersection(translateX + left, translateY + top,
			        width, height)) {
				com.symerex.client.sys.paint.Rect bounds = pool.peekRect();
				paint.setColor(color);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(bounds.left, bounds.top, bounds.right,
				        bounds.bottom, paint);
				// Color is reset to opaque black after each fill.
				paint.setColor(0xff000000);
			}
			// Popped even when the intersection was empty, to balance the push.
			pool.popRect();
		}
	}

	@Override
	public final void drawObject(Object object, int left, int top) {
		if (isCurrent()) {
			Bitmap image = (Bitmap) object;
			int width = image.getWidth(), height = image.getHeight();
			if (pool
			        .pushIntersection(translateX + left, translateY + top, width,
			                height)) {
				com.symerex.client.sys.paint.Rect bounds = pool.peekRect();
				destRect.left = bounds.left;
				destRect.top = bounds.top;
				destRect.right = bounds.right;
				destRect.bottom = bounds.bottom;
				// The source rectangle is the clipped area relative to the bitmap's corner; e.g.
				// bitmap at x 100 and clip left 120 gives source left 20 and destination left 120.
				sourceRect.left = bounds.left - (translateX + left);
				sourceRect.top = bounds.top - (translateY + top);
				sourceRect.right = bounds.right - (translateX + left);
				sourceRect.bottom = bounds.bottom - (translateY + top);
				canvas.drawBitmap(image, sourceRect, destRect, null);
			}
			pool.popRect();
		}
	}

	@Override
	public final void drawString(TextMetrics font, int left, int top,
			String text, int begin, int end) {
		if (isCurrent()) {
			AndroidFont androidFont = (AndroidFont) font;
			// Text is clipped by the Canvas itself to the top pool rectangle; save and restore
			// leave the Canvas clip as it was.
			canvas.save(Canvas.CLIP_SAVE_FLAG);
			com.symerex.client.sys.paint.Rect bounds = pool.peekRect();
			canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
			// top is passed as the Canvas baseline y.
			canvas.drawText(text, begin, end, translateX + left, translateY + top,
					androidFont.paint);
			canvas.restore();
		}
	}

	@Override
	public final void setClip(int left, int top, int width, int height) {
		// Advance to the next layer when painting to the screen.
		if (null != screen) {
			// The arguments are ignored; each call moves one layer on, capped at maxDepth, e.g.
			// with a cap of 2: 0, 1, 2, 2.
			depth2 = Math.min(depth2 + 1, maxDepth);
		}
	}

	@Override
	public final void translate(int x, int y) {
		// Adds to the current origin, whereas setOrigin replaces it.
		translateX += x;
		translateY += y;
	}

}
