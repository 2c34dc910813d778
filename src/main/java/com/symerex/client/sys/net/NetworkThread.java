/*
 * Schedules connections and creates file operations. enqueue appends a SocketConnection to
 * pending, and the run loop moves connections from pending into active and starts them while fewer
 * than getMaxActive are running. Socket and HTTP requests build SocketConnection objects that
 * differ by a leading constant. File requests go through the subclass's createOperation, which
 * returns a FileConnection in the matching mode. invoke sets the stop flag and wakes the loop.
 */
package com.symerex.client.sys.net;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.Callback;
import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.Connector;
import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.Scheduler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Network Thread.
 */
public abstract class NetworkThread extends Thread
   implements Callback, Connector
{

  /**
   * The constructor hands this thread to it through startThread before starting itself.
   */
  protected final Scheduler  transport;

  protected abstract OutputStream getOutputStream2(Object connector);

  protected abstract void closeConnection(Object connector) throws IOException;

  protected abstract InputStream getInputStream2(Object handle);

  protected abstract int getStatus(Object handle) throws IOException;

  protected abstract String getHeader(Object connection, int index);

  protected abstract void setHeader( Object handle, String key, String data );
  
  protected abstract void writeBuffer(Object connection, byte[] data, int offset, int length)
                                         throws IOException;

  protected abstract InputStream openInput(Object connection) throws IOException;

  protected abstract void disconnect(Object handle);


  @Override
  public ByteSink connectPair(String endpoint, String message, ConnectionCallbacks callbacks)
  {
      // Always throws; this connector offers no paired connections.
      throw new RuntimeException( "sms not supported" );
  }

  /**
   * Also the monitor for the scheduler: enqueue and run lock it, and run waits on it.
   */
  private final Vector pending  = new Vector();
  /**
   * run adds each started connection here, and its size limits how many are started.
   */
  private Vector active = new Vector();
 
  int counter = 0;

  /**
   * Static single-element command arrays holding code 0 and code 1. One instance of each is shared
   * by every NetworkThread.
   */
  private final static Object[] readMarker  = new Object[] {new Integer(0)};

  private final static Object[] writeMarker = new Object[] {new Integer(1)};

  /** Check to see if we close network thread */
  private boolean stopped = false;            
  
  /**
   * These static accessors let other classes in the package reach a thread's queues, for example
   * to lock the same pending monitor.
   */
  static Vector getPending(NetworkThread thread)
  {
      return thread.pending;
  }

  static Vector getActive(NetworkThread thread)
  {
      return thread.active;
  }

  static Object[] getReadMarker()
  {
      return readMarker;
  }

  protected static void closeOutput(SocketConnection connection) throws IOException 
  {
      OutputStream os = SocketConnection.getOutput(connection);
      // The output reference is cleared before close, so the connection no longer holds the stream
      // even if close throws.
      SocketConnection.clearOutput(connection);
      os.close();
  }
  
  protected static void interruptThread(Thread thread) throws IOException
  {
      thread.interrupt();
  }


  /**
   * The run loop starts a new connection only while active holds fewer than this. Subclasses may
   * override the default of 2.
   */
  protected int getMaxActive()
  {
      return 2;
  }

  protected int getRetryCount()
  {
      return 0;
  }

  public NetworkThread(Scheduler trans)
  {
      super("Net");
      this.transport = trans;
      // Registers with the scheduler first and then starts the run loop.
      transport.startThread(this, null);
      this.start();
  }
  
  /**
   * Schedules connection to start.
   * 
   * @param connection - connection object
   */
  public final void enqueue(SocketConnection connection)
  {
    boolean needNotify;
    Vector p = pending;

    synchronized (p)
    {
      // Notifies only when pending goes from empty to non-empty. A waiting loop otherwise relies
      // on timeout to recheck capacity.
      needNotify = p.isEmpty();
      p.addElement(connection);

      if (needNotify) {
        p.notifyAll();
      }
    }
  }

  @Override
  public final void invoke(Object[] msg) {
      // The message is ignored. Notifying pending wakes a waiting run loop so it sees the flag and
      // exits.
      stopped = true;
      synchronized (pending)
      {
          pending.notifyAll();
      }
  }

  @Override
  public final ByteSink connect(
		  String url, int mode, 
		  ConnectionCallbacks listener)
  {
    // Only the five single open flags are accepted, and each becomes an OPEN_CHANNEL operation
    // with the flag passed on. For example, APPEND (4) becomes createOperation(OPEN_CHANNEL, url,
    // 4, listener). Values such as 5 or READ|CREATE (9) throw.
    switch ( mode )
    {
        case FileConnection.READ:
        case FileConnection.WRITE:
        case FileConnection.READ_WRITE:
        case FileConnection.APPEND:
        case FileConnection.CREATE:
            FileConnection input = 
            	createOperation( FileConnection.OPEN_CHANNEL, url, mode, listener );
      		return input;
    }

    throw new IllegalArgumentException("unknown mode");
  }
  
  @Override
  public final void remove(String url, ConnectionCallbacks listener)
  {
	  // Nothing is returned, so the outcome arrives only through the listener callbacks. The flags
	  // are 0.
	  createOperation( FileConnection.REMOVE_FILE, url, 0, listener );
  }
  
  @Override
  public final void makeDir(String url, ConnectionCallbacks listener)
  {
	  createOperation( FileConnection.MAKE_DIR, url, 0, listener );
  }
  
  protected abstract FileConnection createOperation(int mode, String url, int flags, ConnectionCallbacks listener);

  
  @Override
  public final void removeDir(String url, ConnectionCallbacks listener)
  {
	  createOperation( FileConnection.REMOVE_DIR, url, 0, listener );
  }
  
  
  @Override
  public final ByteSink connectFull(String url, ConnectionCallbacks listener, String head[][],
          ByteSlice post, String method, int timeout, MediaPolicy media)
  {
      return new SocketConnection(this, 3, url, 0, listener, 
              head, post, method, timeout, media);
  }

  @Override
  public final ByteSink connectNamed(String name, ConnectionCallbacks listener, boolean detailed)
  {
      // Worked cases: detailed true gives LIST_META_INFO even when name is null. detailed false
      // with a null name gives LIST_ROOTS. Any other name gives LIST_RESOURCES.
      int mode = detailed ? FileConnection.LIST_META_INFO : name == null ? FileConnection.LIST_ROOTS : FileConnection.LIST_RESOURCES;
      return createOperation(mode, name, 0, listener );
  }

  @Override
  public final ByteSink connectWithRetry(String host, int port, 
          ConnectionCallbacks listener, int timeout, MediaPolicy media)
  {
    return new SocketConnection(this, 1, host, port, listener, 
            timeout, media);
  }

  
  @Override
  public final ByteSink connectWith(String host, int port, ConnectionCallbacks listener, MediaPolicy policy) 
  {
    return new SocketConnection(this, 2, host, port, listener, 0, policy);
  }

  abstract protected Object openHandle(String url, int mode, MediaPolicy policy);  

  abstract protected Object openSocketHandle(String host, int port, int mode, MediaPolicy policy);  
  abstract protected Object openConnectionHandle(String host, boolean secure, String httpMethod, int port, MediaPolicy policy) throws IOException;  
  abstract protected void releaseHandle(Object handle);

  abstract protected void bindOperation( Object connector, final ByteSlice q );
  abstract protected void bindDescriptor( Object connector, final SocketConnection source );
  abstract protected String readString(Object connector, int emptyMessage);

  /**
   * An empty hook that subclasses may override.
   */
  protected void onReady(Object connection)
  {
  }

  /**
   * Starts scheduler loop.
   */
  @Override
public void run()
  {
    Vector p = pending;

    while (!stopped)
    {
        SocketConnection connection = null;
        synchronized (p)
        {
            // Takes at most one connection per pass, always from the head, so connections start in
            // enqueue order. It is moved into active under the lock, so the size check and the add
            // stay atomic.
            if (!p.isEmpty() && active.size() < getMaxActive())
            {
            	connection = (SocketConnection) p.elementAt(0);
            	p.removeElementAt(0);
            	active.addElement(connection);
            }
            else
            {
            	try
                {
                	// -1 waits until notified. Any other value is a millisecond limit, so the loop
                	// wakes to recheck stopped and capacity. Object.wait(0) also waits
                	// indefinitely.
                	if (timeout == -1)
                	{
                		p.wait();
                	}
                	else
                	{
                		p.wait(timeout);
                	}
                    
                } 
                catch (InterruptedException e)
                {
                }
            }
        }
        if(connection != null)
        {
    	    // Started outside the pending lock, so enqueue is not blocked while the connection
    	    // starts.
    	    connection.start();
        }
    }
  }

  /**
   * Public and read on every wait, so a change takes effect on the loop's next pass.
   */
  public long timeout = -1;

}
