/*
 * Stand-in for the download library, which no registry reachable here serves. It really downloads
 * over HTTP(S) to the target file, on a background thread, with start, progress and result
 * callbacks, and can be cancelled by URL.
 */
package download;

import android.net.Uri;

import b1.g_2;
import b1.q_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

/** Runs the downloads, one thread each, and cancels them by URL. */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final Map<String, Task> running = new ConcurrentHashMap<>();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void start(q_2 request, g_2 listener) {
        Task task = new Task(request, listener);
        running.put(request.getUrl(), task);
        new Thread(task, "download").start();
    }

    /** Stops the download of this URL, if one is running; its result callback gets the cause. */
    public void cancel(String url) {
        Task task = running.get(url);
        if (task != null) {
            task.cancelled = true;
        }
    }

    private class Task implements Runnable {
        private final q_2 request;
        private final g_2 listener;
        private volatile boolean cancelled;

        Task(q_2 request, g_2 listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            File file = request.getFile();
            Throwable error = null;
            try {
                download(file);
            } catch (Throwable e) {
                error = e;
                file.delete();
                DownloadLogger.getInstance().error("Downloader", request.getUrl() + ": " + e);
            } finally {
                running.remove(request.getUrl(), this);
            }
            listener.c(error, Uri.fromFile(file), file.getName(), request);
        }

        private void download(File file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                long total = connection.getContentLength();
                String type = connection.getContentType();
                file.getParentFile().mkdirs();
                listener.d(file.getParent(), file.getName(), file.getPath(), type, total, request);
                long start = System.currentTimeMillis();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (cancelled) {
                            throw new CancellationException("cancelled: " + request.getUrl());
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        // only known lengths give progress, once per whole percent
                        if (request.isReportProgress() && percent > lastPercent) {
                            lastPercent = percent;
                            long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                            listener.b("downloading", done, total, speed);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
