/*
 * Keeps at most one media playback open: openStore closes any current playback and replaces it
 * with a new AndroidMediaPlayback built on the manager's view and store, while invoke closes it,
 * drops the reference and, when a phone listener is set, stops its telephony updates. Context,
 * view, logger, handler and device info all come from the AndroidMediaPlayerManager passed to the
 * constructor, the last two from its static fields. Both entry points are synchronized on this
 * player, so a close and a replacement never interleave.
 */
package com.symerex.client.sys.media;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.Storage;
import com.symerex.client.sys.StoreHandle;
import com.symerex.client.sys.device.DeviceInfo;

/**   An Android media player that keeps one playback open at a time    */
public class AndroidDefaultPlayer implements Callback, Storage
  { public static void reset ()
      { }

    final Handler handler;
    final Context context;
    private final PlaybackView view;
    final Logger logger;
    final DeviceInfo deviceInfo;
    private PhoneStateListener phoneListener;
    
    boolean active;
    final AndroidMediaPlayerManager manager;
    /**
     * Public and replaced by every openStore; null before the first open and after invoke.
     */
    public PlaybackControl playback;

    /**
     * Reads handler and deviceInfo from the manager's static fields, so a manager must already be
     * constructed. A non-device.DeviceInfo there throws ClassCastException.
     */
    public AndroidDefaultPlayer (AndroidMediaPlayerManager manager) {
      this.manager=manager;
      this.logger = manager.getLogger();
      this.context = manager.getContext();
      this.view = manager.getView();
      this.handler = AndroidMediaPlayerManager.getHandler();
      this.deviceInfo = (DeviceInfo) AndroidMediaPlayerManager.getDeviceInfo();
    }

    @Override
    public final synchronized StoreHandle openStore (
        final String mediaLocator, 
        final ObjectListener listener, 
        final MediaPolicy mediaPolicy    ) {
      // The earlier playback is closed before its successor is built on the same view.
      if(this.playback != null) this.playback.close();
      this.playback = 
          new AndroidMediaPlayback (
              this, 
              mediaLocator, 
              listener, mediaPolicy, 
              this.view, 
              manager.getStore());
      return this.playback;
    }

    @Override
    public final synchronized void invoke (Object[] args) {
      if(this.playback != null) {
        this.playback.close();
        this.playback = null;
      }
      final TelephonyManager tm = 
          (TelephonyManager) this.context.getSystemService (Context.TELEPHONY_SERVICE);
      // Passing 0 (LISTEN_NONE) unregisters the listener from all phone state events.
      if(this.phoneListener != null) tm.listen (this.phoneListener, 0);
    }

    static boolean initialized = false;
    /** Set when the surface goes; the next resume prepares the source again. */
    static boolean surfaceLost;
    static void trace() { }
  }
