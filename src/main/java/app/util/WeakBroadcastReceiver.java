/*
 * Broadcast receiver that forwards each intent with an action to a listener held by weak
 * reference, so a registered receiver does not keep its listener alive. Once the listener is
 * collected, broadcasts are dropped.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/// 广播接受者，以弱引用关联对象
public class WeakBroadcastReceiver<T extends WeakBroadcastReceiver.ActionListener> extends BroadcastReceiver {
    private WeakReference<T> listenerRef;

    public WeakBroadcastReceiver(T listener) {
        this.listenerRef = new WeakReference<T>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ActionListener actionListener = listenerRef.get();
        // Intents with no action are dropped as well.
        if (null != action && null != actionListener) {
            actionListener.onActionReceived(context, action, intent);
        }
    }

    public interface ActionListener {
        void onActionReceived(Context context, String action, Intent intent);
    }
}
