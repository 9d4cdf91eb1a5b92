/*
 * Stand-in for the download library, which no registry reachable here serves. It really downloads
 * over HTTP(S) to the target file, on a background thread, with start, progress and result
 * callbacks, and can be cancelled by URL.
 */
package b1;

import android.net.Uri;

/** Download callbacks, all made on the download's own thread; each does nothing by default. */
public class g_2 {

    /** Progress: bytes so far of total, and the speed in bytes per second. */
    public void b(String stateDesc, long progress, long total, long networkSpeed) {
    }

    /** The result: throwable is null on success. Returns whether the result was handled. */
    public boolean c(Throwable throwable, Uri uri, String name, q_2 reqInfo) {
        return false;
    }

    /** The download has started. */
    public void d(String dirPath, String downloadName, String downloadPath, String realFileType, long fileSize, q_2 reqInfo) {
    }
}
