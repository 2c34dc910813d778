/*
 * Runs one network connection of three kinds on its own threads and reports progress through
 * ConnectionCallbacks. The constructor enqueues it with the NetworkThread; start launches a reader
 * thread whose run opens the handle and, for types 1 and 2, starts a writer thread that re-enters
 * run and takes the writer branch. Callers queue outgoing data with writeSlice for the writer, and
 * incoming bytes reach the listener through onBytes. The queue's monitor guards closed,
 * writeStopped and the write deadline, and both fail and close remove the object from the
 * manager's pending or active list.
 */
package com.symerex.client.sys.net;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.NetworkException;
import com.symerex.client.sys.RunStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Stack;
import java.util.Vector;

public final class SocketConnection implements ByteSink, Callback, Runnable {
   /**
    * Chooses the path in run and close: 1 is a stream socket with reader and writer threads, 2 a
    * handle driven by bindDescriptor, 3 an HTTP request whose URL is host.
    */
   final int type;
   final String host;
   final int port;
   final MediaPolicy options;
   private final ConnectionCallbacks listener;
   private final NetworkThread manager;
   private Object handle;
   private InputStream input;
   private OutputStream output;
   /**
    * Used as a FIFO: writeSlice pushes at the end and nextRequest takes element 0.
    */
   private Stack writeQueue;
   private int id;
   private String[][] headers;
   private ByteSlice formParams;
   private String method;
   private int timeoutMillis;
   private boolean readStopped;
   private boolean writeStopped;
   private boolean closed;
   private volatile boolean connected;
   private volatile boolean reading;
   private Thread readerThread;
   private Thread writerThread;
   private long startTime;
   private long lastActivity;
   /**
    * Earliest deadline among queued slices in epoch milliseconds; 0 means none.
    */
   private long writeDeadline;

   public SocketConnection(NetworkThread transport, int type, String host, int port, ConnectionCallbacks listener, int timeout, MediaPolicy policy) {
      this(transport, type, host, port, listener, (String[][])null, (ByteSlice)null, (String)null, timeout, policy);
   }

   /**
    * id is one more than the manager's counter before the call; enqueue comes last so the manager
    * sees a fully set object, and no thread starts until start.
    */
   public SocketConnection(NetworkThread transport, int type, String host, int port, ConnectionCallbacks listener, String[][] headers, ByteSlice op, String method, int timeout, MediaPolicy policy) {
      this.manager = transport;
      this.writeQueue = new Stack();
      this.id = ++transport.counter;
      this.startTime = -1L;
      this.lastActivity = -1L;
      this.type = type;
      this.host = host;
      this.port = port;
      this.options = policy;
      this.headers = headers;
      this.formParams = op;
      this.listener = listener;
      this.timeoutMillis = timeout;
      this.method = method;
      transport.enqueue(this);
   }

   // Accessors for the output stream.
   static OutputStream getOutput(SocketConnection connection) {
      return connection.output;
   }

   /**
    * Drops the reference without closing the stream and always returns null.
    */
   static OutputStream clearOutput(SocketConnection connection) {
      connection.output = null;
      return null;
   }

   /**
    * Always unregisters. The listener hears about the error only if close has not run yet, so
    * failures after a close stay silent.
    */
   private void fail(int code, String message) {
      this.unregister();
      if (!this.closed) {
         this.listener.onStatusText(this, code, message);
      }

   }

   /**
    * Fills 8192-byte buffers and allocates a new one only when the current one is full, so ranges
    * already given to the listener are never overwritten; the initial offset of 8192 forces
    * allocation on the first pass. Each read asks only for the space left: after 5000 bytes the
    * next read takes at most 3192.
    */
   private void readLoop() throws IOException {
      byte[] buffer = null;
      int offset = 8192;

      while(this.isActive()) {
         if (offset >= 8192) {
            buffer = new byte[8192];
            offset = 0;
         }

         // Before each blocking read the reader marks itself idle, stamps lastActivity and wakes
         // all waiters on the manager's pending list.
         this.reading = false;
         this.lastActivity = System.currentTimeMillis();
         synchronized(NetworkThread.getPending(this.manager)) {
            NetworkThread.getPending(this.manager).notifyAll();
         }

         int bytesRead = this.input.read(buffer, offset, buffer.length - offset);
         this.reading = true;
         if (bytesRead < 0) {
            this.notifyEnd();
            return;
         }

         // A non-null RunStatus makes the reader wait until isFailed returns true and then pass
         // the same range to the listener again; an interrupt restores the flag and leaves the
         // loop.
         RunStatus status = this.dispatchRead(buffer, offset, bytesRead);
         if (status != null) {
            synchronized(status) {
               while(true) {
                  if (status.isFailed()) {
                     break;
                  }

                  try {
                     status.wait();
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                     return;
                  }
               }
            }

            this.dispatchRead(buffer, offset, bytesRead);
         }

         offset += bytesRead;
      }

   }

   private synchronized boolean isActive() {
      return !this.closed && !this.readStopped;
   }

   /**
    * Writer loop for type 1: writes and flushes each queued slice, then calls onPause; it ends
    * when nextRequest returns null and closes the output either way. A failure is reported as
    * timeout -2 only if a deadline was set and has passed, else -1.
    */
   private void writeLoop() {
      long writeDeadline = 0L;

      try {
         try {
            while(true) {
               ByteSlice slice;
               synchronized(this.writeQueue) {
                  slice = this.nextRequest();
                  writeDeadline = this.writeDeadline;
                  // The deadline covers the slices queued under it and ends with the last of them.
                  if (this.writeQueue.isEmpty()) {
                     this.writeDeadline = 0L;
                  }
               }

               if (slice == null) {
                  break;
               }

               long now = System.currentTimeMillis();
               RunStatus status = null;
               // An expired deadline fails with -2; otherwise a timed call back into invoke is
               // started for the time left, e.g. deadline 1500 at now 1200 gives 300 ms.
               if (writeDeadline != 0L) {
                  if (writeDeadline <= now) {
                     this.fail(-2, "write timeout expired");
                     break;
                  }

                  status = this.manager.transport.startCallTimed(this, NetworkThread.getReadMarker(), (int)(writeDeadline - now), 0, 1);
               }

               this.output.write(slice.bytes, slice.offset, slice.length);
               this.output.flush();
               if (status != null) {
                  status.isDone();
               }

               this.notifyReady();
            }
         } finally {
            if (this.output != null) {
               this.output.close();
            }
         }
      } catch (Throwable error) {
         this.fail(writeDeadline != 0L && writeDeadline < System.currentTimeMillis() ? -2 : -1, error.toString());
      }
   }

   /**
    * Writer loop for type 2: each slice goes to manager.writeBuffer with no deadline; any error
    * fails with -1.
    */
   private void pumpWrites() {
      try {
         while(true) {
            ByteSlice op = this.nextRequest();
            if (op == null) {
               return;
            }

            this.manager.writeBuffer(this.handle, op.bytes, op.offset, op.length);
            this.notifyReady();
         }
      } catch (Throwable error) {
         this.fail(-1, error.toString());
      }
   }

   /**
    * Blocks until a slice arrives or the connection is closed or write-stopped; those states
    * return null even with slices still queued.
    */
   private ByteSlice nextRequest() throws InterruptedException {
      ByteSlice op;
      synchronized(this.writeQueue) {
         while(!this.closed && !this.writeStopped && this.writeQueue.isEmpty()) {
            this.writeQueue.wait();
         }

         if (this.closed || this.writeStopped) {
            return null;
         }

         op = (ByteSlice)this.writeQueue.elementAt(0);
         this.writeQueue.removeElementAt(0);
      }

      return op;
   }

   /**
    * Tries the pending list first and the active list second, both under the pending list's lock,
    * and wakes waiters only when something was removed, so a repeated call does nothing.
    */
   private void unregister() {
      synchronized(NetworkThread.getPending(this.manager)) {
         boolean removed = NetworkThread.getPending(this.manager).removeElement(this);
         if (!removed) {
            removed = NetworkThread.getActive(this.manager).removeElement(this);
         }

         if (removed) {
            NetworkThread.getPending(this.manager).notifyAll();
         }

      }
   }

   private void notifyOpened() {
      this.listener.onOpen(this);
   }

   private void notifyReady() {
      this.listener.onPause(this);
   }

   private void notifyEnd() {
      this.manager.onReady(this.handle);
      this.listener.onReady(this);
   }

   private void notifyClosing() {
      this.listener.onClose(this);
   }

   /**
    * Once closed, bytes are dropped and null is returned, so readLoop never waits on them.
    */
   protected final RunStatus dispatchRead(byte[] buf, int offset, int len) {
      return this.closed ? null : this.listener.onBytes(this, buf, offset, len);
   }

   @Override
   public final void requestSize() {
      throw new IllegalArgumentException("invalid operation on network socket");
   }

   /**
    * Only type 1 accepts this. how 0 stops reading and interrupts the reader's blocking read; 1
    * stops writing and wakes the writer so nextRequest returns null; other values do nothing. An
    * IOException is reported through fail with -1.
    */
   @Override
   public final void shutdown(int how) {
      try {
         if (this.type != 1) {
            throw new IllegalStateException("not a socket");
         } else {
            switch(how) {
            case 0:
               synchronized(this) {
                  this.readStopped = true;
               }

               NetworkThread.interruptThread(this.readerThread);
               break;
            case 1:
               synchronized(this.writeQueue) {
                  this.writeStopped = true;
                  this.writeQueue.notify();
                  break;
               }
            }

         }
      } catch (IOException e) {
         this.fail(-1, e.toString());
      }
   }

   @Override
   public final void seekTo(long offset, int whence) {
      throw new IllegalArgumentException("invalid operation on network socket");
   }

   @Override
   public final void writeSlice(ByteSlice op, int timeout) {
      long now = System.currentTimeMillis();
      synchronized(this.writeQueue) {
         if (timeout != 0) {
            long deadline = now + (long)timeout;
            this.writeDeadline = this.writeDeadline != 0L ? Math.min(deadline, this.writeDeadline) : deadline;
         }

         this.writeQueue.push(op);
         this.writeQueue.notify();
      }
   }

   @Override
   public final void read(int count) {
   }

   @Override
   public final void invoke(Object[] args) {
      try {
         int swOp = (Integer)args[0];
         switch(swOp) {
         case 0:
            NetworkThread.closeOutput(this);
            break;
         case 1:
            this.close();
         }

      } catch (IOException e) {
         this.listener.onStatusText(this, -1, e.toString());
      }
   }

   @Override
   public final void close() throws IOException {
      synchronized(this.writeQueue) {
         if (this.closed) {
            return;
         }

         this.closed = true;
         this.writeQueue.notify();
      }

      try {
         if (this.handle != null) {
            switch(this.type) {
            case 1:
               this.manager.closeConnection(this.handle);
               break;
            case 2:
               this.manager.disconnect(this.handle);
               break;
            case 3:
               this.manager.releaseHandle(this.handle);
            }
         }

      } finally {
         this.notifyClosing();
         this.unregister();
      }
   }

   /**
    * Call once; run tells reader from writer by comparing the current thread with readerThread.
    */
   public final void start() {
      this.readerThread = new Thread(this, new StringBuffer("NetReader-").append(this.id).toString());
      this.readerThread.start();
   }

   @Override
   public final void run() {
      if (Thread.currentThread() == this.readerThread) {
         if (this.options != null) {
            String apn = this.options.apn;
            int interfaceType = this.options.interfaceType;
            int proxyMode = this.options.proxyMode;
            String proxyHost = this.options.proxyHost;
            int proxyPort = this.options.proxyPort;
            this.manager.getRetryCount();
         }

         try {
            this.startTime = System.currentTimeMillis();
            switch(this.type) {
            case 1:
               this.handle = this.manager.openSocketHandle(this.host, this.port, this.timeoutMillis, this.options);
               this.connected = true;
               this.input = this.manager.getInputStream2(this.handle);

               try {
                  this.output = this.manager.getOutputStream2(this.handle);
                  // The writer starts only after onOpen, so no queued slice is written before the
                  // listener hears of the open.
                  this.writerThread = new Thread(this, new StringBuffer("NetWriter-").append(this.id).toString());
                  this.notifyOpened();
                  this.writerThread.start();
                  this.readLoop();
               } finally {
                  this.input.close();
               }
               break;
            case 2:
               this.handle = this.manager.openHandle(this.host, this.port, this.options);
               this.connected = true;
               this.writerThread = new Thread(this);
               this.notifyOpened();
               this.writerThread.start();

               // Type 2 keeps binding the handle until close sets closed.
               while(!this.closed) {
                  this.manager.bindDescriptor(this.handle, this);
               }
               break;
            case 3:
               // A body is sent only when formParams is set; header pairs that are null or shorter
               // than two entries are skipped, and String.valueOf turns null names or values into
               // "null".
               this.handle = this.manager.openConnectionHandle(this.host, this.formParams != null, this.method, this.timeoutMillis, this.options);
               if (this.headers != null) {
                  int status = this.headers.length;

                  for(int i = 0; i < status; ++i) {
                     if (this.headers[i] != null && this.headers[i].length >= 2) {
                        this.manager.setHeader(this.handle, String.valueOf(this.headers[i][0]), String.valueOf(this.headers[i][1]));
                     }
                  }
               }

               if (this.formParams != null) {
                  this.manager.bindOperation(this.handle, this.formParams);
               }

               int statusCode = this.manager.getStatus(this.handle);
               this.connected = true;
               Vector responseHeaders = new Vector();
               int key = 0;

               // With two headers, indices 0 and 1 are collected and index 2 ends the list, giving
               // a two-row table.
               while(true) {
                  String key2 = this.manager.readString(this.handle, key);
                  if (key2 == null) {
                     // A missing first entry is skipped once before the header list ends
                     if (key > 0) {
                        String[][] entries = new String[responseHeaders.size()][];
                        responseHeaders.copyInto(entries);
                        this.listener.onStatusTable(this, statusCode, entries);
                        this.input = this.manager.openInput(this.handle);
                        if (this.input != null) {
                           try {
                              this.readLoop();
                           } finally {
                              this.input.close();
                           }
                        } else {
                           // Without a body stream, completion is reported at once.
                           this.notifyEnd();
                        }
                        break;
                     }
                  } else {
                     responseHeaders.addElement(new String[]{key2, this.manager.getHeader(this.handle, key)});
                  }

                  ++key;
               }
            }
         } catch (NetworkException e) {
            this.fail(e.getCode(), e.getMessage());
         } catch (Exception e) {
            // The match is on the exact class name, so a subclass of SocketTimeoutException is
            // reported as -1, not -2.
            if (e.getClass().getName().equals("java.net.SocketTimeoutException")) {
               this.fail(-2, e.getMessage());
            } else {
               this.fail(-1, e.toString());
            }
         } catch (Throwable error) {
            // Errors are reported only while the connection is active, so those raised after close
            // or read shutdown stay silent.
            if (this.isActive()) {
               this.fail(-1, error.toString());
            }
         }
      } else {
         // Writer-thread branch; type 3 never starts a writer.
         switch(this.type) {
         case 1:
            this.writeLoop();
            break;
         case 2:
            this.pumpWrites();
         }
      }
   }

   @Override
   public final String toString() {
      return (new StringBuffer("Socket")).append(this.hashCode()).toString();
   }
}
