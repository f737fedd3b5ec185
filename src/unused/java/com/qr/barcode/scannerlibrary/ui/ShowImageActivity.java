/*
 * Shows a full-screen, zoomable image decoded from the file path in the imagePath intent extra,
 * with a back button that closes the screen.
 */
package com.qr.barcode.scannerlibrary.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.tools.barcodelibrary.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ShowImageActivity extends AppCompatActivity {
    public LinearLayout llImage;
    public ImageView backButton;
    public PhotoView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_image);
        llImage=findViewById(R.id.show_image_ll_iv);
        photoView = (PhotoView) findViewById(R.id.show_image_pv);
        backButton = (ImageView) findViewById(R.id.show_image_iv_back);
        // Status bar colouring needs API 21. The content is laid out under the status bar, so the
        // image container gets a top margin equal to the system status bar height; its layout
        // params must be RelativeLayout ones or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
            getWindow().setStatusBarColor(getResources().getColor(R.color.translucent));
            Resources resources = this.getResources();
            int status_bar_height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)llImage.getLayoutParams();
            params.setMargins(0,status_bar_height,0,0);
            llImage.setLayoutParams(params);
        }
        Intent intent = getIntent();
        String path = intent.getStringExtra("imagePath");
        Bitmap imageBitmap = BitmapFactory.decodeFile(path);
        // A null bitmap, such as from a missing or unreadable file, falls back to the bundled
        // placeholder image.
        if (imageBitmap != null) {
            photoView.setImageBitmap(imageBitmap);
        } else {
            photoView.setImageResource(R.drawable.ic_scan_result_defult_save_bitmap);
        }
        backButton.setOnClickListener(v -> finish());
    }


    @Override
    public void onDestroy() {
        // Drops the photo view reference once the activity is destroyed.
        super.onDestroy();
        if (photoView != null) {
            photoView = null;
        }
    }
}
