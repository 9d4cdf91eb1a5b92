/*
 * Checks whether a map app package is installed and launches it with a navigation or marker deep
 * link. Each open method builds an app-specific URI and hands it to startMap, which pins the
 * intent to that one package. Callers are expected to check isInstalled first, because
 * startActivity throws ActivityNotFoundException when the pinned package cannot answer the intent.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.siffapp.MyApplication;

/// 打开高德或百度地图导航
public class MapLauncher {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * Any installed version counts; flags 0 asks for no extra package details.
     */
    public static boolean isInstalled(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaodeMap(Activity activity, String lat, String lng, String name) {
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + activity.getPackageName()
                + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
        startMap(activity, uri, GAODE_PACKAGE);
    }

    /**
     * Takes name before lat and lng, unlike openGaodeMap, so callers must pass the arguments in
     * this order.
     */
    public static void openBaiduMap(Activity activity, String name, String lat, String lng) {
        Uri uri = Uri.parse("baidumap://map/marker?location=" + lat + "," + lng
                + "&title=" + Uri.encode(name) + "&content=" + Uri.encode(name) + "&src=" + activity.getPackageName());
        startMap(activity, uri, BAIDU_PACKAGE);
    }

    private static void startMap(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
