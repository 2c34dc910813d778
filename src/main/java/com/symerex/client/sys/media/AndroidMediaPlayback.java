/*
 * Drives one Android MediaPlayer by moving an actual PlayerState towards a target PlayerState. The
 * public controls (start, pause, stop, resume, setTime) and the player callbacks (onPrepared,
 * onSeekComplete) change the target under this object's monitor and then call syncState. Each
 * syncState call advances the player by one stage, and the next callback carries out the stage
 * after it. A watcher thread, started by the constructor, samples the playback position to report
 * stalls and the first progress. It sleeps on the monitor until a control wakes it with notifyAll.
 * Failures go through handleError, which closes the playback and reports through events.
 */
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

public final class AndroidMediaPlayback implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, PlaybackControl
{
  final AndroidDefaultPlayer player;
  final MediaPlayer mediaPlayer;
  private boolean closed;
  final ObjectListener events;
  /**
   * What callers asked for; syncState compares it with state and changes the player to match.
   */
  private PlayerState targetState;
  /**
   * What the player has actually reached. It is package-visible because SurfaceSizeTask replaces
   * it with the new video size.
   */
  PlayerState state;
  /**
   * True while a seek requested during a pause waits in targetState; getTime reports that position
   * until syncState starts playback.
   */
  private boolean pendingSeek;
  private StoreHandle handle = null;
  PlaybackView view = null;
  /**
   * Stored level, 100 by default; applyVolume maps it to the player's gain.
   */
  int volume;
  private MediaPolicy policy = null;

  public AndroidMediaPlayback(AndroidDefaultPlayer player, String url, ObjectListener events, MediaPolicy policy, PlaybackView view, StoreHandle handle)
  {
    this.player = player;
    volume = 100;

    AndroidDefaultPlayer.trace();
    this.events = events;

    this.handle = handle;
    this.view = view;
    this.policy = policy;

    mediaPlayer = new MediaPlayer();
    // The actual state starts empty while the target holds the url with hasSource set and playing
    // off, so the syncState below sees differing urls and begins preparing without starting
    // playback.
    state = new PlayerState(player, null, null, 0, 0, false, false, false, 0);

    targetState = new PlayerState(player, url, null, 0, 0, false, true, false, 0);
    try {
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnInfoListener(this);

      // syncState can throw IOException from setDataSource; any failure here is reported with
      // onKey before the watcher thread is started, so that thread never runs.
      syncState();
      new Thread(this).start();
    }
    catch (Exception e) {
      events.onKey(this.handle, e.toString());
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
    // First stage: a change of url resets the player. When the target has a source, it sets the
    // data source and prepares asynchronously; onPrepared later sets state.hasSource and calls
    // back in here.
    if (state.url != targetState.url) {
      AndroidDefaultPlayer.trace();
      state = state.reset();
      mediaPlayer.reset();
      if (targetState.hasSource) {
        String url = targetState.url;

        events.onRenamed(handle, url);

        mediaPlayer.setDataSource(player.context, Uri.parse(url));
        mediaPlayer.setAudioStreamType(3);
        AndroidDefaultPlayer.trace();
        // During a call the url is not recorded in state, so a later syncState sees the url
        // mismatch again and retries the preparation.
        if (!player.deviceInfo.isInCall())
        {
          mediaPlayer.prepareAsync();
          state = state.withUrl(url);
        }
        else
        {
          events.onRenamed(handle, "call in progress - won't prepare");
        }
      }
    } else if ((state.hasSource) && (targetState.playing != state.playing)) {
      AndroidDefaultPlayer.trace();
      if (targetState.playing) {
        if (targetState.position != state.position) {
          int position = targetState.position;

          events.onRenamed(handle, "seekTo " + position);

          mediaPlayer.seekTo(position);
          AndroidDefaultPlayer.trace();
          state = state.withPosition(position);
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

        int position = mediaPlayer.getCurrentPosition();

        state = state.withPlaying(false);
        targetState = targetState.withPosition(position);
        state = state.withPosition(position);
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
    // awaitingProgress stays set until the position moves after a baseline or a stall, and
    // lastProgressTime is the uptime of the last move. nextCheck is when the next sample is due,
    // with zero meaning take a new baseline.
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
          if (nextCheck == 0L) {
            awaitingProgress = true;
            lastPosition = currentPosition;
            lastProgressTime = now;
            // The first comparison comes 5 ms after the baseline; later samples come 1000 ms apart
            // through the assignment at the end of the loop, which the continue paths skip.
            nextCheck = 5L + now;
            continue;
          }
          // The first move after a baseline or a stall sets startedPlaying, which is reported
          // through onClosed once the lock is released.
          if (currentPosition != lastPosition) {
            if (awaitingProgress) {
              awaitingProgress = false;
              startedPlaying = true;
            }
            stallTime = -1;
            lastPosition = currentPosition;
            lastProgressTime = now;
          } else {
            // Example: if the position has not moved for 3500 ms, stallTime is 3500 and onIndex
            // receives 3; a stall under 1000 ms is reported as 0.
            stallTime = (int) (now - lastProgressTime);
            awaitingProgress = true;
          }
        }
        // Events are sent after leaving the monitor, so these listener calls do not run while this
        // object is locked.
        if (stallTime > 0) {
          events.onIndex(handle, stallTime / 1000);
        }
        if (startedPlaying) {
          System.out.println("***onPlaying****");
          events.onClosed(handle);
        }
      }
      catch (Throwable e) {
        player.logger.log("media.run", e);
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
    // While a pause-time seek is pending, the requested position is reported because the player
    // has not moved yet.
    return pendingSeek ? targetState.position : mediaPlayer.getCurrentPosition();
  }

  @Override
  public final int getVolume() {
    return volume;
  }

  @Override
  public final void setTime(int position) {
    synchronized (this) {
      // While playing, the player seeks at once and targetState is left as it is. Otherwise the
      // position waits in targetState, and resume() seeks to it before starting.
      if (state.playing) {
        mediaPlayer.seekTo(position);
      } else {
        targetState = targetState.withPosition(position);
        pendingSeek = true;
      }
    }
  }

  @Override
  public final synchronized void setVolume(int volume)
  {
    // Volume changes after close are ignored.
    if (!closed) {
      this.volume = volume;
      applyVolume();
    }
  }

  @Override
  public final void start() {
    AndroidDefaultPlayer.trace();
    try {
      boolean hasSource;
      synchronized (this) {
        // Repeated calls are ignored while the target is already playing.
        if (targetState.playing) {
          AndroidDefaultPlayer.trace();
          return;
        }

        // The target takes the manager's resume position. If the source is already prepared and
        // that position differs, syncState seeks first and onSeekComplete starts playback.
        targetState = targetState.withSource().withPlaying(true).withPosition(AndroidMediaPlayerManager.getResumePosition());

        policy = AndroidMediaPlayerManager.getMediaPolicy();
        syncState();

        // onOpened is sent here only when the source was already prepared; otherwise onPrepared
        // sends it once preparation completes.
        hasSource = state.hasSource;

        notifyAll();
      }
      if (hasSource)
        events.onOpened(handle);
    }
    catch (Exception e) {
      handleError(e.toString());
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
    catch (Exception e)
    {
      handleError(e.toString());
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
    catch (Exception e)
    {
      handleError(e.toString());
    }
  }

  @Override
  public final void resume() {
    AndroidDefaultPlayer.trace();
    try
    {
      synchronized (this) {
        // A destroyed surface resets the actual state, so the url mismatch makes the next
        // syncState prepare the source again.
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
    catch (Exception e) {
      handleError(e.toString());
    }
  }

  @Override
  public final void close() {
    AndroidDefaultPlayer.trace();
    AndroidDefaultPlayer.surfaceLost = false;
    boolean wasPlaying;
    String url;
    // closed and the cleared urls are set under the monitor, and notifyAll wakes the watcher
    // thread, which then returns.
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
      wasPlaying = (targetState.playing) && (state.hasSource);
      url = state.url;
      targetState = targetState.withUrl(null);
      state = state.withUrl(null);

      notifyAll();
    }
    try {
      try {
        // reset runs only when a url was recorded, and release always runs; a failure in either is
        // only logged.
        if (url != null) {
          mediaPlayer.reset();
        }
      } finally {
        mediaPlayer.release();
      }
    }
    catch (Throwable e)
    {
      player.logger.log("media.close", e);
    }

    if (view.getView() != null) ((SurfaceView)view.getView()).getHolder().removeCallback(this);

    // The view release is posted to player.handler, so it runs later on that handler's thread.
    if (AndroidMediaPlayerManager.releasesViewOnClose())
      player.handler.post(new CloseTask(this));
    // player.playback is cleared only if it still points at this playback, checked under the
    // player's monitor.
    synchronized (player) {
      if (player.playback == this) {
        player.playback = null;
      }
    }

    // onError is sent on the first close in every case, after onCleared when playback had been
    // running.
    try {
      try {
        if (wasPlaying) {
          events.onCleared(handle);
        }
      } finally {
        events.onError(handle);
      }
    } catch (Throwable e) {
      player.logger.log("media.close", e);
    }
  }

  @Override
  public final boolean play(String url, MediaPolicy policy) {
    return false;
  }

  @Override
  public final synchronized boolean isPlaying() {
    // Any exception from the player counts as not playing.
    boolean playing = false;
    try {
      playing = mediaPlayer.isPlaying();
    }
    catch (Exception e) {
    }
    return playing;
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    events.onRenamed(handle, "onVideoSizeChanged " + width + "x" + height);

    String message = "onVideoSizeChanged 2 " + width + "x" + height;
    AndroidDefaultPlayer.trace();
    try
    {
      synchronized (this) {
        // Non-positive sizes, and a repeat of the size already in state, change nothing inside the
        // lock.
        if ((width > 0) && (height > 0)) {
          if ((width == state.width) && (height == state.height)) {
            AndroidDefaultPlayer.trace();
            return;
          }
          if ((this.policy != null) && (this.policy.options != null))
          {
            message = " option policy is " + this.policy.options[0][0];
            AndroidDefaultPlayer.trace();
          }
          // A first policy option with this name carries JSON in its second entry.
          // Video_KeepAspectRatio false returns from the whole method, skipping setVideoSize and
          // onRange. A parse failure or missing key only prints and falls through to resizing.
          if ((this.policy != null) && (this.policy.options != null) && this.policy.options[0][0].equalsIgnoreCase("CSI_Policy_KeepAspectRatio")) {
            try {
              JSONObject json = new JSONObject(this.policy.options[0][1]);
              boolean keepAspectRatio = json.getBoolean("Video_KeepAspectRatio");
              message = " CSI_Policy_KeepAspectRatio set Video_KeepAspectRatio = " + keepAspectRatio;
              AndroidDefaultPlayer.trace();

              if (!keepAspectRatio) {
                AndroidDefaultPlayer.trace();
                return;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          AndroidDefaultPlayer.trace();

          setVideoSize(width, height);
        }
      }

      // onRange and keeping the screen on happen only for positive sizes that reach this point;
      // the early returns above skip them.
      if ((width > 0) && (height > 0)) {
        events.onRange(handle, width, height);
        mp.setScreenOnWhilePlaying(true);
      } else {
        mp.setScreenOnWhilePlaying(false);
      }
    }
    catch (Exception e) {
      player.logger.log("onVideoSizeChanged", e);
    }
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    AndroidDefaultPlayer.trace();
    events.onRenamed(handle, "onPrepared");
    boolean opened = false;
    try {
      int width = mp.getVideoWidth();
      int height = mp.getVideoHeight();

      String message = " ON PREPARED  SIZE = " + width + ":" + height;
      AndroidDefaultPlayer.trace();

      synchronized (this) {
        PlayerState previous = state;
        state = state.withSource();

        // A zero dimension lets the screen turn off and marks the target prepared with zero size.
        // Otherwise the size goes through onVideoSizeChanged, which re-enters the monitor this
        // thread already holds.
        if ((width == 0) || (height == 0)) {
          mp.setScreenOnWhilePlaying(false);
          targetState = new PlayerState(targetState.player, targetState.url, targetState.surfaceHolder, 0, 0, true, targetState.hasSource, targetState.playing, targetState.position);
        } else {
          onVideoSizeChanged(mp, width, height);
        }

        // Now that state has a source, syncState seeks or starts if the target asks for playback.
        syncState();

        // opened is set only when the target wants playback and this callback is what made the
        // source ready.
        if ((targetState.playing) && (!previous.hasSource) && (state.hasSource)) {
          opened = true;
        }

        notifyAll();
      }
      if (opened) {
        events.onOpened(handle);
        // onResized carries the duration in milliseconds.
        events.onResized(handle, mp.getDuration());
      }
    }
    catch (Exception e) {
      player.logger.log("onPrepared", e);
    }
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    events.onRemoved(handle, percent);
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    events.onFlushed(handle);
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp)
  {
    events.onRenamed(handle, "onSeekComplete");
    try {
      synchronized (this) {
        // Continues the seek stage of syncState by moving on to start; a failure closes the
        // playback through handleError.
        syncState();
      }
    } catch (Exception e) {
      player.logger.log("onSeekComplete", e);

      handleError(e.toString());
    }
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    try {
      String message = " PLAYER GOT ERROR " + mp + ":" + what + ":" + extra;
      AndroidDefaultPlayer.trace();

      // Codes 92 and 300 are reported through onKeyIndex without closing; any other code closes
      // the playback through handleError.
      switch (what) {
      case 92:
      case 300:
        events.onKeyIndex(this.handle, "rtsp error: ", extra);
        break;
      default:
        handleError("what=" + what + ", extra=" + extra);
        break;
      }
    }
    catch (Throwable e) {
    }
    // Returning true tells MediaPlayer the error was handled, so it does not go on to call
    // onCompletion.
    return true;
  }

  private void handleError(String message)
  {
    String url;
    // Does nothing once closed. url is read before close() clears it, so the report names the
    // failing source; close() re-enters the monitor this thread already holds.
    synchronized (this) {
      if (closed) {
        return;
      }

      url = state.url;
      close();

      state = state.reset();
      targetState = targetState.reset();

      notifyAll();
    }
    events.onKey(handle, message + "; url=" + url);
  }

  private void applyVolume() {
    if (mediaPlayer != null) {
      // Maps volume exponentially: 100 gives exp(0.693) - 1 = 1.0, 50 gives about 0.414 and 0
      // gives 0, so levels 0 to 100 yield gains from 0 to 1.
      float f = (float)(Math.exp(volume * 0.0069314718055995D) - 1.0D);

      events.onRenamed(handle, "setVolume " + f);

      mediaPlayer.setVolume(f, f);
    }
  }

  @Override
  public final boolean playList(String list, MediaPolicy policy) {
    return false;
  }

  @Override
  public final boolean queueList(String list) {
    return false;
  }

  @Override
  public final void setView(Object obj) {
    String message = " call set video view player=" + mediaPlayer;
    AndroidDefaultPlayer.trace();

    message = " call set video view =" + obj;
    AndroidDefaultPlayer.trace();

    // obj must be both a PlaybackView and a RelativeLayout. The display is attached here only when
    // the layout has children, and surfaceCreated also attaches it through the callback added
    // here.
    view = (PlaybackView)obj;
    if ((SurfaceView)view.getView() != null) {
      SurfaceHolder holder = ((SurfaceView)view.getView()).getHolder();
      holder.setType(3);
      holder.addCallback(this);

      if (((RelativeLayout)obj).getChildCount() > 0)
        try {
          mediaPlayer.setDisplay(holder);
          int width = AndroidMediaPlayerManager.getVideoWidth();
          // The surface is sized to the manager's video dimensions.
          setVideoSize(width, AndroidMediaPlayerManager.getVideoHeight());
        } catch (Exception e) {
          message = "TRY SET DISPLAY got exception = " + e.getMessage();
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
    // Resizing is posted to player.handler so that setFixedSize runs on that handler's thread;
    // view must hold a SurfaceView.
    final SurfaceHolder surfaceHolder = ((SurfaceView)view.getView()).getHolder();
    player.handler.post(new SurfaceSizeTask(this, surfaceHolder, width, height));
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    String message = " SURFACE CHANGED " + holder + ":" + format + "x" + width;
    AndroidDefaultPlayer.trace();
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    String message = " surfaceCreated " + holder;
    AndroidDefaultPlayer.trace();
    try
    {
      // A new surface becomes the player's display; a failure is only traced.
      mediaPlayer.setDisplay(holder);
    }
    catch (Exception e) {
      AndroidDefaultPlayer.trace();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    String message = " surfaceDestroyed d" + holder;
    AndroidDefaultPlayer.trace();
    // This makes the next resume() re-prepare the source.
    AndroidDefaultPlayer.surfaceLost = true;
    try
    {
      // The player is detached from the destroyed surface.
      mediaPlayer.setDisplay(null);
    }
    catch (Exception e) {
      AndroidDefaultPlayer.trace();
    }
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    String message = " ON INFO " + what + ":" + extra;
    AndroidDefaultPlayer.trace();
    // Returning true marks every info event as handled.
    return true;
  }
}
