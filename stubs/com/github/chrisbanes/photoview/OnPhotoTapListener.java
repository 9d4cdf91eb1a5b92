/*
 * Stand-in for the zoomable image view library, which no registry reachable here serves.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position as fractions of the view's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
