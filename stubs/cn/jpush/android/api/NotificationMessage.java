/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationExtras='" + notificationExtras + "'}";
    }
}
