/*
 * Runnable that close() posts to the player's handler, so the playback's view is released on that
 * handler's thread.
 */
package com.symerex.client.sys.media;

final class CloseTask
  implements Runnable
{
  final AndroidMediaPlayback owner;

  CloseTask(AndroidMediaPlayback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run() {
    AndroidDefaultPlayer.trace();
    owner.view.release();
  }
}
