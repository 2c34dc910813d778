/*
 * Wraps an Android Paint built from a family name, color, size and style bits as a TextMetrics.
 * Ascent and descent come from the measured bounds of the glyphs "ghjk", while height comes from
 * the Paint's font metrics.
 */
package com.symerex.client.sys.paint.a;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.symerex.client.sys.TextMetrics;

final class AndroidFont implements TextMetrics {

	final Paint paint;
	final Paint.FontMetricsInt metrics;
	final int descent, ascent;

	/** Style bit 1 selects bold, bit 2 italic. */
	private static final Typeface createTypeface(String family, int style) {
		int flags = 0;
		if ((style & 1) != 0) {
			flags |= Typeface.BOLD;
		}
		if ((style & 2) != 0) {
			flags |= Typeface.ITALIC;
		}
		if ("monospace".equals(family)) {
			return Typeface.create(Typeface.MONOSPACE, flags);
		} else {
			// Any family other than "monospace" is looked up by name.
			return Typeface.create(family, flags);
		}
	}

	public AndroidFont(String family, int color, int size, int style,
			float fontStretch) {
		// The width scale is applied after the shared constructor has built the Paint.
		this(createTypeface(family, style), size, color, style);
		paint.setTextScaleX(fontStretch);
	}

	public AndroidFont(String family, int color, int size, int style) {
		this(createTypeface(family, style), size, color, style);
	}

	private AndroidFont(Typeface typeface, int size, int color, int style) {
		if (size < 0) {
			throw new IllegalArgumentException("invalid size");
		}
		Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.SUBPIXEL_TEXT_FLAG);
		// Style bit 4 selects underlining.
		if ((style & 4) != 0) {
			fontPaint.setUnderlineText(true);
		}
		fontPaint.setTypeface(typeface);
		// XOR flips the alpha byte, so 0x00ff0000 becomes opaque 0xffff0000 and an alpha of 0xff
		// becomes 0x00.
		fontPaint.setColor(0xff000000 ^ color);
		// Adjust the text size a few times so that the pixel height of
		// "ghjk" comes close to the requested size.
		int initialSize = size;
		Rect bounds = new Rect();
		for (int i = 0; i < 4; i++) {
			fontPaint.setTextSize(initialSize);
			fontPaint.getTextBounds("ghjk", 0, 4, bounds);
			int actualSize = bounds.bottom - bounds.top;
			int diff = size - actualSize;
			if (actualSize == size) {
				break;
			}
			// The int compound assignment truncates the step; e.g. size 20 measured as 24 gives
			// diff -4, so the next try uses 18.
			initialSize += diff * 0.5f;
		}
		// Taken from the last measurement, which can still differ from size if four tries did not
		// match it.
		ascent = -bounds.top;
		descent = bounds.bottom;
		paint = fontPaint;
		metrics = this.paint.getFontMetricsInt();
	}

	@Override
	final public int getDescent() {
		return descent;
	}

	@Override
	final public int getAscent() {
		return ascent;
	}

	@Override
	final public int getHeight() {
		// Includes leading, so it can exceed ascent plus descent.
		return metrics.descent - metrics.ascent + metrics.leading;
	}

	@Override
	final public int measureText(String text, int from, int until) {
		// Long text is measured in chunks of at most 256 characters.
		int result = 0;
		// The test is on until rather than the length; from 0 until 600 is measured as chunks of
		// 256, 256 and 88.
		if (until <= 256) {
			result += paint.measureText(text, from, until);
		} else {
			for (int i = from; i < until;) {
				int step = until - i > 256 ? 256 : until - i;
				result += paint.measureText(text, i, i + step);
				i += step;
			}
		}
		return result;
	}

}
