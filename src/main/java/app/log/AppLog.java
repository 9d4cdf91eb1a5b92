/*
 * Static logging helpers sharing one debug flag. Verbose, debug and info output is dropped while
 * the flag is false, but error always reaches Logcat.
 */
package app.log;

import android.util.Log;

/// 日志工具, 非调试模式下只输出错误日志
public class AppLog {
    private static final String TAG = "AppLog";
    /**
     * Starts true, so everything is logged until setDebug(false) is called.
     */
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
