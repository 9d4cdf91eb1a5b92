/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's long-lived service; it binds nothing here. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
