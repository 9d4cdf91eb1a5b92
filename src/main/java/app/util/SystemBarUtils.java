/*
 * Colors the navigation bar with colorPrimaryDark on Lollipop and later. On Oreo and later it also
 * clears the light-navigation-bar flag so the icons draw light over the dark bar. Exceptions from
 * either step are printed and not passed to the caller.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import android.support.v4.content.ContextCompat;

import com.example.siffapp.R;

/// 设置导航栏的颜色
public class SystemBarUtils {

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private static boolean isNotNull(Object object) {
        return null != object;
    }

    public static void tintNavigationBar(Activity activity) {
        if (isNotNull(activity) && isLollipopOrLater()) {
            try {
                Window window = activity.getWindow();
                window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                // true marks the bar as dark, which means the light-icon flag must be off.
                setSystemUiFlag(activity, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setSystemUiFlag(Activity activity, boolean isDark) {
        if (isNotNull(activity)) {
            try {
                if (isOreoOrLater()) {
                    // android 8.0以上可以修改导航栏图标颜色
                    int flag;
                    View decorView = activity.getWindow().getDecorView();
                    // The current flags are read first so that only the light-navigation-bar bit
                    // changes. ANDing with its complement clears that bit and leaves every other
                    // set flag as it was.
                    flag = decorView.getSystemUiVisibility();
                    if (isDark)
                        flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    else
                        flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    decorView.setSystemUiVisibility(flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
