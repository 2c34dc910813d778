/*
 * Runs on its own thread, started by MobiDrmManager.encodeTo, and reports license header
 * information to a Printer. It asks the DRM plugin for a license status. On 0 it sends one record
 * built from the header's fields, otherwise a single error line. It logs the end in both cases.
 */
package com.symerex.client.luaj.android;

import android.content.Context;

import com.symerex.client.sys.FullHeader;
import com.symerex.client.sys.Printer;

final class LicenseInfoTask implements Runnable
{
    final MobiDrmManager owner;
    final int length, offset;
    final byte[] data;
    final Printer callback;
    
    LicenseInfoTask(MobiDrmManager drmManager, int sz, byte[] bytes, int off, Printer conn)
    {
        owner = drmManager;
        length = sz; 
        data = bytes; offset = off;
        callback = conn;
    }
    
    public final void run()
    {
        byte[] license_data = new byte[length];
        FullHeader licenseHdr = new FullHeader();
        String header_version = null;
        String header_timestamp = null;
        // offset + length must fit within data, or arraycopy throws on this thread and neither the
        // callback nor the end log follows.
        System.arraycopy(data, offset, license_data, 0, length);
        DrmPlugin o = owner.plugin;
        Context context = owner.context;
        String mobiFile = owner.context.getFilesDir() + "/mobifile";
        long status = o.getLicenseStatus();
        if (status == 0)
        {
            // Same "major.minor" form as the content info, so 2 and 0 give "2.0".
            header_version = String.valueOf(licenseHdr.major) + "." + String.valueOf(licenseHdr.minor);
            header_timestamp = String.valueOf(licenseHdr.timestamp);
            
            MobiDrmManager.logDebug("******** onLicenseInfo Cb called ***************");
            // Long header fields are cast to int. kind and depth become booleans, true only when
            // the field equals 1.
            callback.printRecord(
                    header_version,
                    header_timestamp,
                    (int) licenseHdr.offset,
                    (int) licenseHdr.length,
                    licenseHdr.title,
                    licenseHdr.author,
                    licenseHdr.comment,
                    licenseHdr.flags,
                    licenseHdr.width,
                    (int) licenseHdr.size,
                    licenseHdr.height,
                    licenseHdr.kind == 1,
                    licenseHdr.depth == 1,
                    licenseHdr.mode
                );
        }
        else {
            // A non-zero status, for example 5, gives "License Parse Error, 5".
            callback.printLine("License Parse Error, " + status);
        }
        MobiDrmManager.logDebug("***** mkplayer_MobiDrmGetLicenseInfo end ****");
    }
}
