package fg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.GiftItem;

import widget.ImageTarget;

/**
 * Loads images of the gift list; kind 4 is the app icon of a gift, kept in a folder under the
 * gift's package name.
 */
public final class ImageLoader {
    public final int kind;

    public ImageLoader(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the kept icon at once; without one, it is fetched in the background and handed to
     * the target, and null is returned.
     */
    public Bitmap loadIcon(String folder, GiftItem gift, ImageTarget target) {
        if (folder == null || gift == null || gift.packageName == null) {
            return null;
        }
        File file = new File(folder, gift.packageName + ".png");
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getPath());
        }
        if (TextUtils.isEmpty(gift.iconUrl)) {
            return null;
        }
        new Thread(() -> {
            Bitmap bitmap = download(gift.iconUrl, file) ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null && target != null) {
                new Handler(Looper.getMainLooper()).post(() -> target.onBitmapLoaded(bitmap));
            }
        }).start();
        return null;
    }

    public static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
