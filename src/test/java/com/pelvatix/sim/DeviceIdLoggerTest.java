package com.pelvatix.sim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The id of a SIM slot as the telephony service gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdLoggerTest {
    @Test
    public void getDeviceId3ReturnsTheSlotsId() {
        shadowOf(TelephonyManager.getDefault()).setDeviceId(1, "356938035643809");
        assertEquals("356938035643809", DeviceIdLogger.getDeviceId3(1));
    }
}
