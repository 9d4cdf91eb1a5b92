/*
 * Sets up process-wide state when the app starts. It keeps a static reference to itself, turns off
 * debug logging and calls JCollectionAuth.setAuth with true. On Android 9 only, it uses reflection
 * on framework internals to mark the hidden-API warning as already shown.
 */
package com.example.siffapp;

import android.app.Application;
import android.os.Build;

import cn.jiguang.api.utils.JCollectionAuth;

import app.log.AppLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppLog.setDebug(false);
        JCollectionAuth.setAuth(this, true);
        disableHiddenApiWarning();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    //保证Android9上的正常使用
    private void disableHiddenApiWarning() {
        // 仅在Android 9上生效
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }

        // Each reflective step has its own try, so a failed first lookup still lets the
        // ActivityThread field be set; errors are only printed.
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
