/*
 * Immutable snapshot of playback: url, surface holder, video size, prepared, hasSource, playing
 * and position. Each with method returns a copy with one field changed. This lets
 * AndroidMediaPlayback swap whole snapshots under its monitor and compare a target snapshot with
 * the actual one.
 */
package com.symerex.client.sys.media;

import android.view.SurfaceHolder;

public final class PlayerState
{
  final AndroidDefaultPlayer player;
  public final String url;
  public final SurfaceHolder surfaceHolder;
  public final int width;
  public final int height;
  public final boolean prepared;
  public final boolean hasSource;
  public final boolean playing;
  public final int position;

  public PlayerState(AndroidDefaultPlayer player, String url, SurfaceHolder surfaceHolder, int width, int height, boolean prepared, boolean hasSource, boolean playing, int position)
  {
    this.player = player;
    this.url = url;
    this.surfaceHolder = surfaceHolder;
    this.width = width;
    this.height = height;
    this.prepared = prepared;
    this.hasSource = hasSource;
    this.playing = playing;
    this.position = position;
  }

  /**
   * A new url clears prepared and keeps every other field.
   */
  public final PlayerState withUrl(String url) {
    return new PlayerState(player, url, surfaceHolder, width, height, false, hasSource, playing, position);
  }

  public final PlayerState withSource() {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, true, playing, position);
  }

  public final PlayerState withPlaying(boolean playing) {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, hasSource, playing, position);
  }

  /**
   * Keeps player, surface holder and size, and clears url, prepared, source and playing; position
   * drops to zero.
   */
  public final PlayerState reset() {
    return new PlayerState(player, null, surfaceHolder, width, height, false, false, false, 0);
  }

  public final PlayerState withPosition(int position) {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, hasSource, playing, position);
  }
}
