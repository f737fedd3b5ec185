package widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Where a loaded bitmap goes: it is shown in the image view.
 */
public final class ImageTarget {
    public final ImageView imageView;
    public final int kind;

    public ImageTarget(ImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
