package com.symerex.client.sys.media;

import android.view.SurfaceHolder;

/**
 * Immutable snapshot of player progress. Each with-method returns a changed copy.
 */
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

  public PlayerState(AndroidDefaultPlayer paramNativeMedia, String paramString, SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt3)
  {
    player = paramNativeMedia;
    url = paramString;
    surfaceHolder = paramSurfaceHolder;
    width = paramInt1;
    height = paramInt2;
    prepared = paramBoolean1;
    hasSource = paramBoolean2;
    playing = paramBoolean3;
    position = paramInt3;
  }

  public final PlayerState withUrl(String paramString) {
    // Changing the URL always clears prepared.
    return new PlayerState(player, paramString, surfaceHolder, width, height, false, hasSource, playing, position);
  }

  public final PlayerState withSource() {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, true, playing, position);
  }

  public final PlayerState withPlaying(boolean paramBoolean) {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, hasSource, paramBoolean, position);
  }

  public final PlayerState reset() {
    // Keeps the holder and size. Clears the URL and flags, and rewinds the position to 0.
    return new PlayerState(player, null, surfaceHolder, width, height, false, false, false, 0);
  }

  public final PlayerState withPosition(int paramInt) {
    return new PlayerState(player, url, surfaceHolder, width, height, prepared, hasSource, playing, paramInt);
  }
}
