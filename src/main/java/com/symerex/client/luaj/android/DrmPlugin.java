/*
 * Operations MobiDrmManager needs from a DRM plugin loaded by class name.
 */
package com.symerex.client.luaj.android;

public interface DrmPlugin
{
    public byte[] getKey();
    public long getLicenseStatus();
    public long getContentStatus();
    public byte[] getCachedKey();
}
