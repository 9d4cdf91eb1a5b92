/*
 * Static helpers shared by the app's Robolectric tests. They advance the paused main looper by a
 * set time, build the main screen, read its WebView's last URL, pop started activities and reset
 * FileProvider's cache. They also run a local HTTP or HTTPS server over a map of paths to bodies,
 * with TLS from a keystore on the test classpath.
 */
package com.example.siffapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests. */
public final class TestApp {

    public static void idle(long millis) {
        // Runs every task due within that span and moves the clock on. idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static String lastUrl(Activity main) {
        return shadowOf((WebView) main.findViewById(R.id.webviewid)).getLastLoadedUrl();
    }

    /** FileProvider keeps its roots across tests, while each test has its own storage folder. */
    public static void forgetFileProviderRoots() {
        // Swaps in an empty cache by reflection, so the next FileProvider lookup builds its roots
        // afresh.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest started-activity intent not yet read, or null when none
        // is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Serves the files on 127.0.0.1 (over TLS with the test key when asked) and notes each path asked for. */
    public static HttpServer serve(boolean https, Map<String, byte[]> files, List<String> asked) throws Exception {
        // Port 0 lets the system pick a free port; callers read it from the returned server's
        // address.
        InetSocketAddress local = new InetSocketAddress("127.0.0.1", 0);
        HttpServer server = https ? HttpsServer.create(local, 0) : HttpServer.create(local, 0);
        if (https) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls()));
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            byte[] body = files.get(path);
            // A path not in the map gets 404 with length -1, meaning no body. Every path is
            // recorded either way.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** TLS that holds and trusts the self-signed key for 127.0.0.1 in src/test/resources. */
    public static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(TestApp.class.getResourceAsStream("/localhost.p12"), "testpass".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "testpass".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as key store and trust store, so a client using this context
        // accepts the server's own certificate.
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
