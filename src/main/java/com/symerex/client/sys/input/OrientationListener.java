/*
 * Watches the orientation sensor, classifies the device as portrait or landscape from pitch and
 * roll with a margin that favors the current state, and reports each change to
 * InputDispatcher.recordTimed with the sensor timestamp. The starting state comes from the
 * display's width and height, and readings arrive only after startListening.
 */
package com.symerex.client.sys.input;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public final class OrientationListener implements SensorEventListener {
  
    private SensorManager sensorManager;
    private Sensor sensor;
    private Activity activity;
    private Display display;
    private WindowManager windowManager;
    private int rotation;
    private String orientation = "portrait";
    private InputDispatcher inputHandler;

    public OrientationListener(InputDispatcher inputHandler, Activity activity) {
      this.inputHandler = inputHandler;
      sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
      windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
      display = windowManager.getDefaultDisplay();
      this.activity = activity;
      
      // A display wider than tall starts in landscape, so a later reading is reported only if it
      // disagrees with this.
      if (display.getWidth() > display.getHeight()) this.orientation = "landscape";
      else this.orientation = "portrait";
      
      if (display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_180) {
          this.rotation = 1;
      } else {
          this.rotation = 2;
      }
    }

    public final boolean startListening() {
      return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public final void stopListening(boolean notify) {
      // With notify false the listener stays registered.
      if (notify) {
        sensorManager.unregisterListener(this);
      }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
      // Unused
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() != Sensor.TYPE_ORIENTATION 
          || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
          return;
      
      String newOrientation = this.orientation;
      
      // In landscape, portrait needs roll and tilt both under 30; in portrait, the state holds
      // while both are under 60 and turns landscape only when one reaches 60 and both exceed 30.
      // E.g. roll 45 and tilt 45 keep whichever state is current.
      int threshold = ("landscape".equals(this.orientation)) ? 30 : 60;

      // Portrait when roll is small and the pitch is close to vertical
      float roll = Math.abs(event.values[2]);
      // values[1] is pitch and values[2] roll for this sensor, so tilt is the pitch's distance
      // from ±90, and an upright device with pitch -90 gives tilt 0.
      float tilt = Math.abs(Math.abs(event.values[1]) - 90f);
      if (roll < threshold && tilt < threshold) {
          newOrientation = "portrait";
      } else if (roll > 90-threshold && tilt > 90-threshold) {
          newOrientation = "landscape";
      }
      
      // Only a change is reported; readings between the two bands keep the current value.
      if (newOrientation != null && !newOrientation.equals(this.orientation)) {
        inputHandler.recordTimed(newOrientation, event.timestamp);
      }
      
      this.orientation = newOrientation;

    }

}
