/*
 * Extends BaseCodec with an MD5 digest from MessageDigest, and adds static helpers that read and
 * change device state through platform classes loaded by reflection. Each helper wraps its
 * reflective calls in try blocks that swallow exceptions, so callers get null, a fallback value or
 * no effect instead of an error. Static fields cache results for the life of the process:
 * envProperties accumulates a properties file, while sdcardPath and storagePath keep the first
 * directory chosen, and getStoragePath calls getSdcardPath to decide.
 */
package com.symerex.client.sys.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;

import com.symerex.client.sys.ByteSlice;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * md5 overrides the null-returning BaseCodec version; the other codec methods are inherited
 * unchanged.
 */
public final class DeviceUtils extends BaseCodec {
    /**
     * Returns the MD5 digest of the given bytes, or null if MD5 is not available.
     */
    @Override
    public final ByteSlice md5(ByteSlice bytes) {
        // Stays null only when the runtime has no MD5 provider; otherwise the slice covers the
        // whole 16-byte digest array.
        ByteSlice hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes.bytes, bytes.offset, bytes.length);
            byte[] raw = digest.digest();
            hash = new ByteSlice(raw, 0, raw.length);
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    /**
     * Tries each known vendor interface for switching the HDMI output on or off.
     */
    public static void setHdmiEnabled(final boolean enable, Context context) {
        // The three attempts are independent: each has its own try block, so all of them run
        // whatever the earlier ones did, and none reports success or failure.
        try {
            // The settings key is read from a TV_STATUS constant on Settings.System by reflection,
            // so on builds without that field the lookup throws and this step is skipped.
            Field tvSetting = Settings.System.class.getField("TV_STATUS");
            if (enable) {
                Settings.System.putInt(context.getContentResolver(), (String) tvSetting.get(null), 1);    
            } else {
                Settings.System.putInt(context.getContentResolver(), (String) tvSetting.get(null), 0);
            }
        } catch (Exception e) {
        }
        
        try {
            // A vendor HDMI manager is obtained through its static getInstance(Context), and
            // enableHdmi or disableHdmi is then chosen by the flag.
            Class<?> cls = Class.forName("com.dell.android.hdmi.HdmiManager");
            Method getInstance = cls.getMethod("getInstance", Context.class);
            Object instance = getInstance.invoke(cls, context);
            if (enable) {
                Method setHdmi = cls.getMethod("enableHdmi");
                setHdmi.invoke(instance);
            } else {
                Method setHdmi = cls.getMethod("disableHdmi");
                setHdmi.invoke(instance);
            }
        } catch (Exception e) {
        }
        
        try {
            Class<?> cls = Class.forName("android.os.IDisplayService");
            Class<?> stub = null;
            // Finds the nested Stub class by canonical name; if none matches, stub stays null and
            // the getMethod call below throws, which the catch absorbs.
            for (Class<?> maybe : cls.getClasses()) {
                if (maybe.getCanonicalName().equals("android.os.IDisplayService.Stub")) {
                    stub = maybe;
                }
            }
            Class<?> manager = Class.forName("android.os.ServiceManager");
            Method getService = manager.getMethod("getService", String.class);
            Method asInterface = stub.getMethod("asInterface", IBinder.class);
            // Fetches the "display" binder from ServiceManager and wraps it with Stub.asInterface,
            // the same steps the query in isHdmiEnabled uses.
            Object instance = asInterface.invoke(stub, getService.invoke(manager, "display"));
            Method setHDMI = cls.getMethod("setHDMI", boolean.class, String.class);
            setHDMI.invoke(instance, enable, "SymeRex");
        } catch (Exception e) {}
    } 
    
    public static boolean isHdmiEnabled(Context context) {
        // Taken from the display service when the call succeeds; any failure there falls back.
        boolean result = true;
        // Used only when the display service call fails: true when the setting equals 1, and
        // forced to true below whenever the vendor manager class can be loaded.
        boolean fallback = false;
        try {
            Field tvSetting = Settings.System.class.getField("TV_STATUS");
            int value = Settings.System.getInt(context.getContentResolver(), (String) tvSetting.get(null), 0);
            fallback = (value == 1);
        } catch (Exception e) {}
        
        try {
            // Loading the class is only a presence test; its state is never queried, so its
            // existence alone makes the fallback true.
            Class.forName("com.dell.android.hdmi.HdmiManager");
            fallback = true;
        } catch (Exception e) {}
        
        try {
            Class<?> cls = Class.forName("android.os.IDisplayService");
            Class<?> stub = null;
            for (Class<?> maybe : cls.getClasses()) {
                if (maybe.getCanonicalName().equals("android.os.IDisplayService.Stub")) {
                    stub = maybe;
                }
            }
            Class<?> manager = Class.forName("android.os.ServiceManager");
            Method getService = manager.getMethod("getService", String.class);
            Method asInterface = stub.getMethod("asInterface", IBinder.class);
            Object instance = asInterface.invoke(stub, getService.invoke(manager, "display"));
            Method isEnabled = cls.getMethod("IsHDMIEnable");
            // the state reported by the display service is the result
            result = ((Boolean) isEnabled.invoke(instance)).booleanValue();
        } catch (Exception e) { result = fallback; }
        
        return result;
    }
    
    public static String getStringResource(Context context, String name) {
        String value = null;
        try {
            // Resolves the resource id from the app's generated R$string class by field name; an
            // unknown name or a missing class yields null.
            Class<?> strings = Class.forName(context.getPackageName() + ".R$string");
            int id = strings.getField(name).getInt(null);
            value = context.getResources().getString(id);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getPackageInfoField(Context context, String name) {
        String result = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The field is looked up by name on PackageInfo and converted with toString, so a
            // numeric field such as versionCode comes back as decimal text; a null field value
            // throws inside the try and also yields null.
            Field field = PackageInfo.class.getDeclaredField(name);
            result = field.get(info).toString();
        } catch (Exception e) {
        }
        return result;
    } 
    
    public static String getSystemProperty(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty result is treated the same as an unset property and returned as null.
            if (!"".equals(value)) {
                return value;
            }
        } catch (Exception e) {}
        return null;
    }
    
    public static String getSystemProperty(Context context, int key) {
        try {
            // A vendor class is constructed with the Context and queried with getString(int); any
            // Throwable, including a missing class, yields null, as does a result that is not a
            // String.
            Class<?> props = Class.forName("com.sprint.internal.SystemProperties");
            if (props == null) {
                return null;
            }
            Object instance = props.getConstructor(Context.class).newInstance(context);
            Object value = props.getMethod("getString", int.class).invoke(instance, key);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Throwable t) {
            return null;
        }
        return null;
    }

    /**
     * Filled from the properties file on demand and never cleared, so keys only accumulate.
     */
    static Properties envProperties = new Properties();
    
    public static String getEnvProperty(String key) {
        // A cached key is answered without touching the file; a key still absent triggers a reload
        // on every call, merging the file's entries again into the same object.
        if (envProperties.containsKey(key)) {
            return envProperties.getProperty(key);
        }
        
        try {
            URI path = URI.create("file:///data/local/.symerex/qa/.env.properties");
            File file = new File(path);
            FileInputStream stream = new FileInputStream(file);
            envProperties.load(stream);
            stream.close();
        } catch (Exception e) {}

        // Null when neither the cache nor the freshly loaded file has the key, including when the
        // file cannot be opened.
        return envProperties.getProperty(key);
    }
    
    static String[] externalSdPaths = {
        "/sdcard/external_sd",
        "/sdcard-ext",
        "/sdcard/_ExternalSD"
    };

    /**
     * Set on the first call and returned unchanged after that, even if cards are later inserted or
     * removed.
     */
    static String sdcardPath = null;
    
    /**
     * Returns the first existing external SD card directory, or /sdcard if there is none.
     */
    public static String getSdcardPath() {
        if (sdcardPath != null) {
            return sdcardPath;
        }

        File emulated = new File("/sdcard");
        
        // Candidates are checked in array order and the first existing directory wins; for
        // example, if only /sdcard-ext exists, that path is cached.
        for(int i = 0; i < externalSdPaths.length; i++) {
            File file = new File(externalSdPaths[i]);
            if (file.exists() && file.isDirectory()) {
                sdcardPath = file.getAbsolutePath();
                break;
            }
        }

        // No external candidate exists, so the /sdcard path is used.
        if (sdcardPath == null) {
            sdcardPath = emulated.getAbsolutePath();
        }
        
        return sdcardPath;
    }
    
    static String storagePath = null;

    public static String getStoragePath(Context context) {
        if (storagePath != null) {
            return storagePath;
        }
        
        // Preference order: an /emmc directory; otherwise /sdcard itself when getSdcardPath
        // returned some other path, that is, an external candidate exists; otherwise the app's
        // private files directory.
        File emmc = new File("/", "emmc");
        if (emmc.exists() && emmc.isDirectory()) {
            storagePath = emmc.getAbsolutePath();
        } else if (!getSdcardPath().equals("/sdcard")) {
            storagePath = new File("/sdcard").getAbsolutePath();
        } else {
            // Reached when getSdcardPath settled on /sdcard, so the app's files directory is used
            // instead.
            storagePath = context.getFilesDir().getAbsolutePath();
        }
        return storagePath;
    }
}
