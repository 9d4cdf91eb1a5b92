/*
 * Logs the results of the push library's tag, alias, mobile number and tag-check operations
 * through one shared instance. Every callback builds a label from the message, and report then
 * picks the log level by error code. Successes appear only while AppLog debug is on. Failures are
 * always logged with their code.
 */
package app.tag;

import android.content.Context;

import app.log.AppLog;

import cn.jpush.android.api.JPushMessage;

/// 推送标签、别名、手机号操作的结果
public class OperatorResultHandler {
    private static final String TAG = "OperatorResultHandler";
    private static final OperatorResultHandler INSTANCE = new OperatorResultHandler();

    private OperatorResultHandler() {
    }

    public static OperatorResultHandler getInstance() {
        return INSTANCE;
    }

    public void onTagResult(Context context, JPushMessage message) {
        report("tags " + message.getTags(), message);
    }

    public void onAliasResult(Context context, JPushMessage message) {
        report("alias " + message.getAlias(), message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        report("mobile number " + message.getMobileNumber(), message);
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        // getTagCheckStateResult adds whether the checked tag is bound to this device.
        report("check tag " + message.getCheckTag() + " bound " + message.getTagCheckStateResult(), message);
    }

    // 错误码 0 表示成功
    private void report(String operation, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            AppLog.info(TAG, operation + " success, sequence " + message.getSequence());
        } else {
            AppLog.error(TAG, operation + " failed, errorCode " + message.getErrorCode());
        }
    }
}
