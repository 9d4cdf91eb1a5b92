/*
 * A full-screen viewer that pages through one or more images. launch, or any intent, supplies
 * either a single URL or a URL list plus a start index. readIntent turns these into the imageUrls
 * array, setupPager hands it to an ImagePagerAdapter and moves to that index, and
 * updatePageIndicator builds one dot per page and the "n/total" title and keeps both in step with
 * page changes. Tapping an image, pressing back or using the go-back view all close the screen
 * with a fade.
 */
package com.example.siffapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.SystemBarUtils;
import app.util.ViewUtils;

import com.bumptech.glide.Glide;
import com.example.siffapp.util.ViewPagerFixed;

import app.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示原图界面
 */
public class ShowOriginPicActivity extends AppBaseActivity implements ImagePagerAdapter.ImageTapListener{
    /**
     * These are the extra keys for a single URL, a URL list and the start index; in readIntent a
     * single URL takes precedence over the list.
     */
    public static final String EXTRA_IMAGE_URL = "extra.imageUrl";
    public static final String EXTRA_IMAGE_URLS = "extra.imageUrlS";
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";

    private String singleImageUrl;
    private String[] imageUrls;
    /**
     * Kept from the intent because the page title counts its size. It stays null when only a
     * single URL was passed, and the title then reads 1/1.
     */
    ArrayList <String> imageUrlList;//获取原图所需图片url

    private int currentIndex;

    private ViewPagerFixed viewPager;
    private LinearLayout dotsLayout;
    //current pos / total page
    private TextView  titleView;//当前是多少页



    /**
     * The number of pages built from imageUrls; updatePageIndicator does nothing while it is zero
     * or less.
     */
    private int pageCount;


    /**
     * Does nothing for a null or empty list. An out-of-range index falls back to the first page:
     * with 3 URLs, an index of 5 or -1 becomes 0.
     */
    public static void launch(Activity activity, ArrayList<String> imageUrls, int currentIndex){
        if (imageUrls != null && imageUrls.size() > 0) {
            if(currentIndex < 0 || currentIndex >= imageUrls.size()){
                currentIndex = 0;
            }
            Intent intent = new Intent(activity, ShowOriginPicActivity.class);
            intent.putStringArrayListExtra(ShowOriginPicActivity.EXTRA_IMAGE_URLS, imageUrls);
            intent.putExtra(ShowOriginPicActivity.EXTRA_CURRENT_INDEX, currentIndex);
            intent.putExtra("extra.shareContent", "none");
            activity.startActivity(intent);
            // Fade animations replace the default window transition, and onImageTap uses the same
            // pair when closing.
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.tintNavigationBar(this);
        setContentView(R.layout.activity_show_origin_pic);
        // Views are bound before readIntent because readIntent ends in setupPager, which uses
        // viewPager, dotsLayout and titleView.
        bindViews();
        readIntent();

    }

    protected void bindViews() {
        viewPager = findViewById(R.id.show_origin_pic_vp);
        dotsLayout = findViewById(R.id.show_origin_pic_dot);
        titleView=this.findViewById(R.id.tv_title);
        findViewById(R.id.ll_goback).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The go-back view closes the screen the same way an image tap does.
                onImageTap();
            }

        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        singleImageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        imageUrlList=intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        currentIndex = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0);
        //去掉actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // A single URL becomes a one-page array and any list is ignored; otherwise the list is
        // copied into the array in order.
        if (singleImageUrl != null) {
            imageUrls = new String[]{singleImageUrl};
        } else {
            if(imageUrlList!=null&&imageUrlList.size()>0){
                imageUrls=new String[imageUrlList.size()];
                for(int i=0;i<imageUrlList.size();i++){
                    imageUrls[i]=imageUrlList.get(i);
                }
            }
        }
        setupPager();
    }

    private void setupPager() {
        //取imageUrls的list页面，左右滑动
        List<String> imaUrlList = Arrays.asList(imageUrls);
        pageCount = imaUrlList.size();
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imaUrlList);
        //设置原图tap
        adapter.setTapListener(this);
        viewPager.setAdapter(adapter);
        //传过来的当前是第几个图片
        viewPager.setCurrentItem(currentIndex);
        //设置点点
        dotsLayout.setVisibility(imaUrlList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        updatePageIndicator();
    }


    public void updatePageIndicator() {
        if (pageCount <= 0) {
            return;
        }
        // The title is 1-based: at index 2 of 5 URLs it reads 3/5. With no list it reads 1/1.
        if(imageUrlList==null||imageUrlList.size()==0){//原始图片一张进来
            titleView.setText("1/1");
        }
        if(imageUrlList!=null&&imageUrlList.size()>0){
            titleView.setText((currentIndex+1)+"/"+imageUrlList.size());
        }

        // The dots are rebuilt from scratch, one per page, and then the current one is marked
        // dot_selected.
        dotsLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            dotsLayout.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, dotsLayout,false));
        }

        // currentIndex must lie between 0 and pageCount - 1 for this child to exist; launch
        // ensures that for the list it is given.
        View view = dotsLayout.getChildAt(currentIndex);
        view.findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_selected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex still holds the previous page here, so the old dot is reset before
                // currentIndex is moved to position.
                View oldDot = dotsLayout.getChildAt(currentIndex);
                oldDot.findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_normal);

                View newDot = dotsLayout.getChildAt(position);
                newDot.findViewById(R.id.vp_dot).setBackgroundResource(R.drawable.dot_selected);
                currentIndex = position;
                //current pos / total page
                if(imageUrlList!=null&&imageUrlList.size()>0){

                    titleView.setText((position+1)+"/"+imageUrlList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onImageTap() {
        // finish comes first and overridePendingTransition follows, so the fade applies to this
        // closing.
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        onImageTap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Setting a null adapter makes the ViewPager drop its pages before the reference is
            // cleared.
            if (viewPager != null) {
                viewPager.setAdapter(null);
                viewPager = null;
            }

            singleImageUrl = null;

            ViewUtils.getInstance().clearLists(imageUrlList);
            ViewUtils.getInstance().clearViews(dotsLayout);
            ViewUtils.getInstance().showEmptyView(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Glide requests tied to this activity are paused once it is no longer visible.
        Glide.with(this).pauseRequests();
    }
}
