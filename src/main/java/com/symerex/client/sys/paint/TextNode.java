package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.TextMetrics;

/** Paints a range of a string with a font. */
public final class TextNode extends PointValue implements Paintable {

	TextMetrics font;
	String text;

	/* Start and end of the painted range of the text. */
	private int selectionStart, selectionEnd;

	/**
	 * The end is taken as given here; only set() clamps it to the text length.
	 */
	public TextNode(TextMetrics font, String text, int length) {
		this.font = font;
		this.text = text;
		selectionStart = 0;
		selectionEnd = length + 0;
	}

	@Override
	public final void paint(GraphicsContext c) {
		// A null text or an empty or inverted range paints nothing.
		if (text != null && selectionEnd > selectionStart) {
			c.drawString(font, offsetX, offsetY, text, selectionStart,
			        selectionEnd);
		}
	}

	@Override
	public final void set(int field, int value) {
		// Fields 12 to 16 read text.length(), so text must not be null when they are set. Values
		// are clamped into the text, e.g. "abc" with field 14 and value 9 gives the range 2 to 3.
		switch (field) {
		case 12: // range start
			selectionStart = Math.max(0, Math.min(value, text.length()));
			break;
		case 13: // range end
			selectionEnd = Math.max(0, Math.min(value, text.length()));
			break;
		case 14: // single character
			selectionStart = Math.max(0, Math.min(value, text.length() - 1));
			selectionEnd = selectionStart + 1;
			break;
		case 15: // start relative to the end
			selectionStart = Math.max(0, selectionEnd - value);
			break;
		case 16: // end relative to the start
			selectionEnd = Math.min(text.length(), selectionStart + value);
			break;
		default:
			super.set(field, value);
		}
	}

}
