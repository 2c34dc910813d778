/*
 * Playback handle that adds mute and detach to StoreHandle; AndroidMediaPlayback implements both
 * as empty methods.
 */
package com.symerex.client.sys.media;

import com.symerex.client.sys.StoreHandle;

public abstract interface PlaybackControl extends StoreHandle
{
  public abstract void setMuted(boolean muted);

  public abstract void detach();
}
