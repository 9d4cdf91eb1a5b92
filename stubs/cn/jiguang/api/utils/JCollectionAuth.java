/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jiguang.api.utils;

import android.content.Context;

/** Whether the user allowed the SDK to collect data. */
public class JCollectionAuth {
    public static volatile boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
