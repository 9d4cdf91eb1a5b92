/*
 * Fetches a text body over HTTPS on a new background thread and, on a 200 response, sends it in a
 * local broadcast as an extra under IMG_STRING_EXTRA. The constructor holds the context strongly,
 * and downloadString wraps it in a weak reference before starting the thread. The broadcast goes
 * out only if that reference still resolves. Failures are only logged or printed, so the broadcast
 * is the caller's only result.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import app.bridge.LocalActions;
import android.support.v4.content.LocalBroadcastManager;
import app.log.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader {
    private WeakReference<Context> contextRef;
    private final Context context;
    /**
     * Extra key under which the body is broadcast, so receivers must read it with this same key.
     */
    public static String IMG_STRING_EXTRA = "imgString";

    public HttpDownloader(Context context) {
        this.context = context;
    }

    public void downloadString(final String url) {
        contextRef = new WeakReference<Context>(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection connection = null;
                try {
                    URL u = new URL(url);
                    // The cast requires an https URL, because other schemes yield a connection
                    // type that cannot be cast to HttpsURLConnection.
                    connection = (HttpsURLConnection) u.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        InputStream is = connection.getInputStream();
                        BufferedReader r = new BufferedReader(new InputStreamReader(is));
                        StringBuilder response = new StringBuilder();
                        String line;
                        // readLine drops line terminators and the lines are joined without
                        // separators. For example, "ab\ncd" arrives as "abcd".
                        while (null != (line = r.readLine())) {
                            response.append(line);
                        }
                        is.close();
                        r.close();

                        String responseString = response.toString();
                        // If the context has been collected, the body is only logged and no
                        // broadcast is sent.
                        if (null != contextRef && null != contextRef.get()) {
                            Intent intent = new Intent(LocalActions.actionDownloadImgSuccess);
                            intent.putExtra(IMG_STRING_EXTRA, responseString);
                            LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
                        }
                        AppLog.debug("HttpDownloader", "downloadString: " + responseString);
                    } else {
                        AppLog.error("HttpDownloader", "downloadString: failed");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on non-200 responses and on caught exceptions alike.
                    if (null != connection) connection.disconnect();
                }
            }
        }).start();
    }

}
