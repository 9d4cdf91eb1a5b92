/*
 * Builds three screens with Robolectric and drives their views. It checks the image gallery's
 * pager, title and page dots, the PDF screen with a readable and an unreadable file, and the scan
 * screen's title, torch and back buttons. Results are read from the views and from Robolectric
 * shadows, such as the resource a drawable was made from or the latest toast.
 */
package com.example.siffapp;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.siffapp.ui.CustomCaptureActivity;
import com.example.siffapp.ui.PDFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the drawable resource id behind the i-th dot's background, so a test can tell the
     * selected dot from the normal ones.
     */
    private static int dotRes(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void galleryShowsPagesDotsAndPositionAndTapCloses() {
        // Three images are opened at index 1, so the title shows the position plus one over the
        // count: 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowOriginPicActivity.class)
                .putStringArrayListExtra(ShowOriginPicActivity.EXTRA_IMAGE_URLS, new ArrayList<>(Arrays.asList("a", "b", "c")))
                .putExtra(ShowOriginPicActivity.EXTRA_CURRENT_INDEX, 1);
        ShowOriginPicActivity gallery = Robolectric.buildActivity(ShowOriginPicActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.show_origin_pic_vp);
        LinearLayout dots = gallery.findViewById(R.id.show_origin_pic_dot);
        TextView title = gallery.findViewById(R.id.tv_title);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title.getText().toString());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_selected, dotRes(dots, 1));

        // Changing the page is expected to update the title and both affected dots with no further
        // call.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        assertEquals(R.drawable.dot_normal, dotRes(dots, 1));
        assertEquals(R.drawable.dot_selected, dotRes(dots, 2));

        // A lone ACTION_UP at (1, 1) on the first page view is enough to finish the activity.
        View photo = pager.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pdfScreenKeepsPdfAndClosesOnUnreadableFile() throws Exception {
        File pdf = File.createTempFile("guide", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Writes a tiny PDF: a header, a page tree with count 1, one page and the end marker.
            // ISO-8859-1 makes each character exactly one byte.
            out.write("%PDF-1.4\n1 0 obj <</Type /Pages /Count 1>>\n2 0 obj <</Type /Page>>\n%%EOF".getBytes("ISO-8859-1"));
        }
        Intent open = new Intent().putExtra("filePath", pdf.getPath());
        assertFalse(Robolectric.buildActivity(PDFViewActivity.class, open).setup().get().isFinishing());

        // An empty .txt file is not a PDF, so the screen is expected to finish itself and show the
        // can-not-open toast.
        File text = File.createTempFile("notes", ".txt");
        open.putExtra("filePath", text.getPath());
        assertTrue(Robolectric.buildActivity(PDFViewActivity.class, open).setup().get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.can_not_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanScreenShowsTitleTogglesTorchAndGoesBack() {
        CustomCaptureActivity scan = Robolectric.buildActivity(CustomCaptureActivity.class).setup().get();
        assertEquals("扫码", ((TextView) scan.findViewById(R.id.tvTitle)).getText().toString());
        View flash = scan.findViewById(R.id.ivFlash);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Kept so the flash mode set by each click can be read back from the camera's parameters.
        Camera camera = scan.V().f().a();
        flash.performClick();
        assertTrue(flash.isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertFalse(flash.isSelected());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        scan.findViewById(R.id.ivLeft).performClick();
        assertTrue(scan.isFinishing());

        // This screen is only created, not started or resumed. Two clicks must still leave the
        // flash button unselected.
        View closedFlash = Robolectric.buildActivity(CustomCaptureActivity.class).create().get().findViewById(R.id.ivFlash);
        closedFlash.performClick();
        closedFlash.performClick();
        assertFalse(closedFlash.isSelected());
    }
}
