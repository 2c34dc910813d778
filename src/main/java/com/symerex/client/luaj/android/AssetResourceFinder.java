/*
 * Opens a named resource as a stream by trying four places in turn: the app assets, the classpath
 * root, a raw resource and then a drawable resource. The last two find the resource id by
 * reflection on the package's generated R classes. The first stream found is returned, and null is
 * returned when every lookup fails.
 */
package com.symerex.client.luaj.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.luaj.vm2.lib.ResourceFinder;

public final class AssetResourceFinder implements ResourceFinder {
    private final AssetManager assets;
    private final Context context;

    public AssetResourceFinder(Context context) {
        this.assets = context.getAssets();
        this.context = context;
    }

    @Override
    public final InputStream findResource(String filename) {
        InputStream result = null;
        try {
            // A missing asset throws, and the exception is swallowed so the next source is tried.
            result = assets.open(filename);
        } catch (Exception e) {
        }
        if (result == null) {
            try {
                result = getClass().getResourceAsStream('/' + filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            try {
                // Drops a four-character extension, so "main.lua" looks up the field main; a name
                // shorter than four characters throws and is caught below.
                String objectName = filename.substring(0, filename.length() - 4);
                Field objectField = Class.forName(context.getPackageName().concat(".R$raw")).getField(objectName);
                if (objectField != null) {
                    int resourceID = objectField.getInt(null);
                    Resources resources = context.getResources();
                    result = resources.openRawResource(resourceID);
                }
            } catch (Exception e) {
            }
        }
        if (result == null) {
            try {
                // Same reflective lookup as above, but in the drawable class.
                String objectName = filename.substring(0, filename.length() - 4);
                Field objectField = Class.forName(context.getPackageName().concat(".R$drawable")).getField(objectName);
                if (objectField != null) {
                    int resourceID = objectField.getInt(null);
                    Resources resources = context.getResources();
                    result = resources.openRawResource(resourceID);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
