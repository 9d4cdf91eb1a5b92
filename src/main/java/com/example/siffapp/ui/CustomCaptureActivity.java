/*
 * Customizes the scanner screen built on CaptureActivity: X supplies its own layout, h0 calls the
 * superclass h0 and then sets the title, shows the flash icon and hooks up clicks, and onClick
 * sends the back icon to onBackPressed and the flash icon to the torch toggle. The flash icon's
 * selected state is the toggle: each click flips it and sets the torch to match.
 */
package com.example.siffapp.ui;

import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.example.siffapp.R;
import com.king.zxing.CaptureActivity;

public class CustomCaptureActivity extends CaptureActivity implements View.OnClickListener {
    @Override
    public int X() {
        return R.layout.custom_capture_activity;
    }

    @Override
    public void h0() {
        super.h0();
        ((TextView) findViewById(R.id.tvTitle)).setText("扫码");
        findViewById(R.id.ivFlash).setVisibility(View.VISIBLE);
        U().c(true);
        U().d(true);

        findViewById(R.id.ivLeft).setOnClickListener(this);
        findViewById(R.id.ivFlash).setOnClickListener(this);
    }

    private void toggleFlash(View v) {
        boolean isOpen;
        // Selected means the last click asked for the torch on; the state flips even when no
        // camera is available and the flash call returns early.
        if (v.isSelected()) {
            isOpen = false;
            turnOffFlash();
        } else {
            isOpen = true;
            turnOnFlash();
        }
        v.setSelected(isOpen);
    }

    public void turnOnFlash() {
        try {
            // A null camera leaves the torch unchanged. Failures here are caught and printed,
            // while the same calls in turnOffFlash are not wrapped and reach the click handler.
            Camera camera = V().f().a();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void turnOffFlash() {
        Camera camera = V().f().a();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.ivFlash:
                toggleFlash(v);
                break;
            default:
                break;
        }
    }
}
