/*
 * Supplies the pages of a ViewPager from a list of image URLs: each page is an inflated layout
 * holding a zoomable PhotoView that Glide fills from one URL, and a tap on the photo is passed to
 * the listener set through setTapListener. The page view itself serves as the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.example.siffapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

/**
 * 显示原图用的ViewPager的Adapter
 */
public class ImagePagerAdapter extends PagerAdapter {
  private List<String> imageList;
  private LayoutInflater inflater;
  private Context context;
  private ImageTapListener listener;

  /**
   * The list is kept by reference, and getCount reads its size on each call.
   */
  public ImagePagerAdapter(Context context, List<String> imageList) {
    this.inflater = LayoutInflater.from(context);
    this.imageList = imageList;
    this.context = context;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return imageList.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    String imageUrl = imageList.get(position);
    View imageLayout = inflater.inflate(R.layout.item_image_view, container, false);
    PhotoView imageView = imageLayout.findViewById(R.id.detail_icon_iv);
    // listener is read when the tap happens, so a listener set after the page was built still
    // receives it; with none set the tap does nothing.
    imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(ImageView view, float x, float y) {
        if (listener != null) {
          listener.onImageTap();
        }
      }

    });

    // thumbnail(0.2f) first shows a copy at a fifth of the size, and RESULT caches the decoded,
    // resized image on disk.
    Glide.with(context)
            .load(imageUrl).thumbnail(0.2f)
            .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(imageView);

    container.addView(imageLayout);
    return imageLayout;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public void setTapListener(ImageTapListener tapListener) {
    listener = tapListener;
  }

  public interface ImageTapListener {
    void onImageTap();
  }
}
