/*
 * Times the splash screen on the main looper's clock. On first launch a consent dialog shows.
 * Agreeing stores consent and opens the main screen one second later, while declining closes the
 * splash and opens nothing. With consent stored, the main screen opens after three seconds with no
 * dialog. The last test checks the picture and background chosen from server picture info cached
 * in preferences.
 */
package com.example.siffapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.bridge.LocalActions;
import app.dialog.LoadingDialog;
import app.util.HttpDownloader;
import app.util.PrefsUtils;

import static com.example.siffapp.TestApp.idle;
import static com.example.siffapp.TestApp.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Dialog consentDialog(SplashActivity splash) {
        // After 600 ms of looper time the consent dialog must be the latest dialog and showing.
        idle(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchAgreeOpensMainAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = consentDialog(splash);
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsUtils.getBoolean(LocalActions.keyAgreedPolicy, false));
        // 999 ms after the click nothing has started; one more millisecond reaches the one-second
        // delay.
        idle(999);
        assertNull(nextStarted());
        idle(1);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchDeclineClosesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog(splash).findViewById(R.id.btn_decline).performClick();
        assertTrue(splash.isFinishing());
        // Even five seconds later nothing starts.
        idle(5000);
        assertNull(nextStarted());
        // Reading with a default of true still gives false, so declining stores false rather than
        // leaving the key unset.
        assertFalse(PrefsUtils.getBoolean(LocalActions.keyAgreedPolicy, true));
    }

    @Test
    public void laterLaunchOpensMainAfterThreeSeconds() {
        PrefsUtils.putBoolean(LocalActions.keyAgreedPolicy, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting 2900 ms and then 100 ms pins the delay at exactly three seconds.
        idle(2900);
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static SplashActivity splashWith(String cached) {
        // Caches the given picture info under the downloader's key before the splash is built, so
        // the splash reads it on creation.
        PrefsUtils.putString(HttpDownloader.IMG_STRING_EXTRA, cached);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static int background(SplashActivity splash) {
        return ((ColorDrawable) splash.findViewById(R.id.root_bg).getBackground()).getColor();
    }

    private static int imageRes(SplashActivity splash) {
        ImageView image = splash.findViewById(R.id.iv_bg);
        // Gives 0 when the image view has no drawable, otherwise the resource id the shadow
        // records for it.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashShowsBundledPictureUnlessServerPictureCached() {
        SplashActivity bundled = splashWith("");
        assertEquals(Color.WHITE, background(bundled));
        assertEquals(R.drawable.iv_splash_siff, imageRes(bundled));

        SplashActivity failed = splashWith("{\"success\":false,\"picUrl\":\"x\"}");
        assertEquals(R.drawable.iv_splash_siff, imageRes(failed));

        // bgcolor 336699 is expected as the opaque colour 0xFF336699, and the bundled picture must
        // no longer be shown.
        SplashActivity server = splashWith("{\"success\":true,\"picUrl\":\"http://127.0.0.1:1/p.png\",\"bgcolor\":\"336699\"}");
        assertEquals(0xFF336699, background(server));
        assertNotEquals(R.drawable.iv_splash_siff, imageRes(server));

        // Success without bgcolor: only checked to build without throwing.
        splashWith("{\"success\":true,\"picUrl\":\"http://127.0.0.1:1/p.png\"}");
    }
}
