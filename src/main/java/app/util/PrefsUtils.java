/*
 * Reads and writes booleans and strings in the private shared-preferences file "config", reached
 * through the application instance returned by MyApplication.getInstance. Writes use apply, so
 * they are queued and not guaranteed to be on disk when the call returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.siffapp.MyApplication;

/// sp utils
public class PrefsUtils {

    //获取boolean
    public static boolean getBoolean(String item, Boolean def) {
        SharedPreferences prefs = getPrefs("config");
        // def is a Boolean that is unboxed here, so a null default throws NullPointerException
        // even when the key exists.
        return prefs.getBoolean(item, def);
    }

    //存取boolean
    public static void putBoolean(String item, Boolean data) {
        try {
            // Any exception is dropped silently, including the NullPointerException from unboxing
            // a null data.
            getPrefs("config").edit().putBoolean(item, data).apply();
        } catch (Exception e) {

        }
    }

    /**
     * 获取SharedPreferences
     *
     * @param fileName String 存放SharedPreferences的名字
     * @return SharedPreferences SharedPreferences
     */
    private static SharedPreferences getPrefs(String fileName) {
        // Callers need no Context, but MyApplication.getInstance must return a non-null instance
        // by the time this runs.
        Context context = MyApplication.getInstance();
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }


    public static String getString(String item, String def) {
        SharedPreferences prefs = getPrefs("config");
        return prefs.getString(item, def);
    }

    public static void putString(String item, String data) {
        // Unlike putBoolean, exceptions here reach the caller.
        getPrefs("config").edit().putString(item, data).apply();
    }

}
