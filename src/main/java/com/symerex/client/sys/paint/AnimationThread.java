package com.symerex.client.sys.paint;

/**
 * Thread that drives the animation loop of an AnimationEngine. The animation
 * loop regulates the frame rate by limiting the time between frames.
 */

final class AnimationThread implements Runnable
{

    private volatile int lastFrameTime = 0;
    private volatile int nextFrameTime;


    private final Thread thread;
    private final AnimationEngine host;
    private volatile boolean scheduled = false;
    
    /**
     * The minimum gap between frames in scheduler time units; 0x21 is 33.
     */
    public static int frameInterval = 0x21;
    public static int threadPriority = 0x6;

    AnimationThread(AnimationEngine e)
    {
        host = e;
        thread = new Thread( this, "Animation" );
        thread.setPriority( threadPriority);
        // Integer.MAX_VALUE means no frame is due, so run() waits until schedule() is called.
        nextFrameTime = Integer.MAX_VALUE;
        thread.start();
    }

    /**
     * Returns the system time of the last rendered frame.
     */
    public final int getLastFrameTime()
    {
        return lastFrameTime;
    }

    /**
     * Returns the current frame time. While animation frames are scheduled time
     * proceeds at fixed intervals. Otherwise time is queried from the system
     * clock.
     * 
     * @see #getLastFrameTime()
     */
    public final int getCurrentTime()
    {
        synchronized( this )
        {
            // While frames are scheduled, every caller within a tick sees the same frame time: the
            // last frame's, or before the first frame the one an interval before it (not a stale
            // lastFrameTime, which would start a new transition in the past).
            return scheduled ? nextFrameTime - frameInterval : host.scheduler.countRunning();
        }
    }

    /**
     * Enables animation. Once enabled, frame time proceeds in frameInterval
     * increments making animation timing deterministic.
     */
    public final void schedule()
    {
        // The unlocked check avoids the monitor when already scheduled. The recheck inside the
        // lock handles concurrent callers.
        if( !scheduled )
            synchronized( this )
            {
                if( !scheduled )
                {
                    // A frame never follows the previous one by less than frameInterval and is
                    // never set in the past.
                    nextFrameTime = Math.max( lastFrameTime + frameInterval, host.scheduler.countRunning() );
                    scheduled = true;
                    notify();
                }
            }
    }

    /**
     * Cancels scheduled animation frames.
     */
    public final void cancel()
    {
        if( scheduled )
            synchronized( this )
            {
                if( scheduled )
                {
                    nextFrameTime = Integer.MAX_VALUE;
                    scheduled = false;
                }
            }
    }

    /**
     * Stops the animation thread.
     */
    public final void stop()
    {
        thread.interrupt();
    }

    /* Animation thread main execution loop. */

    public final void run()
    {
        // Loop until interrupted
        for( ;; )
        {
            try
            {
                synchronized( this )
                {
                    // Wait for the next animation event
                    int now;
                    // The condition is rechecked after each wake because wait can return early.
                    // schedule() cuts the wait short through notify.
                    while( nextFrameTime > ( now = host.scheduler.countRunning() ) )
                    {
                        wait( nextFrameTime - now );
                    }
                    // Update frame time
                    lastFrameTime = now;
                    // Frames keep following at frameInterval until cancel() resets nextFrameTime.
                    nextFrameTime = now + frameInterval;
                }

                // Execute animation outside sync to prevent holding monitor
                host.scheduleTick();

            }
            catch( InterruptedException x )
            {
                // An interrupt from stop() ends the thread, at the latest at the next wait.
                break;
            }
            catch( Throwable t )
            {
                // Any other failure is logged and the loop keeps running.
                host.platform.log( "anim.run", t );
            }
        }
    }
}
