/*
 * Hosts the main screen, where four tab fragments (scanner, create, history, settings) share one
 * container, the scanner is shown first, and a radio-group listener switches between them. The
 * toolbar swaps between a title row and a search row; typing in the search row drives
 * filterHistory, which narrows the list on the history page that is currently open. On creation,
 * static flags in PromotionHelper gate one-time setup: promotion paths and counters, an update
 * check with an app-list load, and an ad-consent request. onDestroy writes counters back and
 * clears those flags, so the next onCreate repeats that setup. The back key closes search first,
 * then either finishes or shows an exit or rate dialog.
 */
package qr.scanner.reader.creater.ui.main;

import ads.AdsHelperCompanion;

import adsapp.AdsApplication;

import adsfactory.AdsHelperFactory;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.ExitDialogCallback;
import callbacks.SettingsCallback;

import clicks.ClickHandler;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import consent.ConsentCallback;

import consentlisteners.ConsentFailureListener;
import consentlisteners.ConsentSuccessListener;

import consentparams.ConsentRequestConfig;

import consentsettings.ConsentSettings;

import createhistory.CreateHistoryStore;
import createhistory.CreateRecord;

import database.DatabaseTask;
import database.HistoryDatabase;

import errors.ConfigException;

import format.ContentFormatter;
import format.DateFormatter;

import helpers.CommonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import listeners.NavCheckedListener;
import listeners.SearchResultListener;
import listeners.TitleLayoutListener;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.utils.ExitUtils;
import net.fenvaro.android.xmlparser.utils.PromotionUtils;
import net.fenvaro.android.xmlparser.widget.dialog.ExitDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import pair.ParamPair;

import promo.PromotionHelper;

import promotion.AppListListener;
import promotion.PromotionListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.CreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.setting.SettingFragment;

import record.HistoryRecord;

import scan.ScanResultHandler;

import scanhistory.ScanHistoryStore;
import scanhistory.ScanRecord;

import tasks.DelayedTask;

/**
 * Registers itself as the click listener for the toolbar icons, receives the promotion app list
 * through updatePromotionCount, and is handed to SettingFragment and ScannerFragment as their
 * listener.
 */
public class MainActivity extends BaseManagerActivity implements View.OnClickListener, PromotionListener, AppListListener, SettingsCallback {

    public static final int DEFAULT_INDEX = 0;

    public Toolbar toolbar;
    public LinearLayout titleNavBar;
    public RadioGroup navRadioGroup;
    public ImageView enterDeleteIcon;
    public ImageView searchIcon;
    public LinearLayout commonTitleLayout;
    public LinearLayout searchLayout;
    public ImageView quitSearchIcon;
    public EditText searchEditText;
    public ImageView cleanSearchIcon;
    public GiftBadgeActionView giftBadge;

    public HistoryFragment historyFragment;
    public SettingFragment settingFragment;
    public ScannerFragment scannerFragment;
    public CreateFragment createFragment;

    /**
     * When true, onResume clears the flag and closes the search row.
     */
    public boolean searchClosePending = false;
    public boolean searchShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Get UI components
        toolbar = findViewById(R.id.toolbar);
        titleNavBar = findViewById(R.id.title_nav_bar);
        navRadioGroup = findViewById(R.id.rg_nav_bar);
        enterDeleteIcon = findViewById(R.id.history_iv_enter_delete);
        searchIcon = findViewById(R.id.history_iv_search);
        commonTitleLayout = findViewById(R.id.main_ll_common_title);
        searchLayout = findViewById(R.id.history_ll_search);
        quitSearchIcon = findViewById(R.id.history_iv_quit_search);
        searchEditText = findViewById(R.id.history_et_search);
        cleanSearchIcon = findViewById(R.id.history_iv_clean_search);
        giftBadge = findViewById(R.id.gba);

        // Remove fragments restored by the fragment manager
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Each restored fragment is removed in its own transaction, committed allowing state loss.
        // Without this, fragments recreated by the manager after a restore would sit in the
        // container beside the new set added below.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.remove(fragments.get(i));
                t.commitAllowingStateLoss();
            }
        }

        // Add the tab fragments, showing the scanner first
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On a new activity instance these fields start null, so each of the four checks adds a
        // fresh fragment.
        if (scannerFragment == null) {
            scannerFragment = new ScannerFragment();
            scannerFragment.scanImage = true;
            // Add the fragment to container
            transaction.add(R.id.fl_container, scannerFragment);
        }
        if (createFragment == null) {
            createFragment = new CreateFragment();
            transaction.add(R.id.fl_container, createFragment);
        }
        if (historyFragment == null) {
            historyFragment = new HistoryFragment();
            // The tag lets onClick find this fragment again with findFragmentByTag.
            transaction.add(R.id.fl_container, historyFragment, "HistoryFragment");
        }
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
            transaction.add(R.id.fl_container, settingFragment);
        }
        // Only the scanner starts visible; the other three stay added but hidden until the nav
        // listener shows them.
        transaction.show(scannerFragment);
        transaction.hide(createFragment);
        transaction.hide(historyFragment);
        transaction.hide(settingFragment);
        transaction.commit();

        // These are plain field assignments made after commit(), which only schedules the
        // transaction, so the fragments receive them before they attach.
        scannerFragment.listener = this;
        scannerFragment.resultHandler = new ScanResultHandler(this);
        settingFragment.listener = this;

        navRadioGroup.setOnCheckedChangeListener(new NavCheckedListener(this));
        titleNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this, 0));

        // Runs once until onDestroy resets initialized. The rate_dialog_showed_count preference
        // therefore grows by one per guarded run, not per onCreate call.
        if (!PromotionHelper.initialized) {
            PromotionHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            PromotionHelper.promotionType = 2;
            SharedPreferences localSP = PromotionHelper.preferences;
            localSP.edit().putLong("rate_dialog_showed_count", localSP.getLong("rate_dialog_showed_count", 0L) + 1L).apply();

            if (PromotionUtils.isPromotionEnabled(this)) {
                String[] targetCountries = getResources().getStringArray(net.fenvaro.promotionsdk.R.array.target_country);
                List<String> targetCountryList = new ArrayList<>(Arrays.asList(targetCountries));
                List<String> euCountryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(net.fenvaro.promotionsdk.R.array.eu_country)));
                String countryIso = Locale.getDefault().getCountry();

                // The target list is matched with the lowercase country code and the EU list with
                // the uppercase one. For example, with locale country "FR", if "fr" is absent from
                // the target list but "FR" is in the EU list, countryPath becomes "eu".
                if (targetCountryList.contains(countryIso.toLowerCase())) {
                    PromotionHelper.countryPath = countryIso.toLowerCase();
                } else if (euCountryList.contains(countryIso.toUpperCase())) {
                    PromotionHelper.countryPath = "eu";
                } else {
                    PromotionHelper.countryPath = "";
                }

                // A non-empty path gains a leading slash, so "eu" yields appListPath
                // "V3/eu/ToolAppList.xml". An empty path yields "V3/ToolAppList.xml".
                if (!TextUtils.isEmpty(PromotionHelper.countryPath)) {
                    PromotionHelper.countryPath = "/" + PromotionHelper.countryPath;
                    PromotionHelper.appListPath = "V3" + PromotionHelper.countryPath + "/ToolAppList.xml";
                } else {
                    PromotionHelper.countryPath = "";
                    PromotionHelper.appListPath = "V3/ToolAppList.xml";
                }
                PromotionHelper.iconDir = MainActivity.this.getFilesDir() + "/icon/";
                PromotionHelper.flashImageDir = MainActivity.this.getFilesDir() + "/flashimg/";
                // Both cache directories live under the app's private files directory, and each is
                // created only if missing. The result of mkdirs is not checked.
                File iconFile = new File(PromotionHelper.iconDir);
                if (!iconFile.exists()) {
                    iconFile.mkdirs();
                }
                File flashFile = new File(PromotionHelper.flashImageDir);
                if (!flashFile.exists()) {
                    flashFile.mkdirs();
                }
                // Restores counters that onDestroy writes back: the exit dialog count is stored
                // incremented and the play icon index is stored as-is.
                PromotionHelper.startDialogTimes = PromotionHelper.preferences.getInt("start_dialog_times", 0);
                PromotionHelper.playIconIndex = PromotionHelper.preferences.getInt("PLAY_ICON_INDEX", 0);
                PromotionHelper.exitDialogShowedCount = PromotionHelper.preferences.getInt("exit_dialog_showed_count", 0);
            }
            PromotionHelper.initialized = true;
        }

        // Guarded by updateStarted, so the update check, the DelayedTask posted 300 ms later on
        // the main looper, and the app-list load run once until onDestroy clears the flag.
        if (!PromotionHelper.updateStarted) {
            PromotionHelper.updateStarted = true;
            PromotionHelper.updateManager = new UpdateManager();
            PromotionHelper.updateManager.checkForUpdate(this);
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this, 1), 300);
            PromotionHelper.loadAppList(getApplication(), getFilesDir().getPath(), this);
        }

        // Reset the banner counter
        sharedPreferences.edit().putInt("show_banner_number", 0).apply();

        // Request ad consent once per process
        ScanHistoryStore historyStore = new ScanHistoryStore(this, 27);
        if (!PromotionHelper.adsStarted) {
            PromotionHelper.adsStarted = true;
            Application application = getApplication();
            AdsHelperCompanion companion = AdsHelper.companion;
            AdsHelper helper = AdsHelperFactory.getInstance(application);
            ConsentCallback consentCallback = new ConsentCallback(this, historyStore, 27);
            ConsentSettings settings = new ConsentSettings();
            Application adsApplication = helper.application;
            // debugMode is forced off only when the helper's application is an AdsApplication;
            // otherwise it keeps the ConsentSettings default.
            if (adsApplication instanceof AdsApplication) {
                settings.debugMode = false;
            }
            // consentRequested on the helper stops a second consent-info request for the same
            // helper. Both the success and the failure listener report back through
            // consentCallback.
            if (!helper.consentRequested) {
                helper.consentRequested = true;
                ConsentRequestConfig requestConfig = com.bumptech.glide.d_2.a(adsApplication);
                ConsentSuccessListener successListener = new ConsentSuccessListener(settings, helper, this, consentCallback);
                ConsentFailureListener failureListener = new ConsentFailureListener(consentCallback, 0);
                helper.consentInformation.requestConsentInfoUpdate(this, requestConfig, successListener, failureListener);
            }
            // getAndSet(true) claims the flag atomically, so initializeAds runs at most once per
            // helper. When ads can already be requested, the callback's success path is then
            // invoked directly, without waiting for the consent request.
            if (helper.canRequestAds() && !helper.adsInitialized.getAndSet(true)) {
                helper.initializeAds();
                consentCallback.onConsentInfoUpdateSuccess();
            }
        }

        // Only these three icons route to onClick; the clear-search icon gets its own handler when
        // search opens.
        enterDeleteIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        quitSearchIcon.setOnClickListener(this);

        // Runs a DatabaseTask against the shared HistoryDatabase instance.
        CommonHelper.runTask(new DatabaseTask(), HistoryDatabase.getInstance(this), 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The delete icon opens HistoryDeleteActivity for whichever history page is open. If that
        // page's store is empty, it shows a toast instead. Nothing happens if no fragment is
        // tagged "HistoryFragment".
        if (v.getId() == R.id.history_iv_enter_delete) {
            FragmentManager mgr = getSupportFragmentManager();
            int size = HistoryFragment.pageCount;
            Fragment currFragment = mgr.findFragmentByTag("HistoryFragment");
            if (currFragment instanceof HistoryFragment) {
                // Page 0 is the scan-history list; any other page index is treated as create
                // history.
                if (((HistoryFragment) currFragment).currentPage == 0) {
                    if (ScanHistoryStore.getInstance(this).getAll().size() <= 0) {
                        Toast.makeText(this, getString(R.string.history_no_history), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(this, HistoryDeleteActivity.class);
                    // isScan tells the delete screen which store to work on, and hasSelectedId
                    // false means no record is preselected.
                    intent.putExtra("isScan", true);
                    intent.putExtra("hasSelectedId", false);
                    startActivity(intent);
                    // Slides the delete screen up from the bottom while this screen stays still.
                    overridePendingTransition(com.qr.barcode.scannerlibrary.R.anim.from_bottom_to_top, com.qr.barcode.scannerlibrary.R.anim.anim_silent);
                    return;
                }
                if (CreateHistoryStore.getInstance(this).getAll().size() <= 0) {
                    Toast.makeText(this, getString(R.string.history_no_history), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, HistoryDeleteActivity.class);
                intent.putExtra("isScan", false);
                intent.putExtra("hasSelectedId", false);
                startActivity(intent);
                overridePendingTransition(com.qr.barcode.scannerlibrary.R.anim.from_bottom_to_top, com.qr.barcode.scannerlibrary.R.anim.anim_silent);
            }
        } else if (v.getId() == R.id.history_iv_search) {
            setSearchVisible(true);
            // Clearing the not-focusable flags lets the search EditText take focus and the input
            // method. The soft keyboard starts hidden and the window pans rather than resizes.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            new Handler().postDelayed(new androidx.activity.b_2(this, 28), 100);
            // These listeners are attached each time the search icon is tapped, not once in
            // onCreate.
            cleanSearchIcon.setOnClickListener(new ClickHandler(this, 3));
            searchEditText.addTextChangedListener(new qr.scanner.util.FieldTextWatcher(this, 5));
        } else if (v.getId() == R.id.history_iv_quit_search) {
            setSearchVisible(false);
        }
    }

    /**
     * Page 0 filters scan history and any other page filters create history. The query, names,
     * dates, remarks and create content are compared lowercased. A null or empty query restores
     * the full record list. With no adapter yet, only the query and listener are stored.
     */
    public static void filterHistory(MainActivity activity, int page, String query_string) {
        int index;
        if (page == 0) {
            // The pages list is expected to hold the scan page at index 0 and the create page at
            // index 1; the casts depend on that order.
            HistoryScanFragment fragment = (HistoryScanFragment) activity.historyFragment.pages.get(0);
            fragment.query = query_string;
            // The query and a fresh listener are stored even without an adapter, so the page can
            // use them once its list exists.
            fragment.searchListener = new SearchResultListener(activity, 0);
            if (!TextUtils.isEmpty(query_string)) {
                query_string = query_string.toLowerCase();
                if (fragment.adapter != null) {
                    ArrayList<HistoryRecord> filtered = new ArrayList<>();
                    for (index = 0; index < fragment.records.size(); index++) {
                        HistoryRecord qrdata = (ScanRecord) fragment.records.get(index);
                        String name = ContentFormatter.getName(activity, qrdata.time, qrdata.content).toLowerCase();
                        String date = DateFormatter.formatDate(activity, qrdata.time).toLowerCase();
                        // A scan record matches if its display name, its formatted date or its
                        // non-null remark contains the query. For example, query "Jan" becomes
                        // "jan" and matches any record whose formatted date contains "jan".
                        if (name.contains(query_string) || date.contains(query_string) || ((qrdata.remark != null) && qrdata.remark.toLowerCase().contains(query_string))) {
                            filtered.add(qrdata);
                        }
                    }
                    // Only the adapter's items are replaced; records keeps the full list, which is
                    // why an empty query can restore it below.
                    fragment.adapter.items = filtered;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (fragment.adapter != null) {
                fragment.adapter.items = fragment.records;
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            // Any page other than 0, not just page 1, is filtered as create history.
            HistoryCreateFragment fragment = (HistoryCreateFragment) activity.historyFragment.pages.get(1);
            fragment.query = query_string;
            fragment.searchListener = new SearchResultListener(activity, 1);
            if (!TextUtils.isEmpty(query_string)) {
                query_string = query_string.toLowerCase();
                if (fragment.adapter != null) {
                    ArrayList<HistoryRecord> filtered = new ArrayList<>();
                    for (index = 0; index < fragment.records.size(); index++) {
                        HistoryRecord genetatedData = (CreateRecord) fragment.records.get(index);
                        String date = DateFormatter.formatDate(activity, genetatedData.time).toLowerCase();
                        // Create records are matched on their content and formatted date only;
                        // there is no name or remark check.
                        if (genetatedData.content.toLowerCase().contains(query_string) ||
                                date.contains(query_string)) {
                            filtered.add(genetatedData);
                        }
                    }
                    fragment.adapter.items = filtered;
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (fragment.adapter != null) {
                fragment.adapter.items = fragment.records;
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void updatePromotionCount(ArrayList modelData) {
        // Stores the app list first, because getNewAppCount reads from it.
        PromotionHelper.setAppList(modelData);
        try {
            TextView tv_count = (TextView) findViewById(net.fenvaro.promotionsdk.R.id.newcount_tv);
            int num = PromotionHelper.getNewAppCount();
            if (num > 0) {
                findViewById(net.fenvaro.promotionsdk.R.id.promotion_icon).setVisibility(View.VISIBLE);
                // Counts above 9 use the small background and 9sp text, so 12 shows as "12" at
                // 9sp, while 3 shows at 11sp. Any exception from missing badge views is swallowed,
                // and the gift logic below still runs.
                if (num > 9) {
                    tv_count.setBackgroundResource(net.fenvaro.promotionsdk.R.drawable.newcount_bg_little);
                    tv_count.setText("" + num);
                    tv_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else {
                    tv_count.setBackgroundResource(net.fenvaro.promotionsdk.R.drawable.newcount_bg);
                    tv_count.setText("" + num);
                    tv_count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }
                tv_count.setVisibility(View.VISIBLE);
                tv_count.startAnimation(AnimationUtils.loadAnimation(this, net.fenvaro.promotionsdk.R.anim.newcount_in));
            } else {
                findViewById(net.fenvaro.promotionsdk.R.id.promotion_icon).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        if (PromotionUtils.isPromotionEnabled(this)) {
            // The gift badge shows and refreshes only when promotion is enabled and the gift is
            // not hidden. Otherwise a visible badge is hidden and the reference dropped, which
            // onResume checks for null.
            if (!PromotionHelper.isGiftHidden()) {
                if (giftBadge.getVisibility() == View.GONE) {
                    giftBadge.setVisibility(View.VISIBLE);
                }
                giftBadge.refresh();
            } else {
                if (giftBadge.getVisibility() == View.VISIBLE) {
                    giftBadge.setVisibility(View.GONE);
                    giftBadge = null;
                }
            }
        } else {
            if (giftBadge.getVisibility() == View.VISIBLE) {
                giftBadge.setVisibility(View.GONE);
                giftBadge = null;
            }
        }
    }

    /**
     * Switches the toolbar between the title row and the search row, changing each view only when
     * it is not already in the target state.
     */
    public final void setSearchVisible(boolean visible) {
        if (visible) {
            if (commonTitleLayout.getVisibility() == View.VISIBLE) {
                commonTitleLayout.setVisibility(View.GONE);
            }
            if (searchLayout.getVisibility() == View.GONE) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Closing does nothing if the search row is already gone. Otherwise it hides the
            // keyboard and empties the field, so the next search starts blank.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                CommonHelper.hideKeyboard(searchEditText);
                searchEditText.setText("");
                if (commonTitleLayout.getVisibility() == View.GONE) {
                    commonTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows or hides the delete and search icons together. Hiding them closes search first, so the
     * search row is not left open without its icon.
     */
    public final void setActionIconsVisible(boolean visible) {
        if (visible) {
            if (enterDeleteIcon.getVisibility() == View.GONE) {
                enterDeleteIcon.setVisibility(View.VISIBLE);
            }
            if (searchIcon.getVisibility() == View.GONE) {
                searchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            setSearchVisible(false);
            if (enterDeleteIcon.getVisibility() == View.VISIBLE) {
                enterDeleteIcon.setVisibility(View.GONE);
            }
            if (searchIcon.getVisibility() == View.VISIBLE) {
                searchIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the gift badge on return, but only while this activity still holds it.
        if (PromotionUtils.isPromotionEnabled(this)) {
            if (!PromotionHelper.isGiftHidden()) {
                if (giftBadge != null) {
                    giftBadge.refresh();
                }
            }
        }

        // When PromotionHelper.leaving is set, a popup naming this app's label is shown at the
        // top-start of the window. Dismissing it finishes the activity, and a runnable holding the
        // popup is posted 1500 ms later. Any exception, such as a failed package lookup, skips the
        // popup.
        if (PromotionHelper.leaving) {
            try {
                if (!isFinishing()) {
                    PopupWindow popup = PromotionHelper.createLeavingPopup(this, "You're leaving " + getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString());
                    popup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
                    popup.setOnDismissListener(this::finish);
                    new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.b_2(popup, 22), 1500);
                }
            } catch (Exception e) {

            }
        }

        if (searchClosePending) {
            searchClosePending = false;
            setSearchVisible(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Writes the exit-dialog count plus one and the play icon index back to preferences. It
        // then clears every once-per-process flag so the next onCreate reruns promotion setup, the
        // update check and the consent request. The start and exit indices are reset to -1, and
        // the ads helper for the application is destroyed.
        super.onDestroy();
        Application application = getApplication();

        // Reset the promotion state
        PromotionHelper.active = false;
        SharedPreferences preferences = PromotionHelper.preferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("exit_dialog_showed_count", PromotionHelper.exitDialogShowedCount + 1);
            editor.putInt("PLAY_ICON_INDEX", PromotionHelper.playIconIndex);
            editor.apply();
        }
        PromotionHelper.initialized = false;
        PromotionHelper.updateStarted = false;
        PromotionHelper.rateDialogShown = false;
        PromotionHelper.adsStarted = false;
        PromotionHelper.leaving = false;
        PromotionHelper.startApps = null;
        PromotionHelper.exitApps = null;
        PromotionHelper.updateManager = null;
        PromotionHelper.exitDialogShowedCount = 0;
        PromotionHelper.startIndex = -1;
        PromotionHelper.exitIndex = -1;
        AdsHelperCompanion companion = AdsHelper.companion;
        AdsHelperFactory.getInstance(application).destroy();
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open search row and stops there. In landscape it finishes without
        // any dialog, and it also finishes when the exit dialog is disabled.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
        } else {
            int state = getResources().getConfiguration().orientation;
            if (state == Configuration.ORIENTATION_LANDSCAPE) {
                finish();
            } else {
                if (ExitUtils.isExitDialogEnabled(getApplication())) {
                    if (!isFinishing()) {
                        if (PromotionHelper.preferences == null) {
                            PromotionHelper.preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        }
                        Application application = getApplication();
                        String packageName;
                        String email;
                        // An AbstractApplication must supply a non-null package name and a
                        // non-empty email through rateParams(), or a ConfigException is thrown.
                        // Other applications pass empty strings for both.
                        if (application instanceof AbstractApplication) {
                            ParamPair rateParams = ((AbstractApplication) application).rateParams();
                            if (rateParams.first == null || TextUtils.isEmpty((CharSequence) rateParams.second)) {
                                throw new ConfigException("AbstractApplication.rateParams()\u4e0d\u80fd\u8fd4\u56de\u7a7a\u3002\u8fd4\u56de<\u5305\u540d,\u90ae\u7bb1>\u6216<\"\",\u90ae\u7bb1>\u3002",
                                        1);
                            }
                            packageName = (String) rateParams.first;
                            email = (String) rateParams.second;
                        } else {
                            packageName = "";
                            email = "";
                        }
                        // If APP_RATE is true, the rate dialog is never offered; the exit dialog
                        // opens with callback 0 unless skipExitDialog says to finish.
                        if (PromotionHelper.preferences.getBoolean("APP_RATE", false)) {
                            if (PromotionHelper.skipExitDialog(this)) {
                                finish();
                            } else {
                                ExitDialog.show(this, packageName, new ExitDialogCallback(this, 0));
                            }
                        } else if (PromotionHelper.skipExitDialog(this)) {
                            finish();
                        } else if (new Random(System.currentTimeMillis()).nextInt(10) + 1 <= 2 && !PromotionHelper.rateDialogShown) {
                            // Occasionally offer the rate dialog instead of the exit dialog
                            PromotionHelper.rateDialogShown = true;
                            RateDialog.show(getSupportFragmentManager(), email, packageName);
                        } else {
                            ExitDialog.show(this, packageName, new ExitDialogCallback(this, 1));
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // updateManager is null before the first guarded onCreate and after onDestroy, so results
        // are forwarded only while an update check is live.
        UpdateManager updateManager = PromotionHelper.updateManager;
        if (updateManager != null) {
            updateManager.onActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the permission result to every fragment, hidden tabs included, so a tab that
        // asked for a permission gets the answer whether or not it is showing. Null entries are
        // skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
