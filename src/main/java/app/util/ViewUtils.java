/*
 * A single shared instance that empties lists, strips containers of their children and background,
 * and replaces an Activity's content with the empty-state layout.
 */
package app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.siffapp.R;

import java.util.List;

public class ViewUtils {

    private static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    public static ViewUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Null and already empty lists are skipped, but a null array itself throws.
     */
    public void clearLists(List<?>... lists) {
        for (List<?> data : lists) {
            if (null != data && data.size() > 0) {
                data.clear();
            }
        }
    }


    public void clearViews(ViewGroup... views) {
        for (ViewGroup viewGroup : views) {
            if (null != viewGroup) {
                viewGroup.setBackground(null);
                viewGroup.removeAllViews();
            }
        }
    }

    /**
     * 空视图||error
     */
    public void showEmptyView(Activity activity) {
        try {
            // Inflated with no parent, so the root's layout params from the XML are not applied
            // before setContentView.
            View viewNull = LayoutInflater.from(activity).inflate(R.layout.view_null, null);
            // Exceptions, such as those caused by a null activity, are printed and leave the
            // content unchanged.
            activity.setContentView(viewNull);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
