/*
 * Shows a full-screen, zoomable image decoded from the file path passed as the "imagePath" intent
 * extra. onCreate lays the window out under the status and navigation bars and pushes the image
 * container down by the status bar height. It then decodes the file twice: the first pass reads
 * only the dimensions, and the second reads a bitmap subsampled to fit the display. If that bitmap
 * is null, a bundled drawable is shown instead. The back button gets an ActivityClickListener
 * built with this activity.
 */
package com.qr.barcode.scannerlibrary.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.ActivityClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.qr.barcode.scannerlibrary.R;

public class ShowImageActivity extends AppCompatActivity {

    public LinearLayout container;
    public PhotoView photoView;
    public ImageView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        container = (LinearLayout) findViewById(R.id.show_image_ll_iv);
        photoView = (PhotoView) findViewById(R.id.show_image_pv);
        backButton = (ImageView) findViewById(R.id.show_image_iv_back);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.translucent));
        // The status bar height is read from the platform's own dimen resource. The layout is
        // drawn under the status bar, so without this top margin the container would sit beneath
        // it.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        container.setLayoutParams(lp);
        String imagePath = getIntent().getStringExtra("imagePath");
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int targetWidth = display.getWidth();
        int targetHeight = display.getHeight();
        options.inSampleSize = 1;
        // Only the longer side decides the sample size, using integer division. A 4000x3000 image
        // on a 1080-wide display gives 4000/1080 = 3, which BitmapFactory rounds down to a power
        // of two, 2, for a 2000x1500 bitmap. A 3000x4000 image on a 2340-tall display gives 1, so
        // it is not reduced.
        if (sourceWidth > sourceHeight) {
            if (sourceWidth > targetWidth) {
                options.inSampleSize = sourceWidth/targetWidth;
            }
        } else {
            if (sourceHeight > targetHeight) {
                options.inSampleSize = sourceHeight/targetHeight;
            }
        }
        // The flag must be cleared, or the second decodeFile would again return no bitmap.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // decodeFile returns null when the path is null or the file can't be decoded, so the
        // fallback covers a missing extra too.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            photoView.setImageResource(R.drawable.ic_scan_result_defult_save_bitmap);
        }
        backButton.setOnClickListener(new ActivityClickListener(this, 7));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (photoView != null) {
            photoView = null;
        }
    }
}
