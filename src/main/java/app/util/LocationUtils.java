/*
 * Obtains an address for the device's location and hands it to a weakly held callback. start()
 * checks whether GPS or network location is on, and shows a settings dialog if not. It then
 * requests updates directly below Android M, or from M on through a runtime permission check; when
 * that check has to request permission, continuing is left to the public onPermissionGranted. Each
 * update is reverse-geocoded, and the first non-empty address line is passed to onAddressResolved,
 * after which updates are removed. The Activity used for services, the dialog and the Geocoder is
 * taken from the callback when the callback is an Activity.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import android.support.v4.content.ContextCompat;
import app.log.AppLog;

import com.example.siffapp.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 获取地理位置
 */
public class LocationUtils<T extends LocationUtils.AddressCallback> {
    /**
     * Set only by refreshActivity, and only when the callback is an Activity. While it is null,
     * getLocationManager throws NullPointerException.
     */
    private Activity activity;
    /**
     * Assigned in start(); chooseProvider also assigns it if it is still null.
     */
    public LocationManager locationManager;
    /**
     * Every use re-reads the reference and skips its work once the callback has been cleared.
     */
    private WeakReference<T> callbackRef;
    public String currentProvider = null;
    private android.app.AlertDialog dialog;
    /**
     * Each non-null fix refreshes the Activity first, because resolveAddress builds its Geocoder
     * from it.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (null != location) {
                refreshActivity();
                Log.i("locationUtils", "监视地理位置变化" + "-" + "经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                resolveAddress(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    public LocationUtils(T callback) {
        callbackRef = new WeakReference<T>(callback);
    }

    private LocationManager getLocationManager() {
        if (null == activity) refreshActivity();
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private void startLocationUpdates() {
        // From Android M on, location needs a runtime permission, so the request goes through the
        // permission check; below M the install-time grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionAndRequest();
        } else {
            if (null != locationManager) {
                currentProvider = chooseProvider();
                // Asks for updates at most every 1000 ms and after 0.01 m of movement.
                locationManager.requestLocationUpdates(currentProvider, 1000L, 0.01F, locationListener);
            }

        }
    }

    @SuppressLint("MissingPermission")
    private void checkPermissionAndRequest() {
        refreshActivity();
        if (null == activity) return;
        boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either location permission is enough to proceed.
        boolean granted = fine || coarse;
        if (!granted) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            // Both permissions are requested with request code 19, and the result goes to the
            // Activity. This class continues only if onPermissionGranted is called.
            ActivityCompat.requestPermissions(activity, permissions, 19);
        } else {
            onPermissionGranted();

        }
    }

    /**
     * 刷新引用
     */
    private void refreshActivity() {
        T t = callbackRef.get();
        // A cleared or non-Activity callback leaves any earlier activity value unchanged.
        if (null != t && t instanceof Activity) activity = (Activity) t;
        if (null == activity) {
            Log.w("locationUtils", "getActivity: NULL");
        }
    }

    private List<Address> resolveAddress(Location location) {
        List<Address> addresses = null;
        if (null != location) {
            try {
                String addressLine = "";
                // Uses the Activity context and the default locale and asks for at most one
                // result. A thrown exception skips the rest and returns whatever addresses held at
                // that point.
                Geocoder gcd = new Geocoder(activity, Locale.getDefault());
                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    Address addr = addresses.get(0);
                    addressLine = addr.getAddressLine(0);//地址信息
                    if (!TextUtils.isEmpty(addressLine)) AppLog.debug("locationUtils", "addressLine: " + addressLine);
                    else {
                        // Missing parts are left out, e.g. admin "A", locality null, feature "F"
                        // gives "AF"; with all three missing the address stays empty.
                        String info = "";
                        for (String part : new String[]{addr.getAdminArea(), addr.getLocality(), addr.getFeatureName()})
                            if (null != part) info += part;
                        addressLine = info;
                        AppLog.info("info "+info);
                    }
                }

                // Only a non-empty address ends the search: the callback gets it and updates are
                // removed. An empty result keeps the listener registered for the next fix.
                if (!TextUtils.isEmpty(addressLine)) {
                    if (null != callbackRef) {
                        AddressCallback addressCallback = callbackRef.get();
                        if (null != addressCallback)
                            addressCallback.onAddressResolved(location, addressLine);
                    }
                    try {
                        Log.i("locationUtils", "onLocationChanged: CLEAR ");
                        locationManager.removeUpdates(locationListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener ignores this value. It is null when location is null or geocoding threw
        // before the assignment.
        return addresses;
    }


    /**
     * True when either the GPS or the network provider is enabled, and false when the location
     * service is unavailable.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null == locationManager) return false;
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    private void showGpsDialog(final Activity activity) {
        // The dialog is built once and only shown again on later calls, so its texts come from the
        // Activity passed on the first call.
        if (null == dialog) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.open_gps_title))
                    .setMessage(activity.getString(R.string.open_gps))
                    .setCancelable(false)
                    .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel still requests updates, even though location sources were
                            // reported off.
                            startLocationUpdates();
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // NEW_TASK lets the settings screen open on its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                LocationUtils.this.activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the location settings screen cannot be opened, this falls
                                // back to the general settings screen. If neither opens, it
                                // requests updates anyway.
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    LocationUtils.this.activity.startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    startLocationUpdates();
                                }
                            }
                        }
                    });
            dialog = builder.create();
        }
        dialog.show();
    }


    /**
     * 获取许可，开始获取定位,判断GPS是否开启
     */
    public void start() {
        // The order matters: activity must be refreshed before getLocationManager and
        // isLocationEnabled use it.
        refreshActivity();
        locationManager = getLocationManager();
        // When location is off, the dialog is shown instead of requesting updates. Its buttons
        // lead on from there.
        boolean locationEnabled = LocationUtils.isLocationEnabled(activity);
        if (!locationEnabled) {
            showGpsDialog(activity);
        } else {
            startLocationUpdates();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 针对SDK023以上开启定位为true
     */
    public void onPermissionGranted() {
        Log.i("locationUtils", "onGranted: 已授权");
        // Any Throwable is caught and printed, including a SecurityException from
        // requestLocationUpdates.
        try {
            refreshActivity();
            if (null == activity) return;
            // The provider is chosen and the permissions are checked again here because this
            // method is public and can be called after a permission result. chooseProvider also
            // assigns locationManager when it is null.
            currentProvider = chooseProvider();
            boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (fine || coarse) {
                if (null != locationManager) {
                    locationManager.requestLocationUpdates(currentProvider, 1000L, 0.01F, locationListener);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String chooseProvider() {
        if (null == locationManager) locationManager = getLocationManager();
        //依次优先 network、gps，都不可用时使用 passive
        List<String> list = locationManager.getProviders(true);
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            currentProvider = LocationManager.NETWORK_PROVIDER;
        } else if (list.contains(LocationManager.GPS_PROVIDER)) {
            currentProvider = LocationManager.GPS_PROVIDER;
        } else {
            // The passive provider only reports fixes that other requests produce, so with neither
            // source enabled, updates may not arrive.
            currentProvider = LocationManager.PASSIVE_PROVIDER;
        }
        return currentProvider;
    }

    /**
     * 接口回调
     */
    public interface AddressCallback {
        /**
         * Receives the fix and its non-empty address line, after which updates are removed.
         */
        void onAddressResolved(Location location, String addressLine);
    }
}
