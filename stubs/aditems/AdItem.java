package aditems;

import cache.ViewCache;

/**
 * Stand-in for one ad network of the ad helper (an ad service, not rebuilt here): 1 is its
 * full-screen ads, 2 its native ads.
 */
public interface AdItem {
    ViewCache getHandler(int format);
}
