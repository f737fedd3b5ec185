package callback;

import java.util.ArrayList;

/**
 * Receives the gift list once it has been loaded.
 */
public interface GiftLoadCallback {
    void updatePromotionBadge(ArrayList list);
}
