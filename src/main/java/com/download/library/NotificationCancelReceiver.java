/*
 * Handles the broadcast sent when a download notification is cancelled. It reads the download URL
 * from the TAG extra and asks the shared Downloader to cancel that download. When the URL is
 * missing or empty, it logs an error instead.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import download.Downloader;
import download.DownloadLogger;

/**
 * 接收通知取消广播
 */
public class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.download.cancelled")) {
            try {
                String url = intent.getStringExtra("TAG");
                if (!TextUtils.isEmpty(url)) {
                    // 取消下载
                    Downloader.getInstance().cancel(url);
                } else {
                    DownloadLogger.getInstance().error(action," error url empty");
                }
            } catch (Throwable e) {
                // Any failure during cancelling is swallowed; the stack trace is printed only when
                // the logger is in debug mode.
                if (DownloadLogger.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
