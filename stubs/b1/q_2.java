/*
 * Stand-in for the download library, which no registry reachable here serves. It really downloads
 * over HTTP(S) to the target file, on a background thread, with start, progress and result
 * callbacks, and can be cancelled by URL.
 */
package b1;

import download.Downloader;

import java.io.File;

/** A download request and its info, handed to each callback. */
public class q_2 {
    private File file;
    private String url;
    private boolean reportProgress;

    /** The file to write. */
    public q_2 e(File file) {
        this.file = file;
        return this;
    }

    /** Whether the library shows a notification of its own; this stand-in has none to show. */
    public q_2 d(boolean showNotification) {
        return this;
    }

    /** Whether progress callbacks are made. */
    public q_2 c(boolean reportProgress) {
        this.reportProgress = reportProgress;
        return this;
    }

    public q_2 f(String url) {
        this.url = url;
        return this;
    }

    /** Starts the download; the listener hears of its start, progress and result. */
    public void a(g_2 listener) {
        Downloader.getInstance().start(this, listener);
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReportProgress() {
        return reportProgress;
    }
}
