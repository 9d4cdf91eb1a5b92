/*
 * Robolectric tests of MainActivity's WebView shell. They cover what it loads, how it routes
 * links, back presses, push message ids, page downloads and file picks, the start picture fetch,
 * and the notification prompt below Android 13. Most tests build a fresh activity with main(null),
 * then read results from lastUrl, toasts, dialogs and started intents.
 */
package com.example.siffapp;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.bridge.JsBridge;
import app.util.HttpDownloader;
import app.util.PrefsUtils;

import static com.example.siffapp.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The start page every test expects MainActivity to load first.
     */
    private static final String SITE = "https://wap.festival.example";

    @Test
    public void mainLoadsSiteWithBridgeAndKeepsOnlySiteLinksInside() {
        MainActivity main = main(null);
        WebView web = main.findViewById(R.id.webviewid);
        // Creation alone must load the site and register a JsBridge under getfile.
        assertEquals(SITE, lastUrl(main));
        assertTrue(shadowOf(web).getJavascriptInterface("getfile") instanceof JsBridge);
        // The client consumes both links. A site link loads inside the WebView. Another host's
        // link leaves the page unchanged and, with no browser installed, only shows a toast.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SITE + "/film"));
        assertEquals(SITE + "/film", lastUrl(main));
        // Mixed content is never allowed, so an https page may not load http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/a"));
        assertEquals(SITE + "/film", lastUrl(main));
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyGoesBackInPageThenWarnsThenMovesToBackground() {
        MainActivity main = main(null);
        WebView web = main.findViewById(R.id.webviewid);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(web).setCanGoBack(true);
        // Back first steps back through the page history. With no history left, the first press
        // only warns and the second moves the task to the background rather than finishing it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void pushMessageIdOpensMessagePage() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("msg_id", "42")).setup();
        assertEquals(SITE + "/sendmsg/list?msg_id=42", lastUrl(controller.get()));
        controller.newIntent(new Intent().putExtra("msg_id", "7"));
        assertEquals(SITE + "/sendmsg/list?msg_id=7", lastUrl(controller.get()));
    }

    @Test
    public void pageDownloadGoesToDownloadManager() {
        MainActivity main = main(null);
        WebView web = main.findViewById(R.id.webviewid);
        // Two page downloads become two DownloadManager requests; the apk is saved as
        // Festival_app.apk, while the pdf keeps its own name.
        shadowOf(web).getDownloadListener().onDownloadStart(SITE + "/files/app.apk", "ua", null, "application/octet-stream", 10);
        shadowOf(web).getDownloadListener().onDownloadStart(SITE + "/files/guide.pdf", "ua", null, "application/pdf", 10);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath().endsWith("/Festival_app.apk"));
        assertTrue(shadowOf(shadowOf(manager).getRequest(1)).getDestination().getPath().endsWith("/guide.pdf"));
    }

    @Test
    public void fileChooserHandsPickedFilesToPage() {
        MainActivity main = main(null);
        WebView web = main.findViewById(R.id.webviewid);
        List<Uri[]> given = new ArrayList<>();
        ValueCallback<Uri[]> callback = given::add;

        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        // 128 is the chooser's request code. A single data URI, a two-item ClipData and a cancel
        // give the callback one URI, two URIs and null, in that order.
        assertEquals(128, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onActivityResult(128, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://pics/1")}, given.get(0));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        Intent several = new Intent();
        several.setClipData(new ClipData("pics", new String[]{"image/*"}, new ClipData.Item(Uri.parse("content://pics/2"))));
        several.getClipData().addItem(new ClipData.Item(Uri.parse("content://pics/3")));
        main.onActivityResult(128, MainActivity.RESULT_OK, several);
        assertEquals(2, given.get(1).length);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        main.onActivityResult(128, MainActivity.RESULT_CANCELED, null);
        assertNull(given.get(2));
    }

    @Test
    public void splashPictureIsFetchedStoredAndDownloaded() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        Map<String, byte[]> files = new java.util.HashMap<>();
        // true makes serve use HTTPS. The default socket factory from tls() lets
        // HttpsURLConnection reach that server.
        HttpServer server = serve(true, files, asked);
        String base = "https://127.0.0.1:" + server.getAddress().getPort();
        // The start picture answer holds a success flag, a picture URL on the same server and a
        // background color.
        String answer = "{\"success\":true,\"picUrl\":\"" + base + "/pic.png\",\"bgcolor\":\"ffffff\"}";
        files.put("/startPicInfo", answer.getBytes(StandardCharsets.UTF_8));
        files.put("/pic.png", new byte[]{1, 2, 3});
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        try {
            main(null);
            // Fetches the start picture info through HttpDownloader. Afterwards the raw answer
            // must be stored under IMG_STRING_EXTRA, and the picture URL it names must be
            // requested.
            new HttpDownloader(RuntimeEnvironment.getApplication()).downloadString(base + "/startPicInfo");
            // Waits up to 200 rounds of 50 ms for the picture request to arrive.
            for (int i = 0; i < 200 && !asked.contains("/pic.png"); i++) {
                Thread.sleep(50);
                idle(10);
            }
            assertEquals(answer, PrefsUtils.getString(HttpDownloader.IMG_STRING_EXTRA, ""));
            assertTrue(asked.contains("/pic.png"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void belowAndroid13DisabledNotificationsAskToOpenSettings() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        // SDK_INT is a static field shared by every test, so the forced 32 is set back to 35 in
        // finally, even if creation throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            main(null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the dialog opens the app notification settings page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());
    }
}
