/*
 * Supplies the view that shows video and releases it; AndroidMediaPlayback casts that view to
 * SurfaceView.
 */
package com.symerex.client.sys.media;

import android.view.View;

public abstract interface PlaybackView
{
  public abstract View getView();

  public abstract void release();
}
