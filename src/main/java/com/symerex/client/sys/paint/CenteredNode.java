package com.symerex.client.sys.paint;

import com.symerex.client.sys.GraphicsFactory;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Recorder;

import java.util.Vector;

/**
 * Holds a source centered in a view. Of the Recorder callbacks only onResize acts; all others are
 * empty. With a null source, content is only the createCanvas result, and onResize does nothing.
 */
public final class CenteredNode implements Recorder {

	private final int sourceWidth;
	private final int sourceHeight;
	private final SettablePainter position;

	/** Paints the source image centered within the view. */
	public final Paintable content;

	public CenteredNode(GraphicsFactory factory, Object src, int viewWidth,
	        int viewHeight) {
		SettablePainter ident = factory.createCanvas();
		if (src == null) {
			sourceWidth = sourceHeight = 0;
			position = null;
			content = ident;
		} else {
			// With BitmapToolkit as the factory, these calls return the bitmap's width and height,
			// so src must then be a Bitmap.
			sourceWidth = factory.widthOf(src);
			sourceHeight = factory.heightOf(src);
			position = factory.canvasOf(src);
			// Center the source within the view.
			position.set(0, (viewWidth - sourceWidth) / 2);
			// Division truncates toward zero. View 100 and source 31 give 34. A source wider than
			// the view gets a negative offset, e.g. view 20 and source 31 give -5.
			position.set(1, (viewHeight - sourceHeight) / 2);
			// The createCanvas result is added before the positioned source.
			Vector items = new Vector();
			items.addElement(ident);
			items.addElement(position);
			content = factory.canvasFromList(items);
		}
	}

	@Override
	public final void onPendingEvent(int timestamp) {
	}

	@Override
	public final void onLevelChanged(int level, int timestamp) {
	}

	@Override
	public final void onResize(int width, int height, int screenId, int timestamp) {
		if (null != position) {
			// Recomputes the constructor's offsets, halving the gap between width or height and the
			// source size.
			position.set(0, (width - sourceWidth) / 2);
			position.set(1, (height - sourceHeight) / 2);
		}
	}

	@Override
	public final void onPartialEvent(int timestamp) {
	}

	@Override
	public final void onPointerInput(int code, int xCoord, int yCoord, int screenId, int timestamp) {
	}

	@Override
	public final void onA2dpStateChanged(int status, int timestamp) {
	}

	@Override
	public final void onDevicePathAdded(String type, int timestamp) {
	}

	@Override
	public final void onDevicePathRemoved(String type, int timestamp) {
	}

	@Override
	public final void onMessage(String header, String body, long timestamp) {
	}

	@Override
	public final void onKeyInput(int code, int value, int id,
	        int flags, int screenId, int timestamp,
	        String text) {
	}

	@Override
	public final void onUrlEvent(int code, String url,
	        int timestamp) {
	}

	@Override
	public final void onTokenResult(String error, boolean override,
	        boolean success, String token, long timestamp) {
	}

	@Override
	public final void onTimedEvent(int timestamp) {
	}

	@Override
	public final void onOrientationChanged(String orientation, int timestamp) {
	}

	@Override
	public final void onPhoneCallStateChanged(boolean result) {
	}

	@Override
	public final void onConnectivityChanged(boolean status, int timestamp) {
	}

}
