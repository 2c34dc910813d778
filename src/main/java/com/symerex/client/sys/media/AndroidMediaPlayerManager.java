/*
 * Owns the shared media state: the constructor records logger, context and view, puts handler and
 * device info in static fields that AndroidDefaultPlayer reads, copies proxy host and port
 * settings into Java system properties, and registers an exit receiver. openStore wraps each
 * request in a PlayerSwitcher and keeps it as the current store, which invoke closes. The static
 * fields and getters hold playback state such as the paused flag, resume position, duration,
 * policy, URL and video size, and the wake lock helpers delegate to the device info.
 */
package com.symerex.client.sys.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.DeviceInfo;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.Storage;
import com.symerex.client.sys.StoreHandle;
import com.symerex.client.sys.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class AndroidMediaPlayerManager implements Callback, Storage {
  private final Logger logger;
  Context context;
  PlaybackView view;

  /**
   * Created with this during field initialisation, before the constructor body runs; it receives
   * nothing until it is registered at the end of the constructor.
   */
  BroadcastReceiver exitReceiver = new ExitReceiver(this);
  static DeviceInfo deviceInfo;


  /**
   * deviceInfo must be a device.DeviceInfo, or the cast throws ClassCastException. Stop and pause
   * let the playback wake lock go after this many seconds; start and resume take it (clearState).
   */
  static void updateState (int seconds) {
    final String message = "Screen turned off in seconds " + seconds;
    ((com.symerex.client.sys.device.DeviceInfo) deviceInfo).setWakeLockDelay (seconds);
  }

  /** Asks the stock music player to pause
    */
  static void pauseMusicService (AndroidMediaPlayerManager manager) {
    // Broadcast to the stock music service with a command extra of pause; the manager's context
    // must already be set.
    final Intent intent = new Intent ("com.android.music.musicservicecommand");
    intent.putExtra ("command", "pause");
    manager.context.sendBroadcast (intent);
    System.out.println (" SENDING OUT PAUSE COMMAND ");
  }

  static void clearState () {
    ((com.symerex.client.sys.device.DeviceInfo) deviceInfo).acquireWakeLock();
  }

  public AndroidMediaPlayerManager (
      Logger logger, 
      Context context, 
      Handler handler, 
      PlaybackView view, 
      DeviceInfo deviceInfo    ) {

    this.logger = logger;
    this.context = context;
    this.view = view;
    // Static, so each new manager replaces the handler and device info that players built
    // afterwards copy.
    AndroidMediaPlayerManager.handler = handler;
    AndroidMediaPlayerManager.deviceInfo = deviceInfo;
    this.store = null;

    final String proxyUrl = DeviceUtils.getSystemProperty (
        this.context, 
        414);

    if(proxyUrl != null && !"0.0.0.0".equals(proxyUrl)) {
      System.setProperty ("PgdlProxyHost", proxyUrl);
    }

    final String proxyPort = DeviceUtils.getSystemProperty (
        this.context, 
        415);

    // Likewise a port of 0 is ignored, so 8080 would set PgdlProxyPort to 8080 while 0 leaves it
    // unchanged.
    if (proxyPort != null && !"0".equals(proxyPort)) {
      System.setProperty ("PgdlProxyPort", proxyPort);
    }
    
    // From here on, exitReceiver gets the com.symerex.app.exit broadcast on this context.
    this.context.registerReceiver (exitReceiver, new IntentFilter("com.symerex.app.exit"));
  }

  public final PlaybackView getView() { return this.view; }
  public final Context getContext() { return this.context;  }
  public final Logger getLogger() {  return this.logger; }
  public final StoreHandle getStore() { return this.store; }
  private static Handler handler;
  static final Map playerTypes = new HashMap();
  public static Handler getHandler() { return handler;  }
  public static DeviceInfo getDeviceInfo() { return deviceInfo;  }
  public static String agentName = "";
  public static String getAgentName() { return agentName;  }

  public static void reset () { }
  static boolean paused = false;
  public static boolean isPaused() { return paused;  }
  static int savedPosition = 0;
  public static int getResumePosition() { return savedPosition;  }
  static int savedDuration = 0;
  public static int getSavedDuration() { return savedDuration;  }
  static MediaPolicy mediaPolicy = MediaPolicy.DEFAULT;
  public static MediaPolicy getMediaPolicy() { return mediaPolicy;  }
  static String currentUrl;
  /** Set while PlayerSwitcher replaces one open playback with another, which keeps the view. */
  static boolean switching;
  /**
   * True unless a switch is in progress, so a close during switching keeps the view.
   */
  static boolean releasesViewOnClose() { return !switching; }
  static int videoWidth, videoHeight;
  static int getVideoWidth() { return videoWidth; }
  static int getVideoHeight() { return videoHeight; }
  static void logDebug() { }


  /**** plugin player switcher *** */

  StoreHandle store;
  @Override
  public final StoreHandle openStore (
      final String mediaLocator, 
      final ObjectListener listener, 
      final MediaPolicy mediaPolicy    ) {
    // Not synchronized, and each call replaces the remembered store, so invoke reaches only the
    // most recently opened switcher.
    return 
        store = 
          new PlayerSwitcher (
              this, mediaLocator, 
              listener, 
              mediaPolicy, 
              context);
  }

  @Override
  public final void invoke (Object[] args) {
    if(this.store != null) this.store.close();
  }
  
}
