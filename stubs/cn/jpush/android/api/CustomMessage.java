/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "'}";
    }
}
