package com.symerex.client.sys.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.StoreHandle;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Drives one Android MediaPlayer towards a requested PlayerState. `targetState` holds what callers
 * asked for and `state` holds what the player has reached. A watcher thread started in the
 * constructor reports stalls and the start of playback.
 */
public final class AndroidMediaPlayback implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, PlaybackControl
{
  final AndroidDefaultPlayer player;
  final MediaPlayer mediaPlayer;
  private boolean closed;
  final ObjectListener events;
  private PlayerState targetState;
  PlayerState state;
  private boolean pendingSeek;
  private StoreHandle handle = null;
  PlaybackView view = null;
  int volume;
  private MediaPolicy policy = null;

  public AndroidMediaPlayback(AndroidDefaultPlayer paramNativeMedia, String paramString, ObjectListener paramEventTarget, MediaPolicy paramMediaOption, PlaybackView paramAudioOrVideoPlayer, StoreHandle paramHandle)
  {
    player = paramNativeMedia;
    volume = 100;

    AndroidDefaultPlayer.trace();
    events = paramEventTarget;

    this.handle = paramHandle;
    this.view = paramAudioOrVideoPlayer;
    this.policy = paramMediaOption;

    mediaPlayer = new MediaPlayer();
    // Real state starts empty and the target holds the URL with hasSource set. The first syncState
    // therefore resets the player and begins preparing.
    state = new PlayerState(paramNativeMedia, null, null, 0, 0, false, false, false, 0);

    targetState = new PlayerState(paramNativeMedia, paramString, null, 0, 0, false, true, false, 0);
    try {
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnInfoListener(this);

      syncState();
      new Thread(this).start();
    }
    catch (Exception localSecurityException) {
      paramEventTarget.onKey(this.handle, localSecurityException.toString());
    }
  }

  @Override
  public final void detach()
  {
  }

  @Override
  public final void setMuted(boolean isMuted)
  {
  }

  // Moves the real player one step towards the target state.
  private synchronized void syncState()
    throws IOException
  {
    // A URL change always rebuilds the player from scratch. While a call is in progress,
    // `state.url` stays null, so a later syncState retries the whole setup.
    if (state.url != targetState.url) {
      AndroidDefaultPlayer.trace();
      state = state.reset();
      mediaPlayer.reset();
      if (targetState.hasSource) {
        String str = targetState.url;

        events.onRenamed(handle, str);

        mediaPlayer.setDataSource(player.context, Uri.parse(str));
        // Stream type 3 is AudioManager.STREAM_MUSIC.
        mediaPlayer.setAudioStreamType(3);
        AndroidDefaultPlayer.trace();
        if (!player.deviceInfo.isInCall())
        {
          mediaPlayer.prepareAsync();
          state = state.withUrl(str);
        }
        else
        {
          events.onRenamed(handle, "call in progress - won't prepare");
        }
      }
    } else if ((state.hasSource) && (targetState.playing != state.playing)) {
      AndroidDefaultPlayer.trace();
      if (targetState.playing) {
        // A pending position is sought before starting. onSeekComplete calls syncState again, and
        // with positions now equal it reaches the start branch.
        if (targetState.position != state.position) {
          int i = targetState.position;

          events.onRenamed(handle, "seekTo " + i);

          mediaPlayer.seekTo(i);
          AndroidDefaultPlayer.trace();
          state = state.withPosition(i);
        } else if (!player.deviceInfo.isInCall()) {
          applyVolume();

          events.onRenamed(handle, "starting");

          mediaPlayer.start();
          AndroidDefaultPlayer.trace();
          state = state.withPlaying(true);
          pendingSeek = false;
        } else {
          events.onRenamed(handle, "call in progress - won't start");
        }
      } else if (mediaPlayer.getDuration() > 0) {
        events.onRenamed(handle, "pausing");

        mediaPlayer.pause();

        int j = mediaPlayer.getCurrentPosition();

        state = state.withPlaying(false);
        targetState = targetState.withPosition(j);
        state = state.withPosition(j);
        AndroidDefaultPlayer.trace();
      } else {
        events.onRenamed(handle, "stopping");

        mediaPlayer.stop();
        AndroidDefaultPlayer.trace();
        state = state.reset();
        targetState = targetState.reset();
      }
    }
  }

  // Watches the playback position to report stalls and the start of playback.
  @Override
  public final void run() {
    // awaitingProgress is set until the position is first seen to move after a start or a stall.
    // Each such move fires onClosed once.
    boolean awaitingProgress = false;
    long lastProgressTime = 0L;
    int lastPosition = 0;
    long nextCheck = 0L;
    while (true) {
      boolean startedPlaying = false;
      long now;
      try {
        int stallTime;
        synchronized (this) {
          if (closed) {
            return;
          }
          // The thread sleeps until start, stop, pause or close calls notifyAll. nextCheck is
          // zeroed so the next pass takes a fresh baseline.
          if (!targetState.playing || !state.hasSource) {
            wait();
            nextCheck = 0L;
            continue;
          }
          now = SystemClock.uptimeMillis();
          if (now < nextCheck) {
            wait(nextCheck - now);
            continue;
          }
          int currentPosition = mediaPlayer.getCurrentPosition();
          // The first sample only takes a baseline and checks again 5 ms later. The `continue`
          // skips the usual 1000 ms step.
          if (nextCheck == 0L) {
            awaitingProgress = true;
            lastPosition = currentPosition;
            lastProgressTime = now;
            nextCheck = 5L + now;
            continue;
          }
          if (currentPosition != lastPosition) {
            if (awaitingProgress) {
              awaitingProgress = false;
              startedPlaying = true;
            }
            stallTime = -1;
            lastPosition = currentPosition;
            lastProgressTime = now;
          } else {
            // This is the time since the position last moved, e.g. 2500 ms is reported as 2
            // seconds. A gap under 1000 ms is reported as 0.
            stallTime = (int) (now - lastProgressTime);
            awaitingProgress = true;
          }
        }
        // Listeners are called outside the monitor so callbacks cannot block the lock.
        if (stallTime > 0) {
          events.onIndex(handle, stallTime / 1000);
        }
        if (startedPlaying) {
          System.out.println("***onPlaying****");
          events.onClosed(handle);
        }
      }
      catch (Throwable localThrowable) {
        player.logger.log("media.run", localThrowable);
        return;
      }
      nextCheck = 1000L + now;
    }
  }

  @Override
  public final String toString()
  {
    return "AndroidMedia.Playback." + hashCode();
  }

  @Override
  public final int getTime() {
    return pendingSeek ? targetState.position : mediaPlayer.getCurrentPosition();
  }

  @Override
  public final int getVolume() {
    return volume;
  }

  @Override
  public final void setTime(int paramInt) {
    synchronized (this) {
      // A seek goes straight to the player only while playing. Otherwise it is kept in the target
      // and applied before the next start.
      if (state.playing) {
        mediaPlayer.seekTo(paramInt);
      } else {
        targetState = targetState.withPosition(paramInt);
        pendingSeek = true;
      }
    }
  }

  @Override
  public final synchronized void setVolume(int paramInt)
  {
    // Volume changes after close are ignored.
    if (!closed) {
      volume = paramInt;
      applyVolume();
    }
  }

  @Override
  public final void start() {
    AndroidDefaultPlayer.trace();
    try {
      boolean bool;
      synchronized (this) {
        // Starting twice is a no-op. The resume position and policy are read fresh on every start.
        if (targetState.playing) {
          AndroidDefaultPlayer.trace();
          return;
        }

        targetState = targetState.withSource().withPlaying(true).withPosition(AndroidMediaPlayerManager.getResumePosition());

        policy = AndroidMediaPlayerManager.getMediaPolicy();
        syncState();

        bool = state.hasSource;

        notifyAll();
      }
      // onOpened fires here only if the source was already prepared. Otherwise onPrepared fires
      // it.
      if (bool)
        events.onOpened(handle);
    }
    catch (Exception localException) {
      handleError(localException.toString());
    }
  }

  @Override
  public final void stop() {
    // Pauses or stops playback and reports onCleared. pause() does the same but reports onSynced.
    AndroidDefaultPlayer.trace();
    try {
      synchronized (this) {
        if (!targetState.playing) {
          return;
        }
        targetState = targetState.withPlaying(false);
        syncState();

        notifyAll();
      }
      events.onCleared(handle);
    }
    catch (Exception localException)
    {
      handleError(localException.toString());
    }
  }

  @Override
  public final void pause() {
    AndroidDefaultPlayer.trace();
    try {
      synchronized (this) {
        if (!targetState.playing) {
          return;
        }
        targetState = targetState.withPlaying(false);
        syncState();

        notifyAll();
      }
      events.onSynced(handle);
    }
    catch (Exception localException)
    {
      handleError(localException.toString());
    }
  }

  @Override
  public final void resume() {
    AndroidDefaultPlayer.trace();
    // After the surface was destroyed, clearing the real state forces syncState to re-prepare the
    // source on the new surface.
    try
    {
      synchronized (this) {
        if (AndroidDefaultPlayer.surfaceLost) {
          state = state.reset();
          AndroidDefaultPlayer.surfaceLost = false;
          AndroidDefaultPlayer.trace();
        }
        if (!targetState.playing) {
          targetState = targetState.withPlaying(true);
          syncState();

          notifyAll();
        }
      }
    }
    catch (Exception localException) {
      handleError(localException.toString());
    }
  }

  @Override
  public final void close() {
    AndroidDefaultPlayer.trace();
    AndroidDefaultPlayer.surfaceLost = false;
    boolean bool;
    String url;
    synchronized (this) {
      // Close runs once. The state is captured under the lock, and the player is released and
      // listeners are called outside it.
      if (closed) {
        return;
      }
      closed = true;
      bool = (targetState.playing) && (state.hasSource);
      url = state.url;
      targetState = targetState.withUrl(null);
      state = state.withUrl(null);

      notifyAll();
    }
    try {
      try {
        // reset is only attempted when a URL was set. release always runs.
        if (url != null) {
          mediaPlayer.reset();
        }
      } finally {
        mediaPlayer.release();
      }
    }
    catch (Throwable localThrowable1)
    {
      player.logger.log("media.close", localThrowable1);
    }

    if (view.getView() != null) ((SurfaceView)view.getView()).getHolder().removeCallback(this);

    if (AndroidMediaPlayerManager.releasesViewOnClose())
      player.handler.post(new CloseTask(this));
    synchronized (player) {
      // The manager's current playback is cleared only if it still points here.
      if (player.playback == this) {
        player.playback = null;
      }
    }

    try {
      try {
        // onCleared fires only if playback was active. onError always fires as the final close
        // event.
        if (bool) {
          events.onCleared(handle);
        }
      } finally {
        events.onError(handle);
      }
    } catch (Throwable localThrowable2) {
      player.logger.log("media.close", localThrowable2);
    }
  }

  @Override
  public final boolean play(String paramString, MediaPolicy paramMediaOption) {
    return false;
  }

  @Override
  public final synchronized boolean isPlaying() {
    // Any exception from the player counts as not playing.
    boolean bool = false;
    try {
      bool = mediaPlayer.isPlaying();
    }
    catch (Exception localException) {
    }
    return bool;
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    events.onRenamed(handle, "onVideoSizeChanged " + paramInt1 + "x" + paramInt2);

    String str = "onVideoSizeChanged 2 " + paramInt1 + "x" + paramInt2;
    AndroidDefaultPlayer.trace();
    try
    {
      synchronized (this) {
        // A zero width or height means there is no video. The surface is left alone and screen-on
        // is turned off.
        if ((paramInt1 > 0) && (paramInt2 > 0)) {
          if ((paramInt1 == state.width) && (paramInt2 == state.height)) {
            AndroidDefaultPlayer.trace();
            return;
          }
          if ((this.policy != null) && (this.policy.options != null))
          {
            str = " option policy is " + this.policy.options[0][0];
            AndroidDefaultPlayer.trace();
          }
          // A KeepAspectRatio policy whose JSON sets Video_KeepAspectRatio to false returns from
          // the whole method. The surface is not resized and onRange is not sent. Unparsable JSON
          // falls through to resizing.
          if ((this.policy != null) && (this.policy.options != null) && this.policy.options[0][0].equalsIgnoreCase("CSI_Policy_KeepAspectRatio")) {
            try {
              JSONObject localJSONObject = new JSONObject(this.policy.options[0][1]);
              boolean bool = localJSONObject.getBoolean("Video_KeepAspectRatio");
              str = " CSI_Policy_KeepAspectRatio set Video_KeepAspectRatio = " + bool;
              AndroidDefaultPlayer.trace();

              if (!bool) {
                AndroidDefaultPlayer.trace();
                return;
              }
            } catch (Exception localException) {
              localException.printStackTrace();
            }
          }

          AndroidDefaultPlayer.trace();

          setVideoSize(paramInt1, paramInt2);
        }
      }

      if ((paramInt1 > 0) && (paramInt2 > 0)) {
        events.onRange(handle, paramInt1, paramInt2);
        paramMediaPlayer.setScreenOnWhilePlaying(true);
      } else {
        paramMediaPlayer.setScreenOnWhilePlaying(false);
      }
    }
    catch (Exception localException) {
      player.logger.log("onVideoSizeChanged", localException);
    }
  }

  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    AndroidDefaultPlayer.trace();
    events.onRenamed(handle, "onPrepared");
    boolean bool = false;
    try {
      int j = paramMediaPlayer.getVideoWidth();
      int i = paramMediaPlayer.getVideoHeight();

      String str = " ON PREPARED  SIZE = " + j + ":" + i;
      AndroidDefaultPlayer.trace();

      synchronized (this) {
        PlayerState localPlayerState = state;
        state = state.withSource();

        // Audio-only media marks the target prepared with zero size. Media with video goes through
        // the size handler.
        if ((j == 0) || (i == 0)) {
          paramMediaPlayer.setScreenOnWhilePlaying(false);
          targetState = new PlayerState(targetState.player, targetState.url, targetState.surfaceHolder, 0, 0, true, targetState.hasSource, targetState.playing, targetState.position);
        } else {
          onVideoSizeChanged(paramMediaPlayer, j, i);
        }

        syncState();

        // onOpened and onResized fire only when this prepare supplied the source while playback
        // was wanted.
        if ((targetState.playing) && (!localPlayerState.hasSource) && (state.hasSource)) {
          bool = true;
        }

        notifyAll();
      }
      if (bool) {
        events.onOpened(handle);
        events.onResized(handle, paramMediaPlayer.getDuration());
      }
    }
    catch (Exception localException) {
      player.logger.log("onPrepared", localException);
    }
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
  {
    events.onRemoved(handle, paramInt);
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer) {
    events.onFlushed(handle);
  }

  @Override
  public final void onSeekComplete(MediaPlayer paramMediaPlayer)
  {
    events.onRenamed(handle, "onSeekComplete");
    try {
      synchronized (this) {
        syncState();
      }
    } catch (Exception localException) {
      player.logger.log("onSeekComplete", localException);

      handleError(localException.toString());
    }
  }

  @Override
  public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    try {
      String str = " PLAYER GOT ERROR " + paramMediaPlayer + ":" + paramInt1 + ":" + paramInt2;
      AndroidDefaultPlayer.trace();

      // Codes 92 and 300 are reported as rtsp errors and leave playback open. Any other code
      // closes the playback.
      switch (paramInt1) {
      case 92:
      case 300:
        events.onKeyIndex(this.handle, "rtsp error: ", paramInt2);
        break;
      default:
        handleError("what=" + paramInt1 + ", extra=" + paramInt2);
        break;
      }
    }
    catch (Throwable localThrowable) {
    }
    // Returning true marks the error as handled, so MediaPlayer does not go on to call
    // onCompletion.
    return true;
  }

  private void handleError(String paramString)
  {
    String str;
    synchronized (this) {
      if (closed) {
        return;
      }

      str = state.url;
      // close() takes the same monitor again, which is allowed because Java monitors are
      // reentrant.
      close();

      state = state.reset();
      targetState = targetState.reset();

      notifyAll();
    }
    events.onKey(handle, paramString + "; url=" + str);
  }

  private void applyVolume() {
    if (mediaPlayer != null) {
      // This is an exponential curve: e^(volume·ln2/100) − 1. Volume 100 gives 1.0, 50 gives about
      // 0.414, and 0 gives 0.
      float f = (float)(Math.exp(volume * 0.0069314718055995D) - 1.0D);

      events.onRenamed(handle, "setVolume " + f);

      mediaPlayer.setVolume(f, f);
    }
  }

  @Override
  public final boolean playList(String paramString, MediaPolicy paramMediaOption) {
    return false;
  }

  @Override
  public final boolean queueList(String str) {
    return false;
  }

  @Override
  public final void setView(Object obj) {
    String url = " call set video view player=" + mediaPlayer;
    AndroidDefaultPlayer.trace();

    url = " call set video view =" + obj;
    AndroidDefaultPlayer.trace();

    // The object must be both a PlaybackView and a RelativeLayout. The display is attached only
    // once the layout has children.
    view = (PlaybackView)obj;
    if ((SurfaceView)view.getView() != null) {
      SurfaceHolder localSurfaceHolder = ((SurfaceView)view.getView()).getHolder();
      // Type 3 is SURFACE_TYPE_PUSH_BUFFERS.
      localSurfaceHolder.setType(3);
      localSurfaceHolder.addCallback(this);

      if (((RelativeLayout)obj).getChildCount() > 0)
        try {
          mediaPlayer.setDisplay(localSurfaceHolder);
          int width = AndroidMediaPlayerManager.getVideoWidth();
          setVideoSize(width, AndroidMediaPlayerManager.getVideoHeight());
        } catch (Exception localException) {
          url = "TRY SET DISPLAY got exception = " + localException.getMessage();
          AndroidDefaultPlayer.trace();
        }
    }
    AndroidDefaultPlayer.trace();
  }

  @Override
  public final String[] getPlaybackInfo() {
    return null;
  }

  @Override
  public final void setVideoSize(int width, int height)
  {
    final SurfaceHolder surfaceHolder = ((SurfaceView)view.getView()).getHolder();
    // The resize runs on the handler's thread. `view` must already be set.
    player.handler.post(new SurfaceSizeTask(this, surfaceHolder, width, height));
  }

  @Override
  public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
  {
    String url = " SURFACE CHANGED " + surfaceholder + ":" + i + "x" + j;
    AndroidDefaultPlayer.trace();
  }

  @Override
  public final void surfaceCreated(SurfaceHolder surfaceholder)
  {
    String url = " surfaceCreated " + surfaceholder;
    AndroidDefaultPlayer.trace();
    try
    {
      mediaPlayer.setDisplay(surfaceholder);
    }
    catch (Exception localException) {
      AndroidDefaultPlayer.trace();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder surfaceholder)
  {
    String url = " surfaceDestroyed d" + surfaceholder;
    AndroidDefaultPlayer.trace();
    // This makes the next resume() re-prepare the source.
    AndroidDefaultPlayer.surfaceLost = true;
    try
    {
      mediaPlayer.setDisplay(null);
    }
    catch (Exception localException) {
      AndroidDefaultPlayer.trace();
    }
  }

  @Override
  public final boolean onInfo(MediaPlayer mediaplayer, int i, int j)
  {
    String url = " ON INFO " + i + ":" + j;
    AndroidDefaultPlayer.trace();
    return true;
  }
}
