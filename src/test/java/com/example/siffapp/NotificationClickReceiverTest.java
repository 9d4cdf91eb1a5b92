/*
 * Drives the notification-tap receiver with a path under the app's external Downloads folder and
 * checks which screen it starts. A path with no extension is expected to open the PDF screen with
 * that path. An image path is expected to start nothing and only show the can-not-open toast.
 */
package com.example.siffapp;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.example.siffapp.receiver.NotificationClickReceiver;
import com.example.siffapp.ui.PDFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.example.siffapp.TestApp.nextStarted;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears FileProvider's cached roots first, because each test has its own storage folder. The
     * file is never created; only its path is passed under action_file_path.
     */
    private void tap(String name) {
        TestApp.forgetFileProviderRoots();
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("action_file_path", file.getPath()));
    }

    @Test
    public void tapOpensUnknownTypeInPdfScreenOrSaysNoViewer() {
        tap("programme");
        Intent open = nextStarted();
        assertEquals(PDFViewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("filePath").endsWith("/programme"));

        tap("poster.png");
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.can_not_open), ShadowToast.getTextOfLatestToast());
    }
}
