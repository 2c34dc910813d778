/*
 * Creates and inspects the drawing objects used elsewhere: fonts as TextMetrics, grids as IntGrid,
 * links as LinkNode, drawables as Paintable and canvases as SettablePainter. Some creators take an
 * existing Paintable and return a new one that is transformed, clipped or wrapped. The canvas
 * methods build a painter from a source object, text, a region, a list or nothing at all.
 * decodeInto hands decoded data to an ArrayFiller, while decodeStream returns its result as a
 * plain Object and may throw IOException.
 */
package com.symerex.client.sys;

import com.symerex.client.sys.paint.SettablePainter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public interface GraphicsFactory
{
	/**
	 * heightOf and widthOf take any Object rather than a typed image.
	 */
	int heightOf(Object value);
	Paintable createTransformed(Paintable source, int rotationDegrees, int x, int y, int width, int height, int offsetX, int offsetY);
	/**
	 * One more int than createTransformed: a rect, a tile size and an offset.
	 */
	Paintable createTransformedAlpha(Paintable source, int rotationDegrees, int x, int y, int width, int height, int offsetX, int offsetY, int flags);
	TextMetrics createFont(String family, int size, int style, int variant);
	IntGrid getMatrix(int id);
	LinkNode getLink(int id);
	int widthOf(Object obj);
	void linkAll(LinkNode[] nodes, IntGrid[] matrices);
	IntGrid createMatrix(int size, int[][] matrixData);
	TextMetrics createScaledFont(String familyName, int style, int variant, int scale, float scaleFactor);
	void decodeInto(byte[] bytes, int offset, int length, ArrayFiller filler);
	Object decodeStream(InputStream input) throws IOException;
	SettablePainter canvasOf(Object source);
	SettablePainter createCanvas();
	SettablePainter canvasText(TextMetrics font, String text, int lineHeight);
	SettablePainter canvasRegion(Paintable source, int x, int y, int width, int height);
	Paintable createShape(int srcX, int srcY, int tx, int ty);
	Paintable createPathShape(SettablePainter canvas, int[] colors, LinkNode[] links, int mode);
	int[] collectIndices(LinkNode[] nodes);
	SettablePainter canvasFor(Paintable source);
	ItemHolder createSlot(int width, int height);
	Paintable wrapShape(Paintable source, int tx, int ty, int width, int height);
	SettablePainter canvasFromList(Vector items);
}
