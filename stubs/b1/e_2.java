/*
 * Stand-in for the download library, which no registry reachable here serves. It really downloads
 * over HTTP(S) to the target file, on a background thread, with start, progress and result
 * callbacks, and can be cancelled by URL.
 */
package b1;

import android.content.Context;

/** The library's entry point: c() is the instance, f(Context) a new request. */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 c() {
        return INSTANCE;
    }

    public q_2 f(Context context) {
        return new q_2();
    }
}
