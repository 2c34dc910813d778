package com.symerex.client.sys.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.symerex.client.android.NetworkHandler;
import com.symerex.client.sys.NetworkEntry;
import com.symerex.client.sys.Telemetry;
import com.symerex.client.sys.media.PlaybackControl;
import com.symerex.client.sys.util.DeviceUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public final class DeviceInfo
  implements com.symerex.client.sys.DeviceInfo
{
  public static String agentName = "AVPlayer";
  final Telemetry eventSink;
  final Handler handler;
  final Context context;
  int signalStrength = 99;
  BatteryReceiver batteryReceiver;
  int batteryLevel = -1;
  int batteryStatus = -1;
  BluetoothReceiver bluetoothReceiver;
  DeviceStateReceiver deviceStateReceiver;
  boolean inCall = false;
  boolean hdmiConnected = false;
  boolean hdmiProbed = false;
  HdmiReceiver hdmiReceiver;
  PlaybackControl hdmiListener = null;
  AccountMissingListener accountListener;
  PushReceiver pushReceiver;
  boolean registering;
  String accountName;
  private NetworkHandler networkHandler;
  private WakeLockManager wakeLockManager;
  private PhoneStateListener phoneListener;
  SignalStrengthListener signalListener;

  public DeviceInfo(Context vContext, Telemetry vSink, Handler vHandler,
      AccountMissingListener vListener)
  {
    this.accountListener = vListener;
    this.context = vContext;
    this.eventSink = vSink;
    this.handler = vHandler;
    this.batteryReceiver = new BatteryReceiver(this);
    this.bluetoothReceiver = new BluetoothReceiver(this);
    this.deviceStateReceiver = new DeviceStateReceiver(this);
    this.hdmiReceiver = new HdmiReceiver(this);
    this.wakeLockManager = new WakeLockManager(this);
    this.networkHandler = new NetworkHandler(vContext, vSink, this);
    this.pushReceiver = new PushReceiver(this);
    this.phoneListener = new CallStateListener(this);
    ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(
    		this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  @Override
  public final String getAppId()
  {
    return this.context.getPackageName();
  }

  @Override
  public final boolean openBrowser(String key)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(intent);
    return false;
  }

  public final void acquireWakeLock()
  {
    this.wakeLockManager.acquire();
  }

  public final void setWakeLockDelay(int delay)
  {
    this.wakeLockManager.scheduleRelease(delay);
  }

  @Override
  public final int getBatteryLevel()
  {
    return this.batteryLevel;
  }

  @Override
  public final int getChargingState()
  {
    return this.batteryStatus;
  }

  @Override
  public final int getSignalLevel()
  {
    this.handler.post(new SignalListenerStarter(this));
    synchronized (this)
    {
      try
      {
        if (this.signalStrength == 99)
          wait(15L);
      } catch (InterruptedException localInterruptedException)
      {
      }
    }
    if (this.signalStrength == 0)
      return 0;
    if ((this.signalStrength >= 0) && (this.signalStrength <= 31))
      return (int) (Math.log(this.signalStrength) / Math.log(31) * 100);
    return -1;
  }

  @Override
  public final boolean isAirplaneMode()
  {
    int airplaneMode;
    airplaneMode = Settings.System.getInt(this.context.getContentResolver(),
        Settings.System.AIRPLANE_MODE_ON, 0);
    return airplaneMode != 0;
  }

  @Override
  public final boolean isSilentMode()
  {
    AudioManager mm = (AudioManager) this.context
        .getSystemService(Context.AUDIO_SERVICE);
    int ringerMode = mm.getRingerMode();
    return ringerMode == AudioManager.RINGER_MODE_SILENT;
  }

  @Override
  public final String getHardware()
  {
    String version = null;
    version = Build.MODEL;
    return version;
  }

  @Override
  public final String getManufacturer()
  {
    String product = null;

    try
    {
      Object fieldValueObject = Build.class.getField("MANUFACTURER").get(null);
      product = (String) fieldValueObject;
    } catch (IllegalArgumentException localIllegalArgumentException)
    {
    } catch (SecurityException localSecurityException)
    {
    } catch (IllegalAccessException localIllegalAccessException)
    {
    } catch (NoSuchFieldException localNoSuchFieldException)
    {
    }
    return product;
  }

  @Override
  public final String getFirmware()
  {
    return Build.VERSION.RELEASE + "/" + Build.ID;
  }

  private static String emptyToNull(String str)
  {
    return (str != null) && (str.length() == 0) ? null : str;
  }

  @Override
  public final String getCredential(int tag, boolean[] o)
  {
    String name = null;
    if ((o != null) && (o.length > 0))
      o[0] = false;
    TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    switch (tag)
    {
    case 0:
      name = emptyToNull(tm.getLine1Number());
      break;
    case 3:
    case 5:
      name = emptyToNull(tm.getDeviceId());
      break;
    case 1:
      name = DeviceUtils.getSystemProperty(this.context, 2);
      break;
    case 4:
      name = emptyToNull(tm.getSubscriberId());
      break;
    case 12:
      name = Settings.Secure.getString(this.context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      name = emptyToNull(name);
      break;
    case 9:
      try
      {
        name = (String) Build.class.getField("SERIAL").get(null);
        name = emptyToNull(name);
      } catch (Exception e)
      {
      }
      break;
    case 8:
      if ((o != null) && (o.length > 0))
        o[0] = true;
      Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
      wifi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(wifi);
      name = null;
    case 2:
    case 6:
    case 7:
    case 10:
    case 11:
    }
    return name;
  }

  @Override
  public final boolean[] promptPermissions(int[] options)
  {
    boolean[] masks = new boolean[options.length];
    for (int i = 0; i < masks.length; i++)
    {
      masks[i] = true;
      switch (options[i])
      {
      case 32:
        Intent into = new Intent(
            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        into.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
          this.context.startActivity(into);
          masks[i] = true;
        } catch (ActivityNotFoundException e1)
        {
          ComponentName cn = new ComponentName("com.android.settings",
              "com.android.settings.UeVersionLocationSettings");
          into = new Intent(Intent.ACTION_MAIN);
          into.setComponent(cn);
          into.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try
          {
            this.context.startActivity(into);
            masks[i] = true;
          } catch (ActivityNotFoundException e2)
          {
          }
        }
      }
    }
    return masks;
  }

  @Override
  public final NetworkEntry[] getNetworks(boolean currentOnly)
  {
    NetworkEntry[] info = this.networkHandler.getAllNetworks(currentOnly);
    return info;
  }

  @Override
  public final void vibrate(int duration)
  {
    Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(duration);
  }

  @Override
  public final String getPath(int tag)
  {
    String output = null;
    switch (tag)
    {
    case 10:
      Context context = this.context;
      output = DeviceUtils.getSdcardPath();
      break;
    case 11:
      output = DeviceUtils.getStoragePath(this.context);
      break;
    }
    return output;
  }

  @Override
  public final void upgrade(boolean LastMileDetection, String updatePackage)
  {
    if (LastMileDetection)
      try
      {
        Intent i = new Intent("com.sprint.action.UPGRADE_CHECK");
        Uri upgradePackageUri = Uri.parse(updatePackage);
        i.setData(upgradePackageUri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(
            "com.sprint.ce.updater.EXTRA_ALT_TITLE",
            "Performing update check for Example Video Application...");
        i.putExtra("com.sprint.ce.updater.EXTRA_NO_PROMPT", true);
        Intent updateCompleteIntent = new Intent(
            "com.symerex.client.sprinttv.UPDATE_COMPLETE");
        updateCompleteIntent.addCategory(Intent.CATEGORY_DEFAULT);
        updateCompleteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.sprint.ce.updater.EXTRA_POST_UPDATE_ACTION",
            updateCompleteIntent);
        this.context.startActivity(i);
      } catch (RuntimeException localRuntimeException)
      {
      }
  }

  @Override
  public final boolean registerPush(boolean on, String accountName)
  {
    this.registering = true;
    if (on)
    {
      this.accountName = accountName;
      new C2DMRegisterThread(this).start();
    } else
    {
      new C2DMUnregisterThread(this).start();
    }
    return this.registering;
  }

  @Override
  public final String getPlatformName()
  {
    return "android/" + agentName;
  }

  @Override
  public final String getPlatformVersion()
  {
    return String.valueOf(android.os.Build.VERSION.RELEASE);
  }

  @Override
  public final boolean isHdmiProbed()
  {
     return this.hdmiProbed;
  }

  @Override
  public final boolean isHdmiConnected()
  {
    return this.hdmiConnected;
  }

  public final void setHdmiListener(PlaybackControl listener)
  {
    this.hdmiListener = listener;
  }

  private boolean hasSystemFeature(String feature)
    {
      boolean status = false;
      PackageManager pm = this.context.getPackageManager();
      try
      {
        Method hasSysFeaturemethod = pm.getClass().getMethod("hasSystemFeature",
            String.class);
        status = ((Boolean) hasSysFeaturemethod.invoke(pm, feature))
            .booleanValue();
      } catch (Throwable t)
      {
      }
      return status;
    }

  @Override
	public final boolean hasEhrpd()
  {
	  return hasSystemFeature("com.pelvatix.hardware.telephony.ehrpd") ||
			  hasSystemFeature("com.vzw.telephony.ehrpd") ||
			  hasSystemFeature("com.vzw.hardware.ehrpd");
  }

  @Override
	public final boolean hasLte()
  {
	  return hasSystemFeature("com.pelvatix.hardware.telephony.lte") ||
			  hasSystemFeature("com.vzw.telephony.lte") ||
			  hasSystemFeature("com.vzw.hardware.lte");
  }

  @Override
  public final boolean isInCall()
  {
    return this.inCall;
  }

  @Override
  public final String getLanguage()
  {
    return Locale.getDefault().getDisplayLanguage();
  }

  public final void onAccountChanged(String newAccount)
  {
    if (newAccount != null)
      this.eventSink.recordFlags("GOOGLE_ACCOUNT_MISSING", true, false, null,
          System.currentTimeMillis());
    else
      new C2DMRetryThread(this).start();
  }

  @Override
  public final String getMacAddress()
  {
    String strValue = null;
    try
    {
      WifiManager wifiManager = (WifiManager) this.context
          .getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      strValue = wifiInfo.getMacAddress();
    } catch (Exception e)
    {
      System.out.println("Exception: " + e);
    }
    return strValue;
  }
}
