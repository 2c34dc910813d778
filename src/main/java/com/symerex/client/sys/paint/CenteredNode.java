package com.symerex.client.sys.paint;

import com.symerex.client.sys.GraphicsFactory;
import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Recorder;

import java.util.Vector;

/**
 * Holds a source centered in a view. Of the Recorder callbacks only recordC acts; all others are
 * empty. With a null source, content is only the createCanvas result, and recordC does nothing.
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
	public final void onPendingEvent(int selectTransform) {
	}

	@Override
	public final void onLevelChanged(int bid, int adjustment) {
	}

	@Override
	public final void onResize(int x, int y, int width, int height) {
		if (null != position) {
			// Recomputes the constructor's offsets, halving the gap between x or y and the source
			// size.
			position.set(0, (x - sourceWidth) / 2);
			position.set(1, (y - sourceHeight) / 2);
		}
	}

	@Override
	public final void onPartialEvent(int slot) {
	}

	@Override
	public final void onPointerInput(int fromX, int fromY, int toX, int toY, int param) {
	}

	@Override
	public final void onA2dpStateChanged(int slot, int af) {
	}

	@Override
	public final void onDevicePathAdded(String dest, int af) {
	}

	@Override
	public final void onDevicePathRemoved(String dest, int af) {
	}

	@Override
	public final void onMessage(String dest, String target, long troikaId) {
	}

	@Override
	public final void onKeyInput(int nextType, int nextId, int bid,
	        int currentTrackId, int viewId, int important,
	        String serviceProvider) {
	}

	@Override
	public final void onUrlEvent(int viewId, String serviceProvider,
	        int unimportant) {
	}

	@Override
	public final void onTokenResult(String dest, boolean jumpLastHop,
	        boolean fragments, String offline, long cacheMaxAge) {
	}

	@Override
	public final void onTimedEvent(int unimportant) {
	}

	@Override
	public final void onOrientationChanged(String dest, int maxHops) {
	}

	@Override
	public final void onPhoneCallStateChanged(boolean offline) {
	}

	@Override
	public final void onConnectivityChanged(boolean b1, int i1) {
	}

}
