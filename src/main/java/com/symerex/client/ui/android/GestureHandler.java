/*
 * Touch listener that feeds only the binder's own view into a GestureDetector. It reports flings
 * to the binder's touchCallback as a direction string and turns confirmed single taps into a click
 * on that view.
 */
package com.symerex.client.ui.android;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
   final LuaViewBinder ui;
   final GestureDetector detector;

   public GestureHandler(LuaViewBinder ui) {
      this.ui = ui;
      this.detector = new GestureDetector(ui.context, this);
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return view == this.ui.getView() ? this.detector.onTouchEvent(event) : false;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      // Returning true claims the gesture; GestureDetector does not report later fling or tap
      // events for a sequence whose onDown returned false.
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      String direction;
      // The faster axis decides: velocityX -900 with velocityY 300 is horizontal, and an end X
      // below the start X gives left.
      if (Math.abs(velocityX) > Math.abs(velocityY)) {
         if (end.getX() > start.getX()) {
            direction = "right";
         } else {
            direction = "left";
         }
      } else if (end.getY() > start.getY()) {
         direction = "down";
      } else {
         direction = "up";
      }

      this.ui.session.scheduler.startCallDelayed(this.ui.touchCallback, new org.luaj.vm2.s[]{org.luaj.vm2.s.i(direction)}, 3L);
      return true;
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent event) {
      return this.ui.getView().performClick();
   }
}
