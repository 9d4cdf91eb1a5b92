/*
 * Stand-in for the QR scanner library's capture screen, which no registry reachable here serves.
 * It shows the subclass's layout, opens the device camera while in front and keeps the beep and
 * vibrate settings; decoding camera frames is not rebuilt, so it never returns a scan result.
 */
package com.king.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private final BeepSettings beepSettings = new BeepSettings();
    private final CameraScan cameraScan = new CameraScan();

    /** The layout of the capture screen. */
    public int X() {
        return 0;
    }

    /** Sets up the screen once its layout is shown. */
    public void h0() {
    }

    public BeepSettings U() {
        return beepSettings;
    }

    public CameraScan V() {
        return cameraScan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(X());
        h0();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraScan.manager.open();
    }

    @Override
    protected void onPause() {
        cameraScan.manager.release();
        super.onPause();
    }

    /** Whether a found code beeps (c) and vibrates (d). */
    public static class BeepSettings {
        public boolean playBeep;
        public boolean vibrate;

        public BeepSettings c(boolean playBeep) {
            this.playBeep = playBeep;
            return this;
        }

        public BeepSettings d(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }
    }

    public static class CameraScan {
        private final CameraManager manager = new CameraManager();

        public CameraManager f() {
            return manager;
        }
    }

    public static class CameraManager {
        private Camera camera;

        void open() {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }

        void release() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

        /** The opened camera, or null when none is open. */
        public Camera a() {
            return camera;
        }
    }
}
