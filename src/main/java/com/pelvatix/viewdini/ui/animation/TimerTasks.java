package com.pelvatix.viewdini.ui.animation;

import android.app.Activity;

import com.pelvatix.viewdini.AutoFlipLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** Auto flip video thumb asset animator. */
public class TimerTasks extends Activity
{

/** Timer task. */
private TimerTask   timerTask = null;

/** First list flip. */
private Runnable firstFlipTask = createFlipTask(AutoFlipLayout.oneList);

/** Second list flip. */
private Runnable secondFlipTask = createFlipTask(AutoFlipLayout.twoList);

/** Third list flip. */
private Runnable thirdFlipTask = createFlipTask(AutoFlipLayout.threeList);

/** Fourth list flip. */
private Runnable fourthFlipTask = createFlipTask(AutoFlipLayout.fourList);

/**
 * Runs the four flips on timer after delay and then every period, each posted to the thread that
 * built this object (the UI thread).
 */
public final void schedule(Timer timer, long delay, long period)
   {
   timerTask = new TimerTask()
      {
      public void run()
         {
         runOnUiThread(firstFlipTask);
         runOnUiThread(secondFlipTask);
         runOnUiThread(thirdFlipTask);
         runOnUiThread(fourthFlipTask);
         }
      };
   timer.schedule(timerTask, delay, period);
   }

/** Cancel timer task. */
public final void cancelTimerTask()
   {
   // Does nothing when no timer task has been stored; cancelling the same task twice is harmless.
   if (null != timerTask)
      timerTask.cancel();
   }

/**
 * Create random image flip task.
 * @param list Views to flip.
 * @return Random flip runnable.
 */
private Runnable createFlipTask(ArrayList list)
   {
   // Each runnable keeps the list reference it is given here, so the four fields read the
   // AutoFlipLayout lists once, when this object is created.
   return new RandomFlipRunnable(this, list);
   }

}
