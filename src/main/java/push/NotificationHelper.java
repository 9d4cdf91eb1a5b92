/*
 * Wraps a context to check whether notifications are on, either overall or for one channel, and to
 * open the app's notification settings.
 */
package push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/// 通知开关的检查与设置
public class NotificationHelper {
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // 尚未创建的管道不算关闭
    @TargetApi(Build.VERSION_CODES.O)
    public boolean isChannelEnabled(String channelId) {
        // Channel APIs exist only from Android 8; TargetApi only silences lint, so callers must
        // check the SDK version before calling.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // A channel counts as off only at IMPORTANCE_NONE; every other importance counts as on.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    //打开本应用的通知设置页
    public void openNotificationSettings() {
        Intent intent;
        // Android 8 and up has a per-app notification page keyed by EXTRA_APP_PACKAGE; older
        // versions fall back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
