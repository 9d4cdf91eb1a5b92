/*
 * Exposes native actions to JavaScript in a web page: only methods marked @JavascriptInterface can
 * be called from the page, and all of them act on the Activity given to the constructor. Results
 * that arrive later are not returned to the page. Instead, its callback name is saved to
 * preferences and the work is handed on through a local broadcast, a permission request or an
 * activity result. Downloads report progress through one local broadcast action.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import b1.e_2;
import b1.g_2;
import b1.q_2;

import cn.jpush.android.api.JPushInterface;

import com.example.siffapp.MyApplication;
import com.example.siffapp.ShowOriginPicActivity;
import com.example.siffapp.ui.CustomCaptureActivity;

import app.log.AppLog;
import app.util.AppInfoUtils;
import app.util.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class JsBridge {
    private Activity activity;

    public JsBridge(Activity activity){
        this.activity = activity;
    }

    private void checkCameraPermission() {
        // Below API 23 permissions are granted at install, so the runtime check is skipped and
        // counted as granted.
        boolean hasCameraPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            Log.i("AndroidtoJs", "hasCameraPermission: 没权限");
            // In this branch capture is not started here; request code 18 reaches the hosting
            // activity's permission callback instead.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, 18);
        } else {
            startCaptureActivity();
        }
    }

    /**
     * Every progress update, including the fixed 0 and 100 values sent below, uses this one action
     * with the same four extras, so receivers tell downloads apart by name and path.
     */
    private void sendProgressBroadcast(int progress, String showFileName, String name, String path) {
        Intent intent = new Intent(LocalActions.actionDownloadProgress);
        intent.putExtra("progress", progress);
        intent.putExtra("showFileName", showFileName);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        intent.setPackage("com.example.eventhub");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    @JavascriptInterface
    public void browseGalleries(String urls, int id) {
        try {
            ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(urls)) {
                // For example "a.jpg,b.jpg" gives two URLs; an empty or null input leaves the list
                // empty, so nothing launches.
                String[] imgArrays = urls.split(",");
                if (imgArrays != null && imgArrays.length > 0) {
                    for (int i = 0; i < imgArrays.length; i++) {
                        imageUrls.add(imgArrays[i]);
                    }
                }
            }
            if (imageUrls.size() > 0) {
                ShowOriginPicActivity.launch(activity, imageUrls, id);
            }
        } catch (Exception ex) {
            // Any parsing or launch failure is only logged, so the page sees no error.
            ex.printStackTrace();
        }
    }


    public void startCaptureActivity() {
        Intent intent = new Intent(activity, CustomCaptureActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, 17);
    }

    @JavascriptInterface
    public void downloadjava(String urlAndNamePrefix) {
        Log.i("AndroidtoJs", "origin url: " + urlAndNamePrefix);
        // input is "<url>$#$<name prefix>"
        final String[] strNames = urlAndNamePrefix.split("\\$#\\$");
        final String fileName = strNames[1] + strNames[0].substring(strNames[0].lastIndexOf("/") + 1);
        final String showFileName = strNames[1] + strNames[0].substring(strNames[0].lastIndexOf("."));
        Log.i("AndroidtoJs", "fileName: " + fileName);
        Log.i("AndroidtoJs", "showFileName: " + showFileName);
        String url = strNames[0];
        Log.i("AndroidtoJs", "url: " + url);
        // Storage falls back from external app downloads, to external cache, to internal cache,
        // taking the first that exists.
        File parent = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (parent == null || !parent.exists()) {
            parent = activity.getExternalCacheDir();
        }
        if (parent == null || !parent.exists()) {
            parent = activity.getCacheDir();
        }

        final String path = parent.getAbsolutePath();
        Log.i("AndroidtoJs", "path: " + path);
        final File file = new File(path, fileName);
        // Prefix and URL segment come from the page and may contain "..", so the resolved file is
        // refused unless it stays under parent.
        if (!isInsideDirectory(parent, file)) {
            Log.w("AndroidtoJs", "fileName outside download folder: " + fileName);
            return;
        }
        // An existing non-empty file is not fetched again; only a progress of 100 is broadcast.
        if (!file.exists() || file.length() <= 0) {
            e_2.c().f(activity.getApplicationContext())
                    .e(file).d(false).c(true)
                    .f(url).a(new g_2() {
                @Override
                public void b(String stateDesc, long progress, long total, long networkSpeed) {
                    super.b(stateDesc, progress, total, networkSpeed);
                    // Example: progress 1 of total 4 gives 0.25, kept at two places with HALF_UP,
                    // then 25 percent.
                    BigDecimal p = BigDecimal.valueOf(1.0f * progress / total)
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    int percent = (int) (p.doubleValue() * 100f);
                    Log.i("AndroidtoJs", " progress:" + percent + stateDesc);
                    sendProgressBroadcast(percent, showFileName, fileName, path);

                }

                @Override
                public boolean c(Throwable throwable, Uri uri, String name, q_2 reqInfo) {
                    Log.i("AndroidtoJs", " path:" + new File(uri.getPath()).getAbsolutePath());
                    // These overrides send fixed values whatever their arguments: 100 here, 0 in
                    // the one below.
                    sendProgressBroadcast(100, showFileName, fileName, path);
                    return super.c(throwable, uri, name, reqInfo);
                }

                @Override
                public void d(String dirPath, String downloadName, String downloadPath, String realFileType, long fileSize, q_2 reqInfo) {
                    super.d(dirPath, downloadName, downloadPath, realFileType, fileSize, reqInfo);
                    sendProgressBroadcast(0, showFileName, fileName, path);
                }
            });
        } else {
            sendProgressBroadcast(100, showFileName, fileName, path);
        }
    }


    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling such as ".../Download2/x" matching base
            // ".../Download"; canonical paths resolve "..", so "Download/../x.pdf" becomes
            // ".../x.pdf" and fails.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If canonical paths cannot be computed the file counts as outside and no download
            // starts.
            return false;
        }
    }

    @JavascriptInterface
    public void findMap(String gaodeLatitude, String gaodeLongitude, String address, String latitude, String longitude) {
        // The first package checked wins when both are installed, and each branch uses a different
        // coordinate pair from the arguments.
        if (MapLauncher.isInstalled("com.autonavi.minimap")) {
            MapLauncher.openGaodeMap(activity, gaodeLatitude, gaodeLongitude, address);
        } else if (MapLauncher.isInstalled("com.baidu.BaiduMap")) {
            MapLauncher.openBaiduMap(activity, address, latitude, longitude);
        } else {
            Toast.makeText(activity, "您尚未安装高德地图或百度地图", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void getLocation(String callback) {
        // The callback is stored before broadcasting, so it is already saved whenever the request
        // is handled; a later call overwrites it.
        PrefsUtils.putString("location_callback_result", callback);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(LocalActions.actionReqLocation));
    }


    @JavascriptInterface
    public String getUUID() {
        return AppInfoUtils.getOrCreateUuid();
    }

    @JavascriptInterface
    public int getVersion() {
        return AppInfoUtils.getVersionCode(MyApplication.getInstance().getApplicationContext());
    }


    @JavascriptInterface
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The chooser is shown only when some activity resolves ACTION_VIEW for the URL; otherwise
        // a short toast appears.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(activity.getPackageManager());

            System.out.println("componentName = " + componentName.getClassName());
            activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(activity.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void scanQrCode(String callback) {
        AppLog.log("__拿到回调函数 " + callback);
        // Same pattern as getLocation under its own key; the scan result returns through the
        // activity, not as a return value.
        PrefsUtils.putString("qrcode_callback_result", callback);
        checkCameraPermission();

    }

    @JavascriptInterface
    public void setUserId(String jid, int id) {
        AppLog.log("jid: " + jid);
        // Sets jid as this device's JPush alias.
        JPushInterface.setAlias(activity, 200, jid);
    }
}
