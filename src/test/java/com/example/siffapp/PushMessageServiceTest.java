/*
 * Calls the push service's callbacks directly with hand-built SDK messages and checks the app's
 * response: which activity starts, what notification is posted, what is logged and what is
 * broadcast. Started activities are popped one at a time through TestApp.nextStarted, so a test
 * drains any entry it does not check before reading its own. MainActivity's static resumed flag
 * decides whether a custom message opens a page at once or becomes a notification.
 */
package com.example.siffapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import com.example.siffapp.receiver.NotificationClickReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import static com.example.siffapp.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushMessageService service = Robolectric.setupService(PushMessageService.class);

    private static CustomMessage message(String id, String body) {
        CustomMessage message = new CustomMessage();
        message.messageId = id;
        message.message = body;
        return message;
    }

    @Test
    public void customMessageInFrontOpensMessagePage() {
        // Building the main screen sets its resumed flag. The nextStarted call then discards any
        // start already queued, so the next read is the one the message causes.
        main(null);
        assertTrue(MainActivity.resumed);
        nextStarted();
        // The body need not be JSON. idle(0) runs the main-looper work already posted, after which
        // the page for id 42 is expected to have been started.
        service.onMessage(app, message("42", "not json"));
        idle(0);
        Intent open = nextStarted();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("msg_id"));
    }

    @Test
    public void customMessageInBackgroundPostsNotificationThatTapsThrough() {
        // Clears the static flag so the message is handled as arriving in the background.
        MainActivity.resumed = false;
        service.onMessage(app, message("43", "{}"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("channel_siff", shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel("channel_siff"));
        // The tap intent is read out of the notification's PendingIntent and handed to the
        // receiver directly, in place of a user's tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("43", tap.getStringExtra("NOTIFY_MESSAGE"));
        new NotificationClickReceiver().onReceive(app, tap);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void openedNotificationOpensMessageOrMainPageIfExtrasInvalid() {
        NotificationMessage opened = new NotificationMessage();
        opened.notificationTitle = "新片上映";
        opened.notificationExtras = "{\"msg_id\":\"9\"}";
        service.onNotifyMessageOpened(app, opened);
        Intent open = nextStarted();
        assertEquals("9", open.getStringExtra("msg_id"));
        assertEquals("新片上映", open.getStringExtra("NOTIFY_MESSAGE"));
        // Extras that are not JSON still open a page, but with no msg_id.
        opened.notificationExtras = "oops";
        service.onNotifyMessageOpened(app, opened);
        assertNull(nextStarted().getStringExtra("msg_id"));
    }

    @Test
    public void operationResultsLogErrorCodes() {
        JPushMessage failed = new JPushMessage();
        failed.errorCode = 6002;
        // Only the failed alias result should log an error under the handler's tag, and the
        // message must quote its code. A fresh JPushMessage has errorCode 0 and logs none.
        service.onAliasOperatorResult(app, failed);
        service.onTagOperatorResult(app, new JPushMessage());
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("OperatorResultHandler").stream()
                .filter(log -> log.type == Log.ERROR).collect(Collectors.toList());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).msg.contains("6002"));
    }

    @Test
    public void registerIsBroadcast() {
        service.onRegister(app, "reg-1");
        assertEquals("com.jiguang.demo.register", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
