package gift;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import callback.GiftLoadCallback;

import fg.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import model.GiftItem;

import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;
import net.fenvaro.promotionsdk.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * The promotion ("gift") state of the app: the list of promoted apps from the promotion server,
 * the counters of the exit and rate dialogs, and whether ads were removed.
 */
public final class GiftAdUtils {
    public static SharedPreferences prefs;
    public static boolean initialized;
    public static boolean updateChecked;
    public static boolean adsInitialized;
    public static boolean rateDialogShown;
    public static boolean rateRequested;
    public static boolean leavingPopupShown;
    public static boolean mainAlive;
    public static boolean adShown;
    public static int dialogType;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogCount;
    public static int selectedIndex = -1;
    public static int lastIndex = -1;
    public static String countryCode;
    public static String toolAppListPath;
    public static String iconDirPath;
    public static String flashDirPath;
    /** Where the promotion list is fetched from; a setting, read from resources when unset. */
    public static String baseUrl;
    public static String appId;
    public static Object adHolder;
    public static Object adLoader;
    public static UpdateManager updateManager;
    public static ArrayList<GiftItem> giftItems;

    private GiftAdUtils() {
    }

    /**
     * Fetches the promotion list in the background, keeps the icons of the apps not installed yet
     * and hands those apps to the callback. Without a list path (no store app) nothing is fetched.
     */
    public static void initGiftResources(Application application, String filesDir, GiftLoadCallback callback) {
        appId = application.getPackageName();
        if (toolAppListPath == null) {
            return;
        }
        if (baseUrl == null) {
            baseUrl = application.getString(R.string.promotion_server_url);
        }
        String listUrl = baseUrl + toolAppListPath;
        String iconDir = iconDirPath != null ? iconDirPath : filesDir + "/icon/";
        new Thread(() -> {
            ArrayList<GiftItem> gifts = loadList(listUrl);
            if (gifts == null) {
                return;
            }
            ArrayList<GiftItem> notInstalled = new ArrayList<>();
            for (GiftItem gift : gifts) {
                if (!MarketUtils.isAppInstalled(application, gift.packageName)) {
                    File icon = new File(iconDir, gift.packageName + ".png");
                    if (!icon.exists() && gift.iconUrl != null) {
                        ImageLoader.download(gift.iconUrl, icon);
                    }
                    notInstalled.add(gift);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.updatePromotionBadge(notInstalled));
        }).start();
    }

    /**
     * Reads the list: an "app" element per promoted app, its data in attributes. Null when the
     * server can't be reached or the list can't be read.
     */
    public static ArrayList<GiftItem> loadList(String listUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(listUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return parseList(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<GiftItem> parseList(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        ArrayList<GiftItem> gifts = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                GiftItem gift = new GiftItem();
                gift.packageName = parser.getAttributeValue(null, "package");
                gift.title = parser.getAttributeValue(null, "title");
                gift.description = parser.getAttributeValue(null, "description");
                gift.shortDescription = parser.getAttributeValue(null, "shortDescription");
                gift.defaultDescription = gift.description;
                gift.iconUrl = parser.getAttributeValue(null, "icon");
                gift.bannerUrl = parser.getAttributeValue(null, "banner");
                if (gift.packageName != null) {
                    gifts.add(gift);
                }
            }
        }
        return gifts;
    }

    public static void setPromotionList(ArrayList list) {
        giftItems = list;
    }

    /** The promoted apps not installed yet. */
    public static int getNewCount() {
        return giftItems == null ? 0 : giftItems.size();
    }

    public static boolean isAdsRemoved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("remove_ads", false);
    }

    /** No promotion for a user who paid to remove the ads. */
    public static boolean isPromotionDisabled() {
        return prefs != null && prefs.getBoolean("remove_ads", false);
    }

    /** No exit or rate dialog while one is already on screen. */
    public static boolean shouldSkipRate(Activity activity) {
        return activity instanceof androidx.fragment.app.FragmentActivity
                && ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(net.fenvaro.android.xmlparser.widget.dialog.ConfirmDialog.TAG) != null;
    }

    public static String getUtmSourceSuffix() {
        return appId == null ? "" : appId.replace('.', '_');
    }

    /**
     * Opens the gift's store page; back in the app, the main screen says the user is leaving.
     */
    public static void openGiftInMarket(Activity activity, String packageName, String referrer) {
        leavingPopupShown = true;
        MarketUtils.openMarketForPackage(activity, packageName + referrer);
    }

    public static void showGiftSwitch(Activity activity, GiftSwitchView view) {
        view.setGifts(activity, giftItems);
    }

    public static PopupWindow createLeavingPopup(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.color.promotion_exit_dialog_background_color);
        textView.setTextColor(activity.getResources().getColor(R.color.promotion_exit_dialog_text_color_secondary));
        return new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }
}
