/*
 * A ViewPager with only the two base constructors; the one taking Context and AttributeSet is the
 * one layout inflation calls.
 */
package com.example.siffapp.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 显示原图用的ViewPager, 在布局中使用
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
