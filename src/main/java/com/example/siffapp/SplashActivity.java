/*
 * A splash screen that shows a background colour and picture taken from a JSON string stored in
 * preferences, or a built-in picture, and then moves on to MainActivity. If the privacy policy has
 * not been agreed, a dialog appears after 600 ms and only agreeing leads on, after a further 1 s;
 * otherwise MainActivity starts after 3 s. The delays run through messageHandler, with message 1
 * for the jump and message 2 for the dialog, and onDestroy drops any that are still pending.
 */
package com.example.siffapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import app.bridge.LocalActions;

import app.util.HttpDownloader;
import app.util.PrefsUtils;
import app.util.SystemBarUtils;

import app.dialog.LoadingDialog;

import app.log.AppLog;

import app.base.AppBaseActivity;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏页
 */
public class SplashActivity extends AppBaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar !=null) {
			actionBar.hide();//Hide the toolbar
		}

        SystemBarUtils.tintNavigationBar(this);

        // This is the JSON saved under HttpDownloader.IMG_STRING_EXTRA, and it is empty when
        // nothing has been saved.
        String imgStr = PrefsUtils.getString(HttpDownloader.IMG_STRING_EXTRA, "");

        setContentView(R.layout.splash_main);
        LinearLayout rootbg = findViewById(R.id.root_bg);
        AppCompatImageView ivBg = findViewById(R.id.iv_bg);

        try {
            // A quick contains check runs before parsing, so strings lacking picUrl go straight to
            // the default picture.
            if (!TextUtils.isEmpty(imgStr) && imgStr.contains("picUrl")) {//有网络图

                AppLog.log("SplashAct"," 网络图"+ imgStr);

                JSONObject jsonObject=new JSONObject(imgStr);
                // optBoolean gives false when success is missing, which leads to the default
                // picture.
                if (jsonObject.optBoolean("success")) {
                    // 获取背景颜色
                    rootbg.setBackgroundColor(Color.parseColor("#"+jsonObject.optString("bgcolor")));
                    //获取背景照片的url
                    String picUrl = jsonObject.optString("picUrl");

                    Glide.with(getBaseContext()).load(picUrl).into(ivBg);
                }else{
                    //网络接口的 解析失败时，
                    rootbg.setBackgroundColor(Color.WHITE);
                    ivBg.setImageResource(R.drawable.iv_splash_siff);

                    AppLog.log("SplashAct"," error 采用默认图");
                }
            }else{//默认图
                rootbg.setBackgroundColor(Color.WHITE);
                ivBg.setImageResource(R.drawable.iv_splash_siff);

                AppLog.log("SplashAct"," 采用默认图");
            }


        } catch (JSONException | IllegalArgumentException e) {
            // On a parse error or a bad colour nothing more is set here, so the layout's own
            // background and image stay.
            e.printStackTrace();
        }

        // Without a stored agreement the 3 s jump is not scheduled here; the dialog's onAgree
        // schedules it instead.
        if (!PrefsUtils.getBoolean(LocalActions.keyAgreedPolicy, false)) {
            // Created here and reused by message 2, whose null check covers the case where no
            // instance exists.
            loadingDialog = new LoadingDialog(this);
            messageHandler.sendEmptyMessageDelayed(2, 600);
            return;
        }

        messageHandler.sendEmptyMessageDelayed(1, 3000); // 3s 后跳转
    }

    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // startActivity是最后的main启动页
                    try{
                        // Wrapped so that a failure to start MainActivity is only printed; finish
                        // is then skipped and the splash stays open.
                        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                        intent.setPackage("com.example.siffapp");

                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                    break;
                case 2:
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(SplashActivity.this);
                    }
                    loadingDialog.setCallback(new LoadingDialog.Callback() {
                        @Override
                        public void onAgree() {
                            // Agreement is saved first so later launches skip the dialog, and the
                            // jump follows after 1 s.
                            PrefsUtils.putBoolean(LocalActions.keyAgreedPolicy, true);
                            if (SplashActivity.this.messageHandler != null) {
                                SplashActivity.this.messageHandler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }

                        @Override
                        public void onDecline() {
                            // Declining stores false and closes the splash without starting
                            // MainActivity.
                            PrefsUtils.putBoolean(LocalActions.keyAgreedPolicy, false);
                            finish();
                        }
                    });

                    loadingDialog.show();
                	break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
			// Passing null removes every pending message and callback, so no jump or dialog fires
			// after the activity is gone.
			messageHandler.removeCallbacksAndMessages(null);
		}
		if (loadingDialog != null) {
			// cancel also closes the dialog if it is still showing.
			loadingDialog.cancel();
		}
    }

}
