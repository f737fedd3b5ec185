/*
 * Holds an image for AdMob native ads as a URI and an optional drawable, both public fields, and
 * reports a fixed scale of 1.
 */
package ads.facebook;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public final class FacebookNativeImage extends NativeAd.Image {
    public Drawable drawable;
    public Uri uri;

    public FacebookNativeImage(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final double getScale() {
        return 1.0;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    /**
     * The no-argument constructor leaves the URI null as well as the drawable.
     */
    public FacebookNativeImage() {}
}
