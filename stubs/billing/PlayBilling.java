package billing;

import android.app.Activity;

/**
 * Stand-in for Google Play Billing (a store service that can't be had here): the "remove ads"
 * product is never paid for.
 */
public final class PlayBilling {
    public static final String REMOVE_ADS = "remove_ads";

    /** Whether the store reports the product as paid; always false here. */
    static boolean paid;

    private PlayBilling() {
    }

    /** Runs the purchase of the product; returns whether it is paid. */
    public static boolean purchase(Activity activity, String productId) {
        return paid;
    }
}
