/*
 * Hosts the app's drawn layer and an optional video view, and forwards Android view callbacks to
 * an AnimatedScreen renderer. dispatchDraw turns the canvas clip into a Rect, wraps child drawing
 * in the toolkit's beginDraw/endDraw, and stores the renderer's subtractClip result in frame
 * before the children draw. Size changes, touches and trackball events go to the renderer, so
 * setRenderer has to be called before those callbacks arrive. UI-thread work needs an Activity,
 * taken from the context or else from the weak reference set by setActivity. The code relies on
 * child order: index 0 is the paint layer, index 1 the video view, index 2 a second
 * PaintOpLayerView while video is present.
 */
package com.symerex.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.input.InputDispatcher;
import com.symerex.client.sys.media.PlaybackView;
import com.symerex.client.sys.paint.AnimatedScreen;
import com.symerex.client.sys.paint.Rect;
import com.symerex.client.sys.paint.ScreenRenderer;
import com.symerex.client.sys.paint.VideoRectListener;
import com.symerex.client.sys.paint.a.BitmapToolkit;
import com.symerex.client.sys.scheduler.UptimeScheduler;

import java.lang.ref.WeakReference;

public class AndroidScreen extends ViewGroup implements PlaybackView, ScreenRenderer,
        VideoRectListener {
    /**
     * Held weakly, so get() can return null once the Activity is gone; resolveLayer then returns
     * -4, while post2 and flush catch the exception and log it.
     */
    private WeakReference activityRef;

    /**
     * Where onLayout places the video child; null parks the video child as a 1x1 view at the
     * origin.
     */
    protected Rect videoRect;
    protected View videoView;
    /**
     * Replaced on every dispatchDraw by the renderer's subtractClip result for the current clip.
     */
    protected Paintable frame;

    /**
     * 2 while a video rect is set and the video surface is stacked above the paint layer,
     * otherwise 1; starts at 1 because the constructor adds only the paint layer.
     */
    protected int layerMode;
    /**
     * Returned by onCheckIsTextEditor, which the input method framework reads to decide whether
     * this view accepts text.
     */
    boolean editable;

    protected AnimatedScreen renderer;

    public final UptimeScheduler scheduler;
    public final BitmapToolkit renderContext;
    public final InputDispatcher touchHandler;

    /**
     * Focusable in touch mode so it can receive key and input-method events; blocking descendants
     * keeps focus on the screen itself rather than on a child layer. The paint layer added here
     * becomes child 0, which updateLayers casts to PaintOpLayerView.
     */
    public AndroidScreen(final Context context, final BitmapToolkit toolkit,
            final UptimeScheduler scheduler, InputDispatcher input) {
        super(context);
        this.scheduler = scheduler;
        this.renderContext = toolkit;
        this.touchHandler = input;
        setFocusableInTouchMode(true);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        layerMode = 1;
        addView(new PaintOpLayerView(context));
    }

    public void setActivity(final Activity activity) {
        activityRef = new WeakReference(activity);
    }

    public final int getLayerMode() {
        return layerMode;
    }

    /**
     * Finally blocks make refresh and endDraw run even when child drawing throws. The outer catch
     * then logs the error instead of letting it reach the framework, and a failure while logging
     * is ignored.
     */
    @Override
    public void dispatchDraw(final Canvas cv) {
        try {
            final android.graphics.Rect rc = cv.getClipBounds();
            final Rect bounds = new Rect(rc.left, rc.top, rc.right, rc.bottom);
            renderContext.beginDraw();
            try {
                frame = renderer.subtractClip(bounds);
                try {
                    super.dispatchDraw(cv);
                } finally {
                    renderer.refresh();
                }
            } finally {
                renderContext.endDraw();
            }
        } catch (Throwable t) {
            try {
                renderContext.platform.log("dispatchDraw", t);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Converts position and size to edges, e.g. (10, 20, 30, 40) invalidates left 10, top 20,
     * right 40, bottom 60 on every child.
     */
    @Override
    public final void invalidate2(final int x, final int y, final int w, final int h) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate(x, y, x + w, y + h);
        }
    }

    /**
     * With a rect, the video view takes the rect's size and the second surface gets layer 1 above
     * the paint layer at 0, giving mode 2. Without one, the video view shrinks to 1x1, the paint
     * layer gets -1 and the surface 0, giving mode 1. requestLayout makes onLayout place the
     * children again.
     */
    final void updateLayers(final Rect rc) {

        final PaintOpLayerView paintView = (PaintOpLayerView) getChildAt(0);

        if (videoView != null) {
            // Whenever videoView is set, the third child must be a PaintOpLayerView.
            final PaintOpLayerView videoSurf = (PaintOpLayerView) getChildAt(2);

            if (rc != null) {
                videoView.setLayoutParams(new LayoutParams(rc.width(), rc.height()));
                paintView.setLayer(0);
                videoSurf.setLayer(1);
                layerMode = 2;
            } else {
                videoView.setLayoutParams(new LayoutParams(1, 1));
                paintView.setLayer(-1);
                videoSurf.setLayer(0);
                layerMode = 1;
            }
        } else {
            layerMode = 1;
            paintView.setLayer(0);
        }

        requestLayout();
    }

    @Override
    public final View getView() {
        return videoView;
    }

    /**
     * Acts only when the video view sits at index 1. Clearing videoView before updateLayers sends
     * it down the branch with no video, which sets mode 1.
     */
    @Override
    public final void release() {
        if (getChildCount() > 1 && getChildAt(1) == videoView) {
            removeView(videoView);
            videoView = null;
            updateLayers(videoRect);
        }
    }

    /**
     * RectUpdate is posted, so the change is applied later on the UI thread rather than within
     * this call.
     */
    @Override
    public void setVideoRect(final Rect rect) {
        post(new RectUpdate(this, rect));
    }

    /*
     * InputMethod
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return editable;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        return new ScreenInputConnection(this, this);
    }

    /**
     * Children are measured with the parent's specs, but this view asks for the default display's
     * full size, limited by resolveSize to what the specs permit.
     */
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        measureChildren(wSpec, hSpec);
        final WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        final Display dpy = wm.getDefaultDisplay();
        setMeasuredDimension(resolveSize(dpy.getWidth(), wSpec),
                resolveSize(dpy.getHeight(), hSpec));
    }

    /**
     * cx and cy are the new size, i and j the old. With no earlier size (0) the change always
     * passes. Otherwise a landscape request accepts it only if the width did not shrink, and a
     * portrait request only if it did not grow; e.g. landscape, 800x480 turning into 480x800 gives
     * 480 >= 800, false, so the renderer keeps its size.
     */
    @Override
    protected void onSizeChanged(final int cx, final int cy, final int i, final int j) {
        final Context context = getContext();

        boolean allow = true;

        final Activity activity = (context instanceof Activity) ? (Activity) context
                : (Activity) activityRef.get();

        // Skip size changes that go against the requested orientation.
        if (i > 0 && j > 0) {
            switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                allow = cx >= i;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                allow = cx <= i;
                break;
            }
        }

        if (allow) {
            renderer.setSizeAndNotify(cx, cy, true);
        }
    }

    /**
     * Touches go through handleMotion and trackball events through handleTouch, both against the
     * current renderer.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return touchHandler.handleMotion(renderer, event);
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        return touchHandler.handleTouch(renderer, event);
    }

    /**
     * Each visible child other than the video view fills the whole view. childLeft and childTop
     * are only changed in the branch with a rect, so the 1x1 fallback always lands at (0, 0).
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        int childLeft = 0;
        int childTop = 0;
        final int next = getChildCount();
        for (int i = 0; i < next; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (child == videoView) {
                    if (videoRect != null) {
                        childLeft = videoRect.left;
                        childTop = videoRect.top;
                        child.layout(childLeft, childTop, videoRect.right, videoRect.bottom);
                    } else {
                        child.layout(childLeft, childTop, childLeft + 1, childTop + 1);
                    }
                } else {
                    child.layout(0, 0, width, height);
                }
            }
        }
    }

    /**
     * Used when a child is added without layout params, as with the paint layer in the
     * constructor, so such children fill the parent.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Pushes the current size at once without notifying; before the first layout pass getWidth and
     * getHeight are still 0.
     */
    public final void setRenderer(final AnimatedScreen arg0) {
        renderer = arg0;
        arg0.setSizeAndNotify(getWidth(), getHeight(), false);
    }

    /**
     * Applies the orientation and screen flags of the given mode on the UI
     * thread.
     * 
     * @return 0, or -4 when no Activity is available.
     */
    @Override
    public final int resolveLayer(final int flags, final Paintable paintable) {
        int status = 0;
        final Context context = getContext();
        final Activity activity = (context instanceof Activity) ? (Activity) context
                : (Activity) activityRef.get();
        if (activity != null) {
            int lockedOr;
            boolean locked;
            // The low two bits select the orientation: 1 landscape, 2 portrait, 3 unspecified, 0
            // no lock. On API 9 and later the sensor variants let the device flip within landscape
            // or portrait. Masks 0xc and 0x30 pass on further bits unchanged; e.g. flags 0x15 give
            // sensor landscape, locked, 0x4 and 0x10. A status of 0 only means the update was
            // queued.
            final int semantics = flags & 3;

            if (semantics != 0) {
                switch (semantics) {
                case 1:
                    lockedOr = Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case 2:
                    lockedOr = Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 3:
                    lockedOr = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    break;
                default:
                    throw new IllegalArgumentException("bad orientation");
                }
                locked = true;
            } else {
                lockedOr = 0;
                locked = false;
            }

            activity.runOnUiThread(new ScreenConfigUpdate(this, flags & 0xc,
                            activity, locked, lockedOr, flags & 0x30, paintable));

        } else {
            status = -4;
        }

        return status;
    }

    /**
     * Runs the given runnable on the UI thread.
     * <p>
     * Expects the context to be an Android Activity or have previously called
     * {@link #setActivity(Activity)}.
     */
    @Override
    public final void post2(final Runnable run) {
        // A null or cleared activityRef fails here with a NullPointerException, which is caught
        // and logged, so run is dropped.
        try {
            final Context context = getContext();
            final Activity activity = (context instanceof Activity) ? (Activity) context
                    : (Activity) activityRef.get();
            activity.runOnUiThread(run);
        } catch (Exception e) {
            scheduler.runtime.log(
                    "invokeLater: AndroidScreen needs Activity context", e);
        }
    }

    @Override
    public final void flush() {
        // ScreenAttacher is queued on the UI thread; without an Activity this fails the same way
        // as post2 and only logs.
        try {
            final Context context = getContext();
            final Activity activity = (context instanceof Activity) ? (Activity) context
                    : (Activity) activityRef.get();
            activity.runOnUiThread(new ScreenAttacher(this, activity));
        } catch (Exception e) {
            scheduler.runtime.log(
                    "mobiMakeCurrent: AndroidScreen needs Activity context", e);
        }

    }
}
