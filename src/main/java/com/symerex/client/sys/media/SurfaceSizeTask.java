/*
 * Runs on the handler that AndroidMediaPlayback.setVideoSize posts to. It fixes the surface size,
 * then records the new width and height in the owner's state.
 */
package com.symerex.client.sys.media;

import android.view.SurfaceHolder;

final class SurfaceSizeTask
  implements Runnable
{
  final AndroidMediaPlayback owner;
  final SurfaceHolder holder;
  final int width;
  final int height;

  SurfaceSizeTask(AndroidMediaPlayback owner, SurfaceHolder holder, int width, int height)
  {
    this.owner = owner;
    this.holder = holder;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void run() {
    // A null holder does nothing.
    if (holder != null) {
      try {
        holder.setFixedSize(width, height);
        // The state is rebuilt with the new size and prepared false; if setFixedSize throws, the
        // state keeps its old size.
        PlayerState current = owner.state;
        owner.state = new PlayerState(current.player, current.url, current.surfaceHolder, width, height, false, current.hasSource, current.playing, current.position);
      }
      catch (Exception e)
      {
        String message = "set fixed size error " + e.getMessage();
        AndroidDefaultPlayer.trace();
      }

      String message = "NATIVE: set fixed size: " + width + "x" + height;
      AndroidDefaultPlayer.trace();
    }
  }
}
