/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The last alias given, kept as the SDK would before sending it to its server. */
    public static volatile String alias;
    public static volatile int aliasSequence;

    /**
     * Only records both; the real SDK sends the alias to its server.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.aliasSequence = sequence;
        JPushInterface.alias = alias;
    }
}
