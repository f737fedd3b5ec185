package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in under the package name the app uses for its zoomable image view: it hands on to the
 * PhotoView of com.github.chrisbanes.photoview:library 1.2.4, which Maven Central serves under
 * the package uk.co.senab.photoview.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
