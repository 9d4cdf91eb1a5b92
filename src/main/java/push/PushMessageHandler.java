/*
 * Opens MainActivity with the pushed message id in the msg_id extra. The tests show MainActivity
 * then loading the message list page for that id.
 */
package push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.siffapp.MainActivity;

/// 应用在前台时收到的自定义消息: 打开消息页
public class PushMessageHandler {
    private static final PushMessageHandler INSTANCE = new PushMessageHandler();

    private PushMessageHandler() {
    }

    public static PushMessageHandler getInstance() {
        return INSTANCE;
    }

    public void handleMessage(Context context, String messageId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("msg_id", messageId);
        if (!(context instanceof Activity)) {
            // Needed when called from a context that is not an activity, such as a receiver.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
