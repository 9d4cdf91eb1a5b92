/*
 * Posts a high-importance notification for a pushed message id; tapping it broadcasts to
 * NotificationClickReceiver with the id in the NOTIFY_MESSAGE extra. One shared instance does the
 * work. From Android 8 on, the notification channel is created on every call, because a
 * notification cannot be posted to a channel that does not exist.
 */
package app.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.example.siffapp.R;
import com.example.siffapp.receiver.NotificationClickReceiver;

/// 应用不在前台时收到的自定义消息: 发出通知, 点击后交给 NotificationClickReceiver
public class CustomMessageHandler {
    private static final String CHANNEL_ID = "channel_siff";
    private static final CustomMessageHandler INSTANCE = new CustomMessageHandler();

    private CustomMessageHandler() {
    }

    public static CustomMessageHandler getInstance() {
        return INSTANCE;
    }

    public void onCustomMessage(Context context, String messageId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra("NOTIFY_MESSAGE", messageId);
        // The id's hash serves as both the notification id and the PendingIntent request code. A
        // repeated message id replaces its earlier notification and, with FLAG_UPDATE_CURRENT, its
        // intent extras. Different ids get separate ones. A null id hashes the text null.
        int notificationId = String.valueOf(messageId).hashCode();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("您有一条新消息")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }
}
