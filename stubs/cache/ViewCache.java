package cache;

/**
 * Stand-in for the ad helper's per-format ad manager (an ad service, not rebuilt here).
 */
public interface ViewCache {
}
