/*
 * Stores an image folder path normalised to end in '/', the Context of the View acting as the
 * drawable callback, and the bitmap map to use.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;

public final class ImageAssetManager {

    public static final Object LOCK = new Object();
    public final String imagesFolder;
    public final Context context;
    public final HashMap bitmaps;


    public ImageAssetManager(Drawable.Callback callback, String imagesFolder, HashMap bitmaps) {
        // A non-empty folder without a trailing slash gets one, so "images" becomes "images/";
        // null, "" and "images/" are kept as given.
        if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            this.imagesFolder = imagesFolder + '/';
        } else {
            this.imagesFolder = imagesFolder;
        }
        // Without a host View there is no Context, so context stays null and a new empty map
        // replaces the supplied bitmaps.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.bitmaps = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.bitmaps = bitmaps;
    }

}
