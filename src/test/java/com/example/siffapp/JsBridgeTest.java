/*
 * Robolectric tests that drive the JsBridge which MainActivity registers under the name getfile.
 * They check the intents, notifications, toasts, dialogs, saved files and javascript: URLs each
 * bridge call produces. Each test instance gets a fresh activity from main(null). Network cases
 * use a local HttpServer from serve, whose asked list collects the requested paths. FixedGeocoder
 * replaces the platform geocoder so the location test controls the address.
 */
package com.example.siffapp;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;

import com.example.siffapp.receiver.NotificationClickReceiver;
import com.example.siffapp.ui.CustomCaptureActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bridge.JsBridge;
import cn.jpush.android.api.JPushInterface;

import static com.example.siffapp.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsBridgeTest.FixedGeocoder.class)
public class JsBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainActivity main = main(null);
    /**
     * Taken from the WebView itself, so the tests exercise the same object the page calls.
     */
    private final JsBridge bridge = (JsBridge) shadowOf((WebView) main.findViewById(R.id.webviewid)).getJavascriptInterface("getfile");

    /** The geocoder answers with the address a test gives. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static and shared across tests, so set it before the geocoder is queried; until then the
         * returned list holds null.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address);
        }
    }

    @Test
    public void browseGalleriesOpensViewerAtIndexOrFirst() {
        // Index 2 of three images is kept. Index 5 of two falls back to 0. An empty list starts
        // nothing.
        bridge.browseGalleries("a.jpg,b.jpg,c.jpg", 2);
        Intent gallery = nextStarted();
        assertEquals(ShowOriginPicActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(3, gallery.getStringArrayListExtra(ShowOriginPicActivity.EXTRA_IMAGE_URLS).size());
        assertEquals(2, gallery.getIntExtra(ShowOriginPicActivity.EXTRA_CURRENT_INDEX, -1));
        bridge.browseGalleries("a.jpg,b.jpg", 5);
        assertEquals(0, nextStarted().getIntExtra(ShowOriginPicActivity.EXTRA_CURRENT_INDEX, -1));
        bridge.browseGalleries("", 0);
        assertNull(nextStarted());
    }

    @Test
    public void downloadShowsProgressToDoneAndTapOpensFile() throws Exception {
        byte[] pdf = new byte[200_000];
        List<String> asked = new CopyOnWriteArrayList<>();
        Map<String, byte[]> files = new HashMap<>();
        files.put("/files/guide.pdf", pdf);
        HttpServer server = serve(false, files, asked);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/guide.pdf";
        try {
            // The argument is the URL, the $#$ separator, then a display name. The notification
            // shows that name plus .pdf. The file is saved as the name followed by the URL's last
            // path segment, so guide.pdf becomes 节目单guide.pdf.
            bridge.downloadjava(url + "$#$节目单");
            Notification shown = awaitDone("节目单.pdf");
            assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));
            assertEquals("节目单.pdf下载成功", ShadowToast.getTextOfLatestToast());
            File parent = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            assertArrayEquals(pdf, Files.readAllBytes(new File(parent, "节目单guide.pdf").toPath()));

            // The notification's tap intent is replayed straight into NotificationClickReceiver. A
            // resolver for the matching VIEW intent is installed first so the open finds a viewer
            // app.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
                    Uri.parse("content://com.example.siffapp.fileProvider/download/%E8%8A%82%E7%9B%AE%E5%8D%95guide.pdf"), "application/pdf");
            installAppFor(view, "pdf.viewer");
            forgetFileProviderRoots();
            new NotificationClickReceiver().onReceive(app, tap);
            assertEquals(view.getData(), nextStarted().getData());

            // A display name with parent-directory segments must be turned down before any
            // request: after 200 ms the server has still seen only the first path.
            bridge.downloadjava(url + "$#$../../outside");
            Thread.sleep(200);
            assertEquals(1, asked.size());
        } finally {
            server.stop(0);
        }
    }

    /** An installed app whose activity answers the intent. */
    private void installAppFor(Intent intent, String packageName) {
        // Registers a ResolveInfo for exactly this intent with the shadow package manager, so
        // queries and starts for it resolve to packageName.Main.
        ResolveInfo answer = new ResolveInfo();
        answer.activityInfo = new android.content.pm.ActivityInfo();
        answer.activityInfo.packageName = packageName;
        answer.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, answer);
    }

    private Notification awaitDone(String showFileName) throws InterruptedException {
        // Polls the notification whose id is the shown file name's hash, for up to 300 rounds of
        // 20 ms, until its text reads 下载完成. It may return null or an unfinished notification, in
        // which case the caller's asserts fail.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = null;
        for (int i = 0; i < 300 && (shown == null || !"下载完成".equals(shown.extras.getString(Notification.EXTRA_TEXT))); i++) {
            Thread.sleep(20);
            idle(10);
            shown = shadowOf(notifications).getNotification(showFileName.hashCode());
        }
        return shown;
    }

    @Test
    public void cancelBroadcastStopsRunningDownload() throws Exception {
        HttpServer server = serve(false, new HashMap<>(), new CopyOnWriteArrayList<>());
        CountDownLatch started = new CountDownLatch(1);
        // Sends 100 chunks of 8192 bytes, 50 ms apart, about five seconds in all. The latch opens
        // after the first chunk, so the cancel arrives mid-transfer. Write errors after the client
        // drops the connection end the handler quietly.
        server.createContext("/slow.pdf", exchange -> {
            exchange.sendResponseHeaders(200, 100 * 8192);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 100; i++) {
                    out.write(new byte[8192]);
                    out.flush();
                    started.countDown();
                    Thread.sleep(50);
                }
            } catch (IOException | InterruptedException closed) {
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.pdf";
        try {
            bridge.downloadjava(url + "$#$s");
            assertTrue(started.await(5, TimeUnit.SECONDS));
            // The cancel broadcast names the download by its URL in the TAG extra; setPackage
            // keeps the broadcast inside the app.
            app.sendBroadcast(new Intent("com.download.cancelled").setPackage(app.getPackageName()).putExtra("TAG", url));
            // Used here only to wait; the returned notification is not checked.
            awaitDone("s.pdf");
            // The saved name would be the display name s plus slow.pdf, and no such file may
            // remain.
            assertFalse(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sslow.pdf").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void findMapStartsInstalledMapApp() {
        // The arguments are a first lat and lng, a name, then a second pair. With neither map
        // package installed, a toast is the only result.
        bridge.findMap("31.2", "121.4", "外滩", "31.3", "121.5");
        assertEquals("您尚未安装高德地图或百度地图", ShadowToast.getTextOfLatestToast());

        install("com.baidu.BaiduMap");
        // With only com.baidu.BaiduMap installed, the marker URI takes the second pair as its
        // location.
        bridge.findMap("31.2", "121.4", "外滩", "31.3", "121.5");
        Intent baidu = nextStarted();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertEquals("31.3,121.5", baidu.getData().getQueryParameter("location"));
        assertEquals("外滩", baidu.getData().getQueryParameter("title"));

        install("com.autonavi.minimap");
        // Once com.autonavi.minimap is also installed it is preferred, and its URI takes the first
        // pair.
        bridge.findMap("31.2", "121.4", "外滩", "31.3", "121.5");
        Intent gaode = nextStarted();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertEquals("31.2", gaode.getData().getQueryParameter("lat"));
        assertEquals("外滩", gaode.getData().getQueryParameter("poiname"));
    }

    /**
     * Adding the PackageInfo makes the getPackageInfo call in MapLauncher.isInstalled succeed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void getLocationAsksForGpsThenCallsPageWithEscapedAddress() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // With location off, the bridge shows the open_gps_title dialog instead of locating.
        shadowOf(locations).setLocationEnabled(false);
        bridge.getLocation("cb");
        idle(0);
        assertEquals(app.getString(R.string.open_gps_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        shadowOf(locations).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FixedGeocoder.address = new Address(Locale.CHINA);
        FixedGeocoder.address.setAddressLine(0, "上海'外滩\n1号");
        bridge.getLocation("cb");
        idle(0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf(locations).simulateLocation(here);
        idle(0);
        // The callback argument joins longitude, latitude and address with #. The quote and
        // newline are backslash-escaped so the JavaScript string literal stays intact.
        assertEquals("javascript:cb('121.5#31.25#上海\\'外滩\\n1号')", lastUrl(main));
    }

    @Test
    public void uuidIsKeptAndVersionIsManifests() {
        String uuid = bridge.getUUID();
        // Longer than the 36 characters of a bare UUID string, and the same value on the second
        // call.
        assertTrue(uuid.length() > 36);
        assertEquals(uuid, bridge.getUUID());
        // Expected to match the manifest's version, which is 1 here.
        assertEquals(1, bridge.getVersion());
    }

    @Test
    public void openBrowserOffersBrowsersOrSaysNone() {
        // With no app able to view the link, only a toast appears. Once one is registered, a
        // chooser wraps the VIEW intent.
        bridge.openBrowser("https://tickets.example/a");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tickets.example/a")), "web.browser");
        bridge.openBrowser("https://tickets.example/a");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://tickets.example/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void scanQrCodeOpensScannerAndCallsPageWithEscapedResult() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bridge.scanQrCode("onScan");
        assertEquals(CustomCaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // 17 is the scanner's request code. The Java literal here is it's\ok, and the page
        // receives it with both the quote and the backslash escaped.
        main.onActivityResult(17, MainActivity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "it's\\ok"));
        assertEquals("javascript:onScan('it\\'s\\\\ok')", lastUrl(main));
    }

    @Test
    public void scanQrCodeDeniedExplainsThenSendsToSettings() {
        bridge.scanQrCode("onScan");
        // Without the camera permission, the bridge requests it with code 18.
        assertEquals(18, shadowOf(main).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] camera = {Manifest.permission.CAMERA};

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // While a rationale should be shown, the dialog message colors the bracketed permission
        // name 相机.
        main.onRequestPermissionsResult(18, camera, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("相机", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Once the rationale is no longer shown, the user is sent to the app details settings page
        // instead.
        main.onRequestPermissionsResult(18, camera, denied);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.siffapp", settings.getDataString());

        // A later grant goes straight to the scanner with code 17.
        main.onRequestPermissionsResult(18, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(17, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void setUserIdSetsPushAlias() {
        // The user id string becomes the push alias.
        bridge.setUserId("user-7", 7);
        assertEquals("user-7", JPushInterface.alias);
    }
}
