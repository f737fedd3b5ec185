/*
 * Extends the AppCompat drawer arrow drawable, passing a null context to its parent, and replaces
 * drawing with a method that reads the bounds and then throws.
 */
package com.qr.barcode.scannerlibrary.ui;

import android.graphics.Canvas;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class MyDrawerArrowDrawable extends DrawerArrowDrawable {

    protected MyDrawerArrowDrawable() {
        super(null);
    }

    @Override
    public void draw(Canvas canvas) {
        this.getBounds();
        // Drawing is not supported; always fails.
        throw null;
    }
}
