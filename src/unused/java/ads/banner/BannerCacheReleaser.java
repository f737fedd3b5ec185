/*
 * Frees every banner the loaders hold. For each loader in the sparse array it drops the pending
 * set, destroys each loaded banner holder and strips the views from the container that holder is
 * keyed by, then empties the loaded map.
 */
package ads.banner;

import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.BannerAdLoader;

import holder.BannerAdHolder;

import cache.ViewCache;

public final class BannerCacheReleaser implements ViewCache {
    public final SparseArray groups = new SparseArray<>();

    @Override
    public final void release() {
        SparseArray groupArr = groups;
        int len = groupArr.size();
        for (int idx = 0; idx < len; idx++) {
            BannerAdLoader loader = (BannerAdLoader) groupArr.valueAt(idx);
            loader.pending.clear();
            LinkedHashMap bannerCacheMap = loader.loadedAds;
            // destroy every loaded banner and empty its container
            Iterator iterator = bannerCacheMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                ((BannerAdHolder) pair.getValue()).destroy();
                ((ViewGroup) pair.getKey()).removeAllViews();
            }
            // Clearing after the loop, rather than inside it, keeps the walk over entrySet valid
            // while the holders are destroyed.
            bannerCacheMap.clear();
        }
    }
}
