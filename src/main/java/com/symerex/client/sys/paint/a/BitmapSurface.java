/*
 * Wraps a bitmap as an item holder: setItem paints an item into it while holding the toolkit's
 * draw lock, and getItem returns a copy of the bitmap wrapped in an ObjectPainter.
 */
package com.symerex.client.sys.paint.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.symerex.client.sys.ItemHolder;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.paint.ObjectPainter;

public final class BitmapSurface implements ItemHolder {

	private BitmapToolkit toolkit;
	private Bitmap bitmap;

	public BitmapSurface(int width, int height, BitmapToolkit toolkit) {
		this.toolkit = toolkit;
		// RGB_565 has no alpha channel.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	}

	@Override
	public final void setItem(Paintable item) {
		// The item is painted once into the bitmap and is not kept.
		toolkit.beginDraw();
		try {
			CanvasPainter c = new CanvasPainter(toolkit, new Canvas(bitmap));
			item.paint(c);
			c.finishFrame();
		} finally {
			toolkit.endDraw();
		}
	}

	@Override
	public final Paintable getItem() {
		Bitmap result = null;
		// On out of memory the ObjectPainter gets a null bitmap instead of an error.
		try {
			result = Bitmap.createBitmap(bitmap);
		} catch (OutOfMemoryError oome) {
		}
		return new ObjectPainter(result);
	}
}
