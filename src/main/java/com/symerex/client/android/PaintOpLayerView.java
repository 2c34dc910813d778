/*
 * A non-focusable view that paints its parent screen's current frame for one layer index, using a
 * hardware layer where the platform allows it.
 */
package com.symerex.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.paint.GraphicsContext;
import com.symerex.client.sys.paint.a.CanvasPainter;

public class PaintOpLayerView extends View {
	public PaintOpLayerView(Context context) {
		super(context);
		
		setFocusable(false);
		setFocusableInTouchMode(false);
		
		try {
			// Called through reflection, so a failure is ignored and the view keeps its default
			// layer type.
			getClass().getMethod("setLayerType",Integer.TYPE,Paint.class).invoke(this,View.LAYER_TYPE_HARDWARE,null);
		}
		catch (Exception e) {
		}
		
    	layer = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The parent must be an AndroidScreen, or this cast throws while drawing.
		AndroidScreen p = (AndroidScreen)getParent();
		
		Paintable paintable = p.frame;
		
		GraphicsContext gc = new CanvasPainter(p,canvas,layer,p.getLayerMode());
		
		try {
			paintable.paint(gc);
		}
		finally {
			// finishFrame runs even when paint throws.
			gc.finishFrame();
		}
	}
	
	/**
	 * A new layer index takes effect at the next onDraw, because nothing here invalidates the
	 * view.
	 */
	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	protected int layer;
}
