/*
 * Runs image decoding off the caller's thread. enqueueDecode adds a request under the thread's
 * lock and wakes it. run takes requests one at a time, decodes each through the AnimationEngine,
 * and passes the image, width and height to the request's sink outside the lock.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.ArrayFiller;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.util.ObjectQueue;

import java.io.ByteArrayInputStream;

/**
 * A worker thread that decodes queued byte ranges in FIFO order through the engine and hands each
 * result to its ArrayFiller. invoke stops it.
 */
final public class ImageDecoderThread extends Thread implements Callback {
    protected final ObjectQueue queue=new ObjectQueue();
    private final AnimationEngine engine;
    private boolean stopped;
    final public synchronized void enqueueDecode
        (byte[] image, int offset, int length, ArrayFiller ya) {
        boolean wasEmpty=queue.isEmpty();
        queue.offer(new DecodeRequest(this, image, offset, length, ya));
        // The worker waits only when the queue is empty, so a wake-up is needed only when the
        // queue goes from empty to non-empty.
        if (wasEmpty)
            notifyAll();
    }
    final public void invoke(Object[] objects) {
        stopped=true;
        synchronized (this) {
            notifyAll();
        }
    }
    public final void run() {
        while (!stopped) {
            int height=0;
            DecodeRequest qi;
            synchronized (this) {
                if (queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException ie) {
                    }
                    // Loops back after any wake-up, including the one from invoke, to recheck
                    // stopped and the queue.
                    continue;
                }
                qi=(DecodeRequest)queue.poll();
            }
            Object image;
            int width;
            try {
                image=engine.decodeStream(new ByteArrayInputStream
                                                      (qi.data, qi.offset, qi.length));
                width=engine.widthOf(image);
                height=engine.heightOf(image);
            } catch (Exception e) {
                // A failure delivers a null image with width 0 and height 0.
                image=null;
                width=0;
            }
            try {
                qi.sink.fill(image, width, height);
            } catch (Exception e) {
            }
        }
    }
    public ImageDecoderThread(AnimationEngine engine) {
        super("ImageDecoder");
        this.engine=engine;
        // The scheduler is told about the thread before it starts.
        engine.scheduler.startThread(this, null);
        start();
    }
}
