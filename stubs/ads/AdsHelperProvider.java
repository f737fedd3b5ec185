package ads;

import android.app.Application;

import com.fenvaro.promotion.ads.helper.AdsHelper;

/**
 * Stand-in for the companion of the maker's ad helper (an ad service, not rebuilt here): hands out
 * the one {@link AdsHelper} of the application.
 */
public class AdsHelperProvider {
    private static AdsHelper helper;

    public static synchronized AdsHelper getInstance(Application application) {
        if (helper == null) {
            helper = new AdsHelper(application);
        }
        return helper;
    }

    public static void initialize(Application application) {
        getInstance(application);
    }
}
