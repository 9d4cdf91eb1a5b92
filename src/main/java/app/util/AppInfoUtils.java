/*
 * Reads the installed version code from the package manager, and keeps an identifier in the shared
 * preferences that is created and saved the first time it is requested.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

/// app info tools
public class AppInfoUtils {

    //app version code
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws NameNotFoundException.
        int version = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //get uuid for app
    public static String getOrCreateUuid() {
        String uuid = PrefsUtils.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            // The current time in milliseconds is appended to the random UUID, so the stored value
            // is longer than a plain UUID. It is written only when the stored value is empty or
            // missing.
            uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
            PrefsUtils.putString("uuid", uuid);
        }
        return uuid;
    }

}
