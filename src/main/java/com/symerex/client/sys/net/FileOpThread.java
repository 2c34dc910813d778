package com.symerex.client.sys.net;

/**
 * Worker thread that runs a single file operation.
 */
final class FileOpThread extends Thread
{
    /**
     * One thread is started for each dispatched operation and runs process for that connection
     * only.
     */
    private final FileConnection owner;
    
    /**
     * Create new instance of <code>FileOpThread</code>
     * 
     * @param owner
     * @param name
     */
    FileOpThread(FileConnection owner, String name)
    {
        super(name);
        this.owner = owner;
    }
    
    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        FileConnection.process(owner);
    }
    
}
