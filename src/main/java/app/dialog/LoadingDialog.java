/*
 * Shows a non-cancelable dialog built from the dialog_loading layout with agree and decline
 * buttons. A click always dismisses it first, then reports the choice through the Callback given
 * to setCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.example.siffapp.R;

/**
 * 隐私政策提示框, 同意或不同意后关闭并回调
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {
    private Callback callback;

    public LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps cannot close it, so only the two buttons end it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_decline).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            callback.onAgree();
        } else {
            // Any clicked view other than btn_agree counts as a decline.
            callback.onDecline();
        }
    }

    public interface Callback {
        void onAgree();

        void onDecline();
    }
}
