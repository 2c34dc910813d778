package com.pelvatix.viewdini.ui.animation;

import com.pelvatix.viewdini.AutoFlipLayout;

import java.util.ArrayList;
import java.util.Random;

/** Auto flip video asset thumbnail animator. */
final class RandomFlipRunnable implements Runnable
{

/** Random source for picking an entry. */
Random            random;

/** The overall task. */
final TimerTasks  tasks;

/** Views to flip. */
final ArrayList   list;

/**
 * Support class to flip next image in list.
 * @param timerTask Parent timer runner.
 * @param flips list of image thumbnails.
 */
RandomFlipRunnable(TimerTasks timerTask,ArrayList flips)
   {
   this.tasks = timerTask;
   list = flips;
   this.random = new Random();
   }

/** Pick a random entry of the list and reset the flip layout. */
@Override
public final void run()
   {
   // Random.nextInt needs a positive bound, so a null or empty list is skipped and the layout is
   // not reset.
   if ((null != list) && (list.size() > 0))
      {
      AutoFlipLayout tile = (AutoFlipLayout) list.get(random.nextInt(list.size()));

      // The reset runs only after an entry was picked from a non-empty list.
      tile.reset();
      }
   }

}
