/*
 * When a PDF finishes loading, logs the page count at info level. If no page loaded, it shows the
 * can_not_open toast and finishes the owning activity.
 */
package listener;

import android.app.Activity;
import android.widget.Toast;

import com.example.siffapp.R;
import com.github.barteksc.pdfviewer.PDFView;

import app.log.AppLog;

/**
 * PDF 加载结束的回调, 没有页面时提示并关闭界面
 */
public class PageLoadListener implements PDFView.LoadListener {
    private final Activity activity;

    public PageLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadEnd(int pageCount) {
        AppLog.info("PageLoadListener", "pages: " + pageCount);
        // Zero or a negative count both count as a failed load.
        if (pageCount <= 0) {
            Toast.makeText(activity, activity.getString(R.string.can_not_open), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
