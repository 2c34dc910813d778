/*
 * Hosts one SurfaceView in a RelativeLayout; the surface and the player are static, so one video
 * surface moves between instances. setPlayer hands the player this view's layout size, takes the
 * surface from any other host and adds it as the only child. The holder callbacks record the
 * surface size and post a SurfaceLayoutTask; the relayout that follows has onMeasure fit a size to
 * the surface aspect ratio and onLayout center the surface in it or, in full screen, offset it to
 * the screen origin. setFullScreen switches the layout params between a captured window frame and
 * the remembered layout size.
 */
package com.symerex.client.ui.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.symerex.client.sys.StoreHandle;
import com.symerex.client.sys.media.PlaybackView;

public class AndroidMobiVideoView extends RelativeLayout implements SurfaceHolder.Callback, PlaybackView {

    private static StoreHandle player = null;
    private static boolean videoReady = false;
    /**
     * Created by the first instance and reused by all later ones, so it may already belong to
     * another host when setPlayer runs.
     */
    private static SurfaceView surfaceView = null;
    /**
     * Static, so it reflects the last create or destroy event seen by any registered instance.
     */
    private static boolean surfaceReady = false;
    /**
     * Zero until the first surfaceChanged, which leaves onMeasure's aspect correction off.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private boolean fullScreen;
    /**
     * Starts from the XML layout_width and layout_height, then onMeasure overwrites it with the
     * measured size while not in full screen; setPlayer and setFullScreen(false) read it.
     */
    private int layoutWidth;
    private int layoutHeight;
    private int fullScreenWidth;
    private int fullScreenHeight;
    /**
     * Captured on the first switch to full screen and reused afterwards, so later changes to the
     * window frame are not picked up.
     */
    private Rect fullScreenRect;
    private Display display;
    
    public AndroidMobiVideoView(Context context) {
        this(context, null);
    }

    public AndroidMobiVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The aspect-fit size from onMeasure that onLayout reads; both zero mean no fit has been
     * computed.
     */
    int measuredWidth = 0;
    int measuredHeight = 0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Children are just made to fill our space.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        // Measure ourselves to match the aspect ratio
        measuredWidth = getDefaultSize(surfaceWidth, widthMeasureSpec);
        measuredHeight = getDefaultSize(surfaceHeight, heightMeasureSpec);
        
        Log.i("AndroidMobiVideoView", "onMeasure: " + measuredWidth + "x" + measuredHeight);
        Log.i("AndroidMobiVideoView", "video: " + surfaceWidth + "x" + surfaceHeight);

        // only correct once the video size is known
        if( surfaceWidth > 0 && surfaceHeight > 0 ){
        	// compare the aspect ratios
	        if (surfaceWidth*measuredHeight > measuredWidth*surfaceHeight)	{
	            // The ratios are compared by cross-multiplying to avoid division; e.g. a 1920x1080
	            // surface in 1000x1000 gives 1920000 > 1080000, so the height becomes
	            // 1000*1080/1920 = 562.
	            Log.i("AndroidMobiVideoView", "image too tall, correcting");
	            // too tall, decrease height
	            measuredHeight = (measuredWidth*surfaceHeight)/surfaceWidth;
	        }
	        else if (surfaceWidth*measuredHeight < measuredWidth*surfaceHeight)	{
	            // E.g. a 1080x1920 surface in 1000x1000 gives 1000*1080/1920 = 562 as the width.
	            Log.i("AndroidMobiVideoView", "image too wide, correcting");
	            // too wide, decrease width
	            measuredWidth = (measuredHeight*surfaceWidth)/surfaceHeight;
	        }
	        else	{
	            Log.i("AndroidMobiVideoView", "aspect ratio is correct: " +
	                               measuredWidth+"/"+measuredHeight+"="+
	                               surfaceWidth+"/"+surfaceHeight);
	        }
        }
        
        // Measure this view layout
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view itself still takes the full spec size; the fitted size only shrinks the surface
        // inside it in onLayout.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        
        // Set destination width and height
        this.setMeasuredDimension(width, height);
        
        // Outside full screen, overwrites the XML sizes that setPlayer and setFullScreen(false) read.
        if (!fullScreen) {
            layoutWidth = width;
            layoutHeight = height;
        }
    }

    public AndroidMobiVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // getLayoutDimension keeps MATCH_PARENT and WRAP_CONTENT as their negative constants
            // rather than pixel sizes, and MATCH_PARENT is the default for a missing attribute.
            int[] systemAttrs = {android.R.attr.layout_width, android.R.attr.layout_height};
            TypedArray a = context.obtainStyledAttributes(attrs, systemAttrs);
            layoutWidth = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutHeight = a.getLayoutDimension(1, ViewGroup.LayoutParams.MATCH_PARENT);
            a.recycle();
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        
        Log.i("AndroidMobiVideoView", "initMobiVideoView DONE ");

        // Every instance adds itself as a callback on the shared holder, so surface events reach
        // each registered host.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            Log.i("AndroidMobiVideoView", "m_videoView = new SurfaceView ");
        }
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public final android.view.View getView() {
        // Returns the shared SurfaceView, not this layout.
        return surfaceView;
    }

    @Override
    public final void release() {
        Log.i("AndroidMobiVideoView", " mobivideo view remove video called ");
        // Unregisters this host's callback before taking the surface out of this layout.
        surfaceView.getHolder().removeCallback(this);
        this.removeView(surfaceView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        Log.i("AndroidMobiVideoView", " ON LAY OUT CALLED ");

        int childCount = getChildCount();
        // No child means setPlayer has not added the surface here yet; more than one child throws
        // because the layout is built for the surface alone.
        if (childCount == 0) {
            Log.i("AndroidMobiVideoView", " ON LAY OUT CALLED: NO VIDEOVIEW SURFACEVIEW ");
        } else if (childCount > 1) {
            throw new IllegalStateException("Cannot contain more than 1 video, count = " + childCount);
        } else {
            int width = right - left;
            int height = bottom - top;
            View surface = getChildAt(0);
            int surfaceWidth = width;
            int surfaceHeight = height;
            // In full screen the surface is moved by minus the view's screen position, e.g. a view
            // at screen (0, 75) lays the surface out at (0, -75, width, height).
            if (fullScreen) {
                int[] pos = new int[2];
                getLocationOnScreen(pos);
                int dx = pos[0];
                int dy = pos[1];
                assert (width == fullScreenWidth);
                assert (height == fullScreenHeight);

                // offset the surface
                surface.layout(-dx, -dy, surfaceWidth, surfaceHeight);
            } else {
                // The surface fills the view when the fit equals the view size or none exists;
                // otherwise the margins are split evenly, e.g. a 1000x1000 view with a 1000x562
                // fit gets ymargin 438 and bounds (0, 219, 1000, 781).
                if (width == measuredWidth && height == measuredHeight || measuredWidth == 0 && measuredHeight == 0) {
                    surface.layout(0, 0, surfaceWidth, surfaceHeight);
                } else {
                    int xmargin = (width - measuredWidth);
                    int ymargin = (height - measuredHeight);
                    surface.layout(xmargin / 2, ymargin / 2, width - (xmargin / 2), height - (ymargin / 2));
                }
            }
        }
    }

    /**
     * Set the player that this view will be showing
     * @param player the player
     */
    public void setPlayer(StoreHandle player) {
        // The static field means the last call sets the player for every instance; the size passed
        // may still be a MATCH_PARENT or WRAP_CONTENT constant if onMeasure has not run.
        AndroidMobiVideoView.player = player;
        Log.i("AndroidMobiVideoView", " SET PLAYER " + player);
        if (player != null) {
            player.setVideoSize(layoutWidth, layoutHeight);
            player.setView(this);
        }

        surfaceView.getHolder().addCallback(this);

        // First, remove the surfaceView from its parent if we are not it
        AndroidMobiVideoView parent = (AndroidMobiVideoView) surfaceView.getParent();
        // A View can have only one parent, so the surface is detached from another host before
        // addView.
        if (parent != null && parent != this) {
            Log.i("AndroidMobiVideoView", " SURFACE VIEW HAS PARENT !!!" + surfaceView.getParent());
            parent.removeView(surfaceView);
        }

        // Next, if our child count is zero,
        if (getChildCount() == 0) {
            Log.i("AndroidMobiVideoView", " CHILD COUNT = " + getChildCount());
            // Add the surfaceview
            this.addView(surfaceView, 0);
            Log.i("AndroidMobiVideoView", " ADD VIDEO VIEW DONE ");
        }
        Log.i("AndroidMobiVideoView", " SET PLAYER DONE ");
    }

    /**
     * Set full-screen to true/false
     */
    public void setFullScreen(boolean fullScreen) {
        // The cast requires RelativeLayout params, so the parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        this.fullScreen = fullScreen;
        if (fullScreen) {
            if (this.fullScreenRect == null) {
                this.fullScreenRect = new Rect();
                getWindowVisibleDisplayFrame(fullScreenRect);
                fullScreenWidth = fullScreenRect.width();
                fullScreenHeight = fullScreenRect.height();
            }
            lp.width = fullScreenWidth;
            lp.height = fullScreenHeight;
        } else {
            // Restores the last size measured outside full screen, or the XML size if no measure
            // has run yet.
            lp.width = layoutWidth;
            lp.height = layoutHeight;
        }
        setLayoutParams(lp);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int w, int h) {
    	// The size is stored before the posted relayout, so the next onMeasure sees it.
    	this.surfaceWidth = w;
        this.surfaceHeight = h;
        Log.i("AndroidMobiVideoView", "Width = " + w + "x Height = " + h);
        
    	// Now that resolution is known, re-layout
    	// We need to keep existing video size, but re-aspect ratio
    	post(new SurfaceLayoutTask(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Log.i("AndroidMobiVideoView", "surfaceCreated in mobivideoview ");
        // Only the static flag changes; no layout is requested on creation.
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        Log.i("AndroidMobiVideoView", "surfaceDestroyed in mobivideoview ");
        surfaceReady = false;
    }
}
