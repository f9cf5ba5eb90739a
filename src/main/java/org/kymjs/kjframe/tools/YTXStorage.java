/*
 * Keeps settings and objects under string keys in one private SharedPreferences file, reached
 * through the application context. Primitive values go straight to the file. Objects go to a
 * static map and, when Java serialization succeeds, also to the file as Base64 text under
 * "object_" plus the key. Object reads prefer the map and fall back to decoding the file,
 * refilling the map, so serializable objects survive a restart and others read as null.
 */
package org.kymjs.kjframe.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.app.MyApplication;

/**
 * The app's key-value store, kept in one SharedPreferences file. Objects are kept in memory and,
 * when they can be serialized, also in the file, so they outlive the process.
 */
public class YTXStorage {
    private static final String NAME = "ytx_storage";
    /**
     * Both object methods are synchronized, so the map and its file entry change together; an
     * entry leaves only when null is set for its key.
     */
    private static final Map<String, Object> objects = new HashMap<>();

    private static SharedPreferences sp() {
        return MyApplication.gainContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        sp().edit().putString(key, value).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLongValue(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setLongValue(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static float getFloatValue(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static void setFloatValue(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * A null value removes the key. The context may be null: the store is the application's.
     */
    public static synchronized void setObjectValue(Context context, String key, Object value) {
        String stored = null;
        if (value != null) {
            objects.put(key, value);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                // NO_WRAP keeps the text on one line; getObjectValue decodes with the same flag.
                stored = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                // not serializable: it lives in memory only
            }
        } else {
            objects.remove(key);
        }
        // This runs in every case: a null stored value, from a null value or failed serialization,
        // removes the key from the file, so an older serialized copy cannot return later.
        sp().edit().putString("object_" + key, stored).apply();
    }

    /**
     * The object last stored under key, or null.
     */
    public static synchronized Object getObjectValue(Context context, String key) {
        Object value = objects.get(key);
        String stored = sp().getString("object_" + key, null);
        // When the map has the key, it wins; the file is decoded only when the map lacks it, as
        // after a restart.
        if (value == null && stored != null) {
            try {
                ObjectInputStream in = new ObjectInputStream(
                        new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
                value = in.readObject();
                in.close();
                objects.put(key, value);
            } catch (IOException | ClassNotFoundException e) {
                // Undecodable bytes or an unloadable class give null, and the file entry is left
                // as it is.
                return null;
            }
        }
        return value;
    }
}
