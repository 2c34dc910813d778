/*
 * Runs on its own thread, started by MobiDrmManager.decodeTo, and reports content information to a
 * Printer. It asks the DRM plugin for a content status. On status 0 it sends a row of version,
 * timestamp, length and flags, otherwise a single error line.
 */
package com.symerex.client.luaj.android;

import android.content.Context;

import com.symerex.client.sys.Printer;
import com.symerex.client.sys.RecordHeader;

final class ContentInfoTask implements Runnable {
    final MobiDrmManager owner;
    final int length, offset;
    final byte[] data;
    final Printer callback;
    
    
    ContentInfoTask(MobiDrmManager drmManager, int sz, byte[] bytes, int off, Printer conn)
    {
        owner = drmManager;
        length = sz; 
        data = bytes; offset = off;
        callback = conn;
    }
    
    public final void run() { 
        byte[] content_data = new byte[length];
        RecordHeader contentHdr = new RecordHeader();
        String content_data_version = null;
        String content_data_timestamp = null;
        // offset + length must lie within data, or arraycopy throws on this thread before the
        // callback is reached.
        System.arraycopy(data, offset, content_data, 0, length);
        DrmPlugin o = owner.plugin;
        Context context = owner.context;
        long content_status = o.getContentStatus();        
        if (content_status == 0)
        {                   
            // The version is major and minor joined by a dot, so major 1 and minor 2 give "1.2".
            content_data_version = String.valueOf(contentHdr.major) + "." + String.valueOf(contentHdr.minor);
            content_data_timestamp = String.valueOf(contentHdr.timestamp);            
            callback.printRow(
                    content_data_version,
                    content_data_timestamp,
                    (int) contentHdr.length,
                    contentHdr.flags
                );   
            MobiDrmManager.logDebug("***** contentData value **** " + content_data_version + ":" + content_data_timestamp);
        }
        else {
            // Any non-zero status, for example 3, is reported as "content parse error = 3".
            callback.printLine("content parse error = " + content_status);
        }
    }
}
