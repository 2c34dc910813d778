package com.symerex.client.sys.net;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.RunStatus;
import com.symerex.client.sys.util.ObjectQueue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * File operation that is queued and run on its own worker thread;
 * results are reported to the connection listener.
 */ 
public abstract class FileConnection implements ByteSink, Runnable
{
  /**
   * Connection open mode: read list of resources in that folder using listener.onText
   */
  static final int LIST_RESOURCES = 1;

  /**
   * Connection open mode: read and write data through queued commands and pass it into the listener callbacks
   */
  static final int  OPEN_CHANNEL = 2;

  /**
   * Connection open mode: list the top level names
   */
  static final int  LIST_ROOTS = 3;
  
  /**
   * Connection open mode: remove the file
   */
  static final int REMOVE_FILE = 4;
  
  /**
   * Connection open mode: create a directory
   */
  static final int MAKE_DIR = 5;
  
  /**
   * Connection open mode: read meta information from connection
   */
  static final int LIST_META_INFO = 6;

  /**
   * Connection open mode: remove the directory
   */
  static final int REMOVE_DIR = 7;
  
  
  /*
   ** The following are the valid constants defined for opening 
   * ( read and write mode)
   * streams.
   */
  public static final int READ = 1;
  public static final int WRITE = 2;
  public static final int READ_WRITE = 3;
  public static final int APPEND = 4;
  public static final int CREATE = 8;
  
  /*
   * These describe the seek modes that are valid parameters to the
   * seek call.
   */
  /**
   * Seek to the end of the stream plus 'position' (position may
   * be negative.
   */
  public static final int SEEK_END = 17;
  /**
   * Seek to 'position'.
   */
  public static final int SEEK_SET = 16;
  /**
   * Seek to the current position plus 'position' (position may be
   * negative.
   */
  public static final int SEEK_CUR = 18;

  
  
  private final int mode;
  private boolean closed;
  protected Object handle;

  private ObjectQueue queue;
  
  private final int flags;
  private final ConnectionCallbacks listener;

  private static ObjectQueue sharedQueue = new ObjectQueue();
  private static Vector activeOps = new Vector();
  private Thread worker;
  private int opCounter = 0;
  private static boolean threadStarted = false;	// connection pool starter
  private static boolean stopped = false;
	private final String path;
  

  /**
   * Every instance is queued on the shared queue when it is built. The first instance also starts
   * the single "File" dispatcher thread that runs run().
   */
  public FileConnection(int referenceMode, String descriptor, int flags,
	      ConnectionCallbacks connectionListener)
  {
	  // initialize mode and path
	  this.mode = referenceMode;
	  
	  this.path = descriptor;

	  listener  = connectionListener;

	  this.flags = flags;
		  
	  // Only OPEN_CHANNEL gets a command queue. requestSize, seekTo, read and writeSlice check the
	  // mode before touching it.
	  if (mode == OPEN_CHANNEL)
	  {
		  queue    = new ObjectQueue();
	  } 
	  
	  // now check thread and go ahead
	  if (!threadStarted)
	  {
		  threadStarted = true;
		  new Thread(this, "File").start();
	  }
	  synchronized(sharedQueue)
	  {
		boolean needNotify = sharedQueue.isEmpty();
		sharedQueue.offer(this);
		
		// When the queue is not empty, the dispatcher is either busy or waiting on the active
		// limit, and unregisterActive wakes it in that case.
		if (needNotify) {
			sharedQueue.notifyAll();
		}
	  }
	  
  }  

  /**
   * Returns null when the connection is closed or when the listener itself returns null.
   */
  private RunStatus sendChunk(byte[] buf, int start, int len)
  {
      RunStatus s = null;
      if (!isClosed())
      {
    	  s = listener.onBytes(this, buf, start, len);
      }
	return s;
  }  
  
  /**
   * Runs the operation selected by the connection mode.
   * @param connection connection to process
   */
  static void process(FileConnection connection)
  {
      boolean closed = false;
      Throwable error = null;

      try
      {
		switch (connection.mode)
		{
          case LIST_RESOURCES:
            {
	            connection.handle = connection.openFile(connection.path);
	         	
	            // Wakes any thread waiting on this connection's monitor once handle has been set.
	            synchronized (connection)
	            {
	                connection.notify();
	            }	            
	            Enumeration resources = connection.listEntries(connection.handle);
	            while (resources.hasMoreElements())
	            {
		            final String resource = String.valueOf(resources.nextElement());
	            	String newName = connection.resolveEntry(connection.path, resource);
	            	// A resolved name goes to onText. An unresolved name goes to onError as it
	            	// stands.
	            	if (newName != null)
	            	{
	            		connection.dispatchName(newName, true);
	            	}
	            	else
	            	{
	            		connection.dispatchName(resource, false);
	            	}
		        }
		        connection.notifyDone();
		        connection.unregisterActive();
		        return;
            }
          case OPEN_CHANNEL:
            break;
          case LIST_ROOTS:
            {
              final String[] resources2 = connection.listNames();
              // A null list is treated as empty, so only onReady is reported.
              int nresources = (resources2 == null ? 0 : resources2.length);
              for (int i = 0; i < nresources; i++) {
                connection.dispatchName(resources2[i], true);
              }
              connection.notifyDone();
              connection.unregisterActive();
              return;
            }
	        case REMOVE_FILE:
	          connection.deleteFile(connection.path);
	          connection.notifyComplete();
	          connection.unregisterActive();
	          return;
	        case MAKE_DIR:
	          connection.makeDir(connection.path);
	          // This mode reports through onDone directly, without checking whether the connection
	          // is closed.
	          connection.listener.onDone(connection);
	          connection.unregisterActive();
	          return;
	        case LIST_META_INFO:
	          {
	            // With a null path this mode opens ".", which is what connectNamed gives when
	            // detailed is true and the name is null.
	            if ( connection.path == null )
	            {
	                connection.handle = connection.openFile(".");
	            }
	            else
	            {
	                connection.handle = connection.openFile(connection.path);
	            }
	            synchronized (connection)
		        {
		            connection.notify();
		        }	        
	            String[][] result = connection.listDetails(connection.handle);
	            connection.listener.onTable(connection, result);
	            // This mode returns without unregisterActive, so it keeps its active slot until
	            // close frees it.
	            return;
	          }
          case REMOVE_DIR:
            connection.removeDir(connection.path);
            connection.notifyComplete();
            connection.unregisterActive();
            return;
           default:
	          return;
		}
      }
      catch (Throwable e)
      {
    	// This local closed shadows the field. Here it only means a one-shot step threw, so the
    	// channel is never opened and the slot is freed below.
    	closed = true;  
        error = e;
      }

      if (!closed)
      {
          try
          {
	            // The flags are compared exactly: only READ opens for reading, and every other
	            // value, READ_WRITE included, opens for writing.
	            if ( connection.flags == FileConnection.READ )
	            {
	                connection.handle = connection.openRead( connection.path );
	            }
	            else
	            {
	                connection.handle = connection.openWrite( connection.path );
	            }
	            
	            if ( connection.handle == null )
	            {
                    connection.unregisterActive();
                    connection.reportError("file does not exist");
                    return;
	            }
	            
	            if ( connection.flags == FileConnection.APPEND )
	            {
	                connection.seekTo( connection.handle, 0, FileConnection.SEEK_END );
	            }
	            else if ( connection.flags == FileConnection.CREATE )
	            {
	                connection.truncateHandle(connection.handle);
	            }
	            
	            synchronized (connection)
	            {
	                connection.notify();
	            }
	  
	            // start = chunkSize forces a new buffer on the first read. After that, reads fill
	            // the same 2048-byte buffer until it is full. For example, a read of 3000 puts
	            // 2048 bytes in buffer A and 952 in a new buffer B at offset 0, and a later read
	            // of 500 continues in B at offset 952.
	            int chunkSize = 2048;
	            byte[] data = null;
	            
	            int length;
	            RunStatus s;
	            int start = chunkSize;
              
	            if (!connection.isClosed())
	            {
	                connection.listener.onOpen(connection);
	            }
	            while (true)
	            {
	              Object[] cmd = connection.nextCommand();
	              // Null means the connection is closed and every queued command has been drained,
	              // so the worker ends.
	              if(cmd == null) return;
	              switch (((Integer)(cmd[0])).intValue())
	              {
	                case 0:
	                  // length of chunk to read
	                  int bytes = ((Integer) cmd[1]).intValue();
	                  // A count of 0 does nothing and reports no onReady.
	                  while (bytes > 0)
	                  {
	                    if (start >= chunkSize)
	                    {
	                      data = new byte[chunkSize];
	                      start = 0;
	                    }
	                
	                    length = connection.readBytes(connection.handle,
	                  		  data, start, Math.min(bytes, chunkSize - start));
	                    // A negative length means end of stream. onReady is reported once and the
	                    // rest of the request is dropped.
	                    if (length < 0)
	                    {
	                        connection.notifyDone();
	                        bytes = 0; // no need to continue
	                    }
	                    else if (length > 0) 
	                    {
	                        s = connection.sendChunk(data, start, length);
	                        // When the listener returns a status, the worker blocks until that
	                        // status reports failed and then delivers the same bytes again.
	                        // Someone must notify on the status object.
	                        if ( s != null )
	                        {
	                            synchronized ( s )
	                            {
	                                while ( !s.isFailed() )
	                                {
	                                    try
	                                    {
	                                        s.wait();
	                                    }
	                                    catch ( InterruptedException e )
	                                    {
	                                        e.printStackTrace();
	                                    }
	                                }
	                            }
	                            connection.sendChunk(data, start, length);
	                        }
	                    	  
	                        start += length;
	                        bytes -= length;
	                        // onReady is reported only once the requested count has been fully
	                        // delivered.
	                        if ( bytes <= 0 )
	                        {
	                            connection.notifyDone();
	                        }
	                    }
	                  }
	                  break;
	                case 1:
	                  ByteSlice slice = (ByteSlice) (cmd[1]);
	                  connection.writeBytes(connection.handle, slice.bytes, slice.offset, slice.length);
	                  if (!connection.isClosed()) {
	                  	connection.listener.onPause(connection);
	                  }
	                  break;
	                case 2:
	                  long pos1 = connection.seekTo(connection.handle, ((Long) cmd[1]).longValue(),
	                                                ((Integer) (cmd[2])).intValue());
	                  if (!connection.isClosed())
	                  {
	                  	connection.listener.onTime(connection, pos1);
	                  }
	                  break;
	                case 3:
	                  pos1 = connection.getLength(connection.handle);
	
	                  if (!connection.isClosed())
	                  {
	                  	connection.listener.onTimeout(connection, pos1);
	                  }
	                  break;
	                default:
	                  break;
	              }
	            }
          }
          catch (Throwable e)
          {
              error = e;
          }
      }

      // Only a one-shot failure releases the active slot here. A channel error is reported while
      // its slot stays held until close.
      if (closed)
      {
    	connection.unregisterActive();
      }
      if (!connection.isClosed())
      {
    	connection.reportError(error.toString());
      }
    }

  private void dispatchName(String resource, boolean isText)
  {
      if (!isClosed())
      {
        if (isText)
    	  listener.onText(this, resource);
        else
      	  listener.onError(this, resource);
      }
  }

  /**
   * Blocks on this connection's monitor, which the producers lock before they offer and notify.
   * Commands queued before close are still returned before null.
   */
  private synchronized Object[] nextCommand() throws InterruptedException
  {
      while(!isClosed() && queue.isEmpty()) {
          wait();
      }

      return queue.isEmpty() ? null : (Object[]) queue.poll();
  }
  
  private void unregisterActive()
  {
      synchronized ( sharedQueue )
      {
          // removeElement returns false when the entry is already gone, so repeated calls wake the
          // dispatcher only once.
          if ( activeOps.removeElement( this ) )
          {
              sharedQueue.notifyAll();
          }
      }
  }

  private void notifyDone()
  {
      if (!isClosed())
      {
          listener.onReady(this);
      }
  }

  private void notifyComplete()
  {
      listener.onResume(this);
  }

  private void notifyFinished()
  {
      listener.onClose(this);
  }

  /**
   * Synchronized so the worker sees the closed flag written by close on another thread.
   */
  private synchronized boolean isClosed()
  {
      return closed;
  }

  @Override
  public final void requestSize()
  {
     if ( mode == OPEN_CHANNEL )
     {
         synchronized ( this )
         {         
             // Command 3 makes the worker report getLength through listener.onTimeout.
             queue.offer(new Object[] {new Integer(3)});
             this.notify();
         }
     }
     else
     {
         throw new IllegalArgumentException( "size on non-file" );
     }
  }

  @Override
  public final void shutdown(int how)
  {
      throw new IllegalArgumentException( "not a socket" );
  }

  @Override
public final void seekTo(long position, int mode)
  {
     if ( this.mode == OPEN_CHANNEL )
     {
         // Only SEEK_SET (16), SEEK_END (17) and SEEK_CUR (18) are queued. The worker reports the
         // new position through onTime.
         if ( mode == SEEK_SET || mode == SEEK_END || mode == SEEK_CUR )
         {
             synchronized ( this )
             {
                 queue.offer(new Object[] {new Integer(2), new Long(position), new Integer(mode)});
                 this.notify();
             }
         }
         else
         {
             throw new IllegalArgumentException( "#3 :invalid mode" );
         }
     }
     else
     {
         throw new IllegalArgumentException( "not seekable" );
     }
  }

  @Override
public final void close()
  throws IOException
  {
      
    // Only the first call proceeds. It wakes a worker blocked in nextCommand so that it can see
    // the close.
    synchronized(this)
    {
        if ( isClosed() )
        {
            return;
        }
        closed = true;
        notify();
    }
    
    try
    {
        if ( handle != null )
        {
            switch ( mode )
            {
                case FileConnection.LIST_RESOURCES:
                case FileConnection.LIST_META_INFO:
                	break;
                case FileConnection.OPEN_CHANNEL:
                	closeHandle(handle);
                    break;
                 default:
                    break;
            }
        }
    }
    finally
    {
        unregisterActive();
        notifyFinished();
    }
    
  }

@Override
public final void read(int length)
{
    if ( mode != FileConnection.OPEN_CHANNEL )
    {
        throw new IllegalArgumentException( "file not opened for reading" );
    }
    if ( length < 0 )
    {
        throw new IllegalArgumentException( "read: count must be postive" );
    }
    // Queues a read of length bytes. Zero is accepted and has no effect.
    synchronized ( this )
    {           
        queue.offer(new Object[] {new Integer(0), new Integer(length)});
        this.notify();
    }
}


  @Override
  public final void writeSlice(ByteSlice slice, int timeout)
  {
      // Only READ (1) rejects writes. After each
      // write the worker reports onPause.
      if ( mode != FileConnection.OPEN_CHANNEL || flags == READ)
      {
          throw new IllegalArgumentException( "file not opened for writing" );
      }
      else
      {
          synchronized ( this )
          {         
              queue.offer(new Object[] {new Integer(1), slice});
              this.notify();
          }
          
      }
  }

  /**
   * @param target
   * @throws FileNotFoundException 
   */
  protected abstract Object openRead(String target) throws FileNotFoundException;

  
  protected abstract Object openWrite(String target) throws FileNotFoundException;

  /**
   * @param handle
   * @throws IOException {@link IOException}
   */
  protected abstract void closeHandle(Object handle) throws IOException;

  /**
   * @param handle
   * @throws IOException {@link IOException}
   */
  protected abstract void truncateHandle(Object handle) throws IOException;


  /**
   * @param handle
   */
  protected abstract long getLength(Object handle) throws IOException;

  
  /**
   * @param handle
   */
  protected abstract int readBytes(Object handle, byte[] data, int offset, int len) throws IOException;

  /**
   * @param input
   * @param position
   * @param flags 
   * @return new position
   */
  protected abstract long seekTo(Object input, long position, int flags) throws IOException;

  /**
   * @param input
   * @param data
   * @param offset
   * @param available
   */
  protected abstract void writeBytes(Object input, byte[] data, int offset, int available);

  /**
   * @param path
   * @throws IOException {@link IOException}
   */
  protected abstract Object openFile(String path) throws IOException;

  protected abstract String[][] listDetails(Object handle);

  protected abstract String[] listNames();


  /**
   * @param path
   * @throws IOException {@link IOException}
   */
  abstract void deleteFile(String path) throws IOException;

  /**
   * @param path 
   * @throws IOException {@link IOException}
   */
  abstract void makeDir(String path) throws IOException;

  /**
   * @param path 
   */
  abstract void removeDir(String path);

  protected final void reportError(String error)
  {
      if (!isClosed())
      {
          listener.onStatusText(this, -1, error);
      }
  }


  protected abstract Enumeration listEntries(Object dir);

  /**
   * @param base
   * @param currentResource
   * @return
   */
  protected abstract String resolveEntry(String base, String currentResource);
  
  /**
   * @see java.lang.Runnable#run()
   */
  @Override
public void run()
  {
      // Dispatcher loop: at most 2 operations run at once. The constructor and unregisterActive
      // wake it, and continue re-checks both conditions after waking.
      while (!stopped)
      {
    	  FileConnection expected;
          synchronized ( sharedQueue )
          {
              if(sharedQueue.isEmpty() || activeOps.size() >= 2)
              {
                try
                {
	                  sharedQueue.wait();
	                  continue;
                }
                catch (InterruptedException e) {}
              }
              expected = (FileConnection) sharedQueue.poll();
              activeOps.addElement(expected);
          }
          
          // Each connection is dispatched once, so its counter reaches 1 and the worker is named
          // "FileOp-1".
          expected.worker = new FileOpThread(expected
                    , new StringBuffer("FileOp-")
                    .append(++expected.opCounter).toString());
          expected.worker.start();
      }
  }
  
  @Override
  public String toString() {
	  return new StringBuffer("Socket").append(hashCode()).toString();
  }
}
