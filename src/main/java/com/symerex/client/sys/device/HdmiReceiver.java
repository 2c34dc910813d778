/*
 * Tracks whether an external display is connected over HDMI. createFilterIntent registers this
 * receiver for several vendor and platform HDMI broadcasts and asks one vendor bridge to broadcast
 * its status. It then tries a reflective query of a hidden system HDMI service for an initial
 * reading. onReceive sets hdmiProbed and hdmiConnected from whichever action arrived, records the
 * connected flag to telemetry and hands it to the listener's setMuted. Both paths write the same
 * two fields, so the latest report wins.
 */
package com.symerex.client.sys.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.symerex.client.android.AndroidReceiver;

import java.lang.reflect.Method;

final class HdmiReceiver extends AndroidReceiver
{
  final DeviceInfo deviceInfo;

  HdmiReceiver(DeviceInfo vInfo)
  {
    this.deviceInfo = vInfo;
  }

  @Override
  public final Intent createFilterIntent(Context ctx)
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.motorola.intent.action.externaldisplaystate");
    filter.addAction("com.lge.bridge.HDMI_STATUS");
    filter.addAction("android.intent.action.HDMI_PLUG");
    filter.addAction("android.intent.action.HDMI_PLUGGED");
    filter.addAction("HDMI_CABLE_CONNECTED");
    filter.addAction("HDMI_CABLE_DISCONNECTED");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    Intent result = ctx.registerReceiver(this.deviceInfo.hdmiReceiver, filter);

    // Sent after registration, so a reply on the registered status action can reach onReceive.
    ctx.sendBroadcast(new Intent("com.lge.bridge.HDMI_STATUS_REQUEST"));
    // Query the hidden HDMI service through reflection for the initial state
    try
    {
      // Resolves ServiceManager.getService("hdmi") and wraps the result with
      // IHDMIService.Stub.asInterface, all by reflection. A missing class, method or service lands
      // in the empty catch and leaves both fields unchanged.
      String svcMgrName = "android.os.ServiceManager";
      String svcMetName = "getService";
      Class<?> svcMgrClass = Class.forName(svcMgrName);
      Method serviceMethod = svcMgrClass.getMethod(svcMetName, String.class);
      String iHDMISrvName = "android.os.IHDMIService";
      Class<?> iHDMISrvClass = Class.forName(iHDMISrvName);
      String iHDMISrvStubName = "android.os.IHDMIService.Stub";
      Class<?> iHDMISrvStubClass = null;
      Class<?>[] classes = iHDMISrvClass.getClasses();
      // getCanonicalName gives a nested class a dotted name, so it can match ".Stub". If nothing
      // matches, the stub stays null and the getMethod call below throws into the catch.
      for (Class<?> iHDMISrvStubClass2 : classes)
      {
        if (iHDMISrvStubClass2.getCanonicalName().equals(iHDMISrvStubName))
        {
          iHDMISrvStubClass = iHDMISrvStubClass2;
        }
      }
      String asInterfaceMethName = "asInterface";
      Method asInterface = iHDMISrvStubClass.getMethod(asInterfaceMethName,
          serviceMethod.getReturnType());
      Object oHDMISvc = asInterface.invoke(null,
          serviceMethod.invoke(null, "hdmi"));
      Method isHDMIConnectedMeth = iHDMISrvClass.getMethod(
          "isHDMIConnected", (Class[]) null);
      this.deviceInfo.hdmiConnected = ((Boolean) isHDMIConnectedMeth.invoke(
          oHDMISvc, (Object[]) null)).booleanValue();
      // Set only after the query succeeds, so a failed probe leaves hdmiProbed false until a
      // broadcast arrives.
      this.deviceInfo.hdmiProbed = true;
      this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
    } catch (Exception e)
    {
    }
    return result;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent)
  {
    String action = intent.getAction();
    // Starts as disconnected, which is the result when the expected extras are missing.
    Boolean state = Boolean.valueOf(false);
    Bundle bundle = null;
    if (intent != null)
    {
      bundle = intent.getExtras();
    }
    // This action carries an int "hdmi" extra: 1 means connected, and anything else means
    // disconnected. An absent key reads as 0.
    if (action.equals("com.motorola.intent.action.externaldisplaystate"))
    {
      this.deviceInfo.hdmiProbed = true;
      if (bundle != null)
      {
        String key = "hdmi";
        int hdmistate = bundle.getInt(key);
        key = "hdcp";
        int hdcphdmistate = bundle.getInt(key);
        if (hdmistate == 1)
          state = Boolean.valueOf(true);
        else
          state = Boolean.valueOf(false);
        this.deviceInfo.hdmiConnected = state.booleanValue();
        this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
      }
    }
    if ((action.equals("com.lge.bridge.HDMI_STATUS"))
        || (action.equals("android.intent.action.HDMI_PLUG")))
    {
      this.deviceInfo.hdmiProbed = true;
      int status;
      // HDMI_PLUG reads an int "state" extra, while the bridge status action reads "status" from
      // the bundle. A value of 1 means connected, and a missing value counts as 0.
      if (action.equals("android.intent.action.HDMI_PLUG"))
        status = intent.getIntExtra("state", 0);
      else if (bundle != null)
        status = bundle.getInt("status");
      else
        status = 0;
      if (status == 1)
        state = Boolean.valueOf(true);
      else
        state = Boolean.valueOf(false);
      this.deviceInfo.hdmiConnected = state.booleanValue();
      this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
    }
    // The cable actions carry no extras; the action name alone decides the state.
    if (action.equals("HDMI_CABLE_CONNECTED"))
    {
      this.deviceInfo.hdmiProbed = true;
      this.deviceInfo.hdmiConnected = true;
      this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
    }
    if (action.equals("HDMI_CABLE_DISCONNECTED"))
    {
      this.deviceInfo.hdmiProbed = true;
      this.deviceInfo.hdmiConnected = false;
      this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
    }
    // This action carries a boolean "state" extra, which defaults to false.
    if (action.equals("android.intent.action.HDMI_PLUGGED"))
    {
      this.deviceInfo.hdmiProbed = true;
      if (action.equals("android.intent.action.HDMI_PLUGGED"))
        state = Boolean.valueOf(intent.getBooleanExtra("state", false));
      else
        state = Boolean.valueOf(false);
      this.deviceInfo.hdmiConnected = state.booleanValue();
      this.deviceInfo.eventSink.recordBool(this.deviceInfo.hdmiConnected);
    }
    // Runs after every action, so the listener always receives the current flag.
    if (this.deviceInfo.hdmiListener != null)
      this.deviceInfo.hdmiListener.setMuted(this.deviceInfo.hdmiConnected);
  }
}
