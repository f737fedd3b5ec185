package nativead;

import android.util.SparseArray;

import cache.ViewCache;

/**
 * Stand-in for the native ads of an ad network (an ad service, not rebuilt here): the controller
 * of each placement.
 */
public class NativeAdCache implements ViewCache {
    public final SparseArray adControllers = new SparseArray();
}
