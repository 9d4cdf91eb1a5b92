/*
 * Static helpers for denied permissions. One colors a permission name inside explanation text; the
 * other sends the user to this app's system details page.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.example.siffapp.R;

/// 权限被拒绝时的提示与设置页
public class PermissionHelper {

    // 高亮【】中的权限名称
    public static SpannableString highlightText(Context context, String text) {
        SpannableString content = new SpannableString(text);
        int start = text.indexOf('【');
        // The search for 】 starts after 【, so in 需要【相机】权限 start is 2, end is 5, and the span
        // covers only 相机. Without 【, start is -1 and nothing is colored.
        int end = text.indexOf('】', start + 1);
        if (start >= 0 && end > start) {
            content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)),
                    start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return content;
    }

    // 拒绝并不再提醒: 打开本应用的设置页手动授权
    public static void handleDeniedForever(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
