package fullscreen;

import android.app.Activity;

import cache.ViewCache;

/**
 * Stand-in for the full-screen ads of an ad network (an ad service, not rebuilt here).
 */
public interface FullScreenAd extends ViewCache {
    boolean show(Activity activity, int placement, String name, Object callback);
}
