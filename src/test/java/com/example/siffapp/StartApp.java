/*
 * Runs the app from the splash screen for four seconds of looper time and prints what shows: the
 * activity, any consent dialog with its two button labels, then the main screen and its WebView's
 * last URL. With the system property consent set to agree, it clicks agree and runs two more
 * seconds before reading the next screen. It asserts nothing; the output is for reading.
 */
package com.example.siffapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, lets its main looper run, and prints what shows.
 * Run: mvn -q test -Dtest=StartApp          (first launch: the consent dialog)
 *      mvn -q test -Dtest=StartApp -Dconsent=agree   (agree, then the main screen)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds is longer than both the dialog's delay and the three-second wait to the
        // main screen once consent is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("activity: " + splash.getClass().getSimpleName() + (splash.isFinishing() ? " (closed)" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + " "
                    + ((android.widget.TextView) dialog.findViewById(R.id.btn_agree)).getText() + " / "
                    + ((android.widget.TextView) dialog.findViewById(R.id.btn_decline)).getText());
            if ("agree".equals(System.getProperty("consent"))) {
                dialog.findViewById(R.id.btn_agree).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("activity: " + splash.getClass().getSimpleName() + (splash.isFinishing() ? " (closed)" : ""));
            }
        }
        // The intent the splash started is reused to build the main screen, so MainActivity gets
        // the same extras it would in the app.
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            WebView webView = main.findViewById(R.id.webviewid);
            System.out.println("activity: " + main.getClass().getSimpleName());
            System.out.println("webview loads: " + shadowOf(webView).getLastLoadedUrl());
        }
    }
}
