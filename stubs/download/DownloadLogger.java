/*
 * Stand-in for the download library, which no registry reachable here serves. It really downloads
 * over HTTP(S) to the target file, on a background thread, with start, progress and result
 * callbacks, and can be cancelled by URL.
 */
package download;

import android.util.Log;

public class DownloadLogger {
    private static final DownloadLogger INSTANCE = new DownloadLogger();

    public static DownloadLogger getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return Log.isLoggable("DownloadLogger", Log.DEBUG);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
