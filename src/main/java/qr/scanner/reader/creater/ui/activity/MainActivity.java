/*
 * Hosts the app's main screen: four fragments (scanner, create, history, settings) share one
 * container, and the title bar carries search and delete icons that act on the history fragment's
 * current page. Searching sets a keyword on the visible history sub-fragment and rebuilds its
 * adapter list from its full records. On first creation the activity fills static promotion,
 * update and ad state in GiftAdUtils, guarded by static flags; onDestroy saves counters and clears
 * those flags so the next onCreate repeats the setup. Back presses run through search, orientation
 * and rating checks before a rate or confirm dialog may appear.
 */
package qr.scanner.reader.creater.ui.activity;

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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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


import app.task.HistoryAdapter;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import callback.GiftLoadCallback;
import binding.HistoryBinding;
import callback.DelayedTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import qr.scanner.util.FieldTextWatcher;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.QrUtils;

import app.history.ScanHistoryDatabase;
import app.history.ScanHistoryItem;
import app.bridge.DelegateHolder;
import app.bridge.ContactsPermissionDenyListener;
import app.ui.listener.NavCheckedChangeListener;
import app.ui.listener.LayoutGlobalLayoutListener;
import app.ui.listener.ZoomScaleListener;
import core.AdsCallback;

import click.ClickHandler;
import db.CreateHistoryItem;
import db.CallPermissionDenyListener;
import record.ContactsDenyListener;
import record.HistoryEntry;
import gift.GiftAdUtils;
import errorcallbacks.ConsentErrorCallback;
import ads.AdsHelperProvider;
import tasks.ResetCopyRunnable;
import exception.RateParamException;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import app.AdsApplication;
import com.google.android.ump.ConsentRequestParameters;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.update.ConsentUpdateListener;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.utils.AdsUtils;
import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;
import net.fenvaro.android.xmlparser.widget.dialog.ConfirmDialog;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.CreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.setting.SettingFragment;

/**
 * Acts as the click listener for the three title icons, and as the GiftLoadCallback that receives
 * the promotion list through updatePromotionBadge.
 */
public class MainActivity extends BaseManagerActivity implements View.OnClickListener, GiftLoadCallback {


    public Toolbar toolbar;
    public LinearLayout titleNavBar;
    public RadioGroup navRadioGroup;
    public View bottomContainer;

    /**
     * Both icons are shown or hidden together by setNavIconsVisible; hiding them also leaves
     * search mode.
     */
    public ImageView enterDeleteIcon;
    public ImageView searchIcon;

    /**
     * The common title and the search bar are never both visible after setSearchMode runs; it
     * swaps one for the other.
     */
    public LinearLayout commonTitleLayout;

    public LinearLayout searchLayout;
    public ImageView quitSearchIcon;
    public EditText searchEditText;
    public ImageView cleanSearchIcon;

    /**
     * Each fragment is created once in onCreate and added to the same container; switching pages
     * only shows and hides them.
     */
    public ScannerFragment scannerFragment;
    public CreateFragment createFragment;
    public HistoryFragment historyFragment;
    public SettingFragment settingFragment;

    /**
     * Built in onCreate and fed every touch event that reaches the activity in onTouchEvent.
     */
    public ScaleGestureDetector scaleGestureDetector;

    public boolean searchClosePending = false; // 标记下次onResume需要收起搜索框
    public boolean pendingFlag = false;

    /**
     * Null means the badge has been hidden for good in this activity instance;
     * updatePromotionBadge and onResume then skip it.
     */
    public GiftBadgeActionView giftBadgeView;

    /**
     * Stores the list in GiftAdUtils first, so the new-count read just below reflects this list.
     */
    @Override
    public final void updatePromotionBadge(ArrayList list) {
        TextView newCountIcon;
        GiftAdUtils.setPromotionList(list);

        try {
            // If a promotion view is missing from the layout, findViewById returns null and the
            // resulting exception is swallowed, so the badge logic below still runs.
            newCountIcon = findViewById(net.fenvaro.promotionsdk.R.id.newcount_tv);
            final int newCount = GiftAdUtils.getNewCount();
            if (newCount > 0) {
                findViewById(net.fenvaro.promotionsdk.R.id.promotion_icon).setVisibility(View.VISIBLE);
                // Two-digit counts get the smaller background and 9sp text; for example 12 gives
                // the little background at 9sp, while 5 gives the normal one at 11sp.
                if (newCount > 9) {
                    newCountIcon.setBackgroundResource(net.fenvaro.promotionsdk.R.drawable.newcount_bg_little);
                    newCountIcon.setText(newCount + "");
                    newCountIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else {
                    newCountIcon.setBackgroundResource(net.fenvaro.promotionsdk.R.drawable.newcount_bg);
                    newCountIcon.setText(newCount + "");
                    newCountIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }
                newCountIcon.setVisibility(View.VISIBLE);
                // The entry animation replays on every call with a positive count, not only when
                // the number changes.
                Animation animation = AnimationUtils.loadAnimation(this, net.fenvaro.promotionsdk.R.anim.newcount_in);
                newCountIcon.startAnimation(animation);
            } else {
                findViewById(net.fenvaro.promotionsdk.R.id.promotion_icon).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        // The gift badge stays only when the store app is installed and the user is not pro.
        // Otherwise it is hidden and the field is dropped, so later calls see null and leave it.
        if (giftBadgeView == null) return;
        // The check runs on every call, so installing or removing the store app changes the result
        // on the next update.
        boolean isPlay = MarketUtils.isAppInstalled(this, "com.android.vending");

        if (isPlay) {
            boolean isPro = GiftAdUtils.isPromotionDisabled();
            if (!isPro) {
                if (giftBadgeView.getVisibility() == View.GONE)
                    giftBadgeView.setVisibility(View.VISIBLE);
                giftBadgeView.refresh();
            } else {
                // The field is cleared only when the badge was visible; if it was already GONE,
                // the field stays set and refresh is not called.
                if (giftBadgeView.getVisibility() == View.VISIBLE) {
                    giftBadgeView.setVisibility(View.GONE);
                    giftBadgeView = null;
                }
            }
        } else {
            if (giftBadgeView.getVisibility() == View.VISIBLE) {
                giftBadgeView.setVisibility(View.GONE);
                giftBadgeView = null;
            }
        }
    }

    /**
     * Filters a history page by keyword: mode 0 is the scan page at index 0 of the history
     * fragment's list, and any other value is the create page at index 1. Each call stores the
     * keyword and a new HistoryBinding on that sub-fragment, then points its adapter at either a
     * fresh match list or the full records.
     */
    public static void filterHistoryList(final MainActivity mainActivity, final int currentMode, final String keyword) {
        int i = 0;
        if (currentMode == 0) {
            HistoryScanFragment historyScanFragment = (HistoryScanFragment) mainActivity.historyFragment.fragments.get(0);
            historyScanFragment.searchKeyword = keyword;
            // The record cache is replaced on every call, even when the adapter does not exist
            // yet.
            historyScanFragment.recordCache = new HistoryBinding(mainActivity, 2);
            // A null or empty keyword restores the full list instead of filtering.
            if (!TextUtils.isEmpty(keyword)) {
                // Before the adapter exists nothing is filtered, but the keyword set above is
                // still stored on the fragment.
                if (historyScanFragment.adapter != null) {
                    // Matches keep the order of records; records itself is not changed, so
                    // clearing the search can restore it.
                    ArrayList matches = new ArrayList();
                    for (i = 0; i < historyScanFragment.records.size(); ++i) {
                        final ScanHistoryItem scanHistoryItem = (ScanHistoryItem) historyScanFragment.records.get(i);
                        // A scan item matches on its display text or its type name, both
                        // lowercased. Failing that, it matches on its note, lowercased too.
                        final String content = BarcodeLabels.extractContent(mainActivity, scanHistoryItem.type, scanHistoryItem.content).toLowerCase();
                        // For example, the keyword "wifi" matches an item whose localized type
                        // name is "WiFi", since that name is lowercased to "wifi" before the
                        // contains check.
                        final String typeName = ContactsPicker.localizeTitle(mainActivity, scanHistoryItem.type).toLowerCase();
                        if (content.contains(keyword) || typeName.contains(keyword)) {
                            matches.add(scanHistoryItem);
                        } else {
                            // A null note is skipped, so items without a note match only on
                            // content or type name.
                            final String note = scanHistoryItem.description;
                            if (note != null && note.toLowerCase().contains(keyword)) {
                                matches.add(scanHistoryItem);
                            }
                        }
                    }
                    // The adapter gets a new list, and notifyDataSetChanged redraws every row
                    // rather than animating single changes.
                    final HistoryAdapter adapter = historyScanFragment.adapter;
                    adapter.items = matches;
                    adapter.notifyDataSetChanged();
                }
            } else {
                final HistoryAdapter adapter = historyScanFragment.adapter;
                if (adapter != null) {
                    // The adapter is given the fragment's own records list object, so both share
                    // it until the next search.
                    adapter.items = historyScanFragment.records;
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // The create page is cast to HistoryCreateFragment; any mode other than 0 lands here.
            HistoryCreateFragment historyCreateFragment = (HistoryCreateFragment) mainActivity.historyFragment.fragments.get(1);
            historyCreateFragment.searchKeyword = keyword;
            historyCreateFragment.recordCache = new HistoryBinding(mainActivity, 3);
            if (!TextUtils.isEmpty(keyword)) {
                if (historyCreateFragment.adapter != null) {
                    ArrayList matches = new ArrayList();
                    for (i = 0; i < historyCreateFragment.records.size(); ++i) {
                        CreateHistoryItem createHistoryItem = (CreateHistoryItem) historyCreateFragment.records.get(i);
                        String typeName = ContactsPicker.localizeTitle(mainActivity, createHistoryItem.type).toLowerCase();
                        // Created items match only on their content or type name and have no note
                        // check; content must be non-null for toLowerCase to succeed.
                        if (createHistoryItem.content.toLowerCase().contains(keyword) || typeName.contains(keyword)) {
                            matches.add(createHistoryItem);
                        }
                    }
                    final HistoryAdapter adapter = historyCreateFragment.adapter;
                    adapter.items = matches;
                    adapter.notifyDataSetChanged();
                }
            } else {
                final HistoryAdapter adapter = historyCreateFragment.adapter;
                if (adapter != null) {
                    adapter.items = historyCreateFragment.records;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Visibility is checked before each change, so repeated calls with the same value do nothing.
     */
    public final void setSearchMode(boolean inSearch) {
        if (inSearch) {
            if (this.commonTitleLayout.getVisibility() == View.VISIBLE) {
                this.commonTitleLayout.setVisibility(View.GONE);
            }
            if (this.searchLayout.getVisibility() == View.GONE) {
                this.searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The keyboard is hidden and the text cleared only when the search bar was actually
            // open, so a second false call leaves the field alone; clearing the text still passes
            // through any TextWatcher on the field.
            if (this.searchLayout.getVisibility() == View.VISIBLE) {
                this.searchLayout.setVisibility(View.GONE);
                QrUtils.hideKeyboard(searchEditText);
                searchEditText.setText("");
                if (this.commonTitleLayout.getVisibility() == View.GONE) {
                    this.commonTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hiding the icons first closes search mode, so no search bar stays open without its icons.
     */
    public final void setNavIconsVisible(boolean visible) {
        if (visible) {
            if (enterDeleteIcon.getVisibility() == View.GONE) {
                enterDeleteIcon.setVisibility(View.VISIBLE);
            }
            if (searchIcon.getVisibility() == View.GONE) {
                searchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            setSearchMode(false);
            if (enterDeleteIcon.getVisibility() == View.VISIBLE) {
                enterDeleteIcon.setVisibility(View.GONE);
            }
            if (searchIcon.getVisibility() == View.VISIBLE) {
                searchIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The update manager is null before the update check runs and after onDestroy, so results are
     * forwarded only while it exists.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GiftAdUtils.updateManager != null) {
            GiftAdUtils.updateManager.onActivityResult(this, requestCode, resultCode);
        }
    }

    /**
     * Checks run in order: an open search bar is closed without leaving; landscape and
     * non-matching applications finish at once; a finishing activity does nothing more; only then
     * is the rating flow considered.
     */
    @Override
    public final void onBackPressed() {
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            return;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
            return;
        }

        if (!AdsUtils.isFenvaroApp(getApplication())) {
            finish();
            return;
        }

        if (isFinishing()) {
            return;
        }

        // Set here when still null, since the rating checks below read these preferences.
        if (GiftAdUtils.prefs == null) {
            GiftAdUtils.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }

        // Get package and email from AbstractApplication.rateParams()
        Application application = getApplication();
        String packageName = "";
        String email = "";

        // If the application is not an AbstractApplication, both values stay empty strings and no
        // check is made.
        if (application instanceof AbstractApplication) {
            Pair rateParams = ((AbstractApplication) application).rateParams();
            // A null package or empty email throws; for example ("", email) passes, while (null,
            // email) or (package, "") throws.
            if (rateParams.getFirst() == null || TextUtils.isEmpty((CharSequence) rateParams.getSecond())) {
                throw new RateParamException("AbstractApplication.rateParams()不能返回空。返回<包名,邮箱>或<\"\",邮箱>。");
            }
            packageName = (String) rateParams.getFirst();
            email = (String) rateParams.getSecond();
        }

        final String finalPackageName = packageName;
        final String finalEmail = email;

        // Once APP_RATE is stored as true, the random rate dialog is never offered again; the user
        // either leaves or sees the confirm dialog with code 0.
        if (GiftAdUtils.prefs.getBoolean("APP_RATE", false)) {
            if (GiftAdUtils.shouldSkipRate(this)) {
                finish();
            } else {
                ConfirmDialog.show(this, finalPackageName, new HistoryBinding(this, 0));
            }
        } else if (GiftAdUtils.shouldSkipRate(this)) {
            finish();
        } else {
            // The number is 1 to 10, so values 1 or 2 give about a 20% chance: a roll of 2 shows
            // the rate dialog if it has not been shown yet, while a roll of 3 shows the confirm
            // dialog with code 1.
            int random = (new Random(System.currentTimeMillis())).nextInt(10) + 1;

            if (random <= 2 && !GiftAdUtils.rateDialogShown) {
                // The static flag keeps the rate dialog to at most one showing until onDestroy
                // clears it.
                GiftAdUtils.rateDialogShown = true;
                RateDialog.show(getSupportFragmentManager(), finalEmail, finalPackageName);
            } else {
                ConfirmDialog.show(this, finalPackageName, new HistoryBinding(this, 1));
            }
        }
    }

    /**
     * Dispatches by view id among the delete icon, the search icon and the quit-search icon
     * registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_iv_enter_delete) {
            // Looks up the fragment by the tag it was given in onCreate; if that lookup fails, the
            // tap does nothing.
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("HistoryFragment");
            if (fragment instanceof HistoryFragment) {
                // Page 0 is scan history; any other page is create history.
                final int currentMode = ((HistoryFragment) fragment).currentPage;

                Intent intent;
                if (currentMode == 0) {
                    // The delete screen opens only when the database has at least one row;
                    // otherwise a toast says there is no history.
                    int size = ScanHistoryDatabase.getInstance(this).getHistory().size();
                    if (size > 0) {
                        intent = new Intent(this, HistoryDeleteActivity.class);
                        intent.putExtra("isScan", true);
                        intent.putExtra("hasSelectedId", false);
                        this.startActivity(intent);
                        // The delete screen slides up from the bottom while this activity stays
                        // still.
                        overridePendingTransition(com.qr.barcode.scannerlibrary.R.anim.from_bottom_to_top, com.qr.barcode.scannerlibrary.R.anim.anim_silent);
                    } else {
                        Toast.makeText(this, this.getString(R.string.history_no_history), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int size2 = CallPermissionDenyListener.getInstance(this).getAll().size();
                    if (size2 > 0) {
                        intent = new Intent(this, HistoryDeleteActivity.class);
                        intent.putExtra("isScan", false);
                        intent.putExtra("hasSelectedId", false);
                        this.startActivity(intent);
                        overridePendingTransition(com.qr.barcode.scannerlibrary.R.anim.from_bottom_to_top, com.qr.barcode.scannerlibrary.R.anim.anim_silent);
                    } else {
                        Toast.makeText(this, this.getString(R.string.history_no_history), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else if (v.getId() == R.id.history_iv_search) {
            setSearchMode(true);
            // Clearing these window flags lets the window take focus and input-method input, and
            // the pan mode keeps the search field visible when the keyboard appears.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The task runs 100 ms later on the main thread, after the search bar has been made
            // visible.
            new Handler().postDelayed(new DelayedTask(this,1), 100L);
            // Listeners are registered each time the search icon is tapped, not once in onCreate.
            cleanSearchIcon.setOnClickListener(new ClickHandler(this,5));
            searchEditText.addTextChangedListener(new FieldTextWatcher(this,5));
        } else if (v.getId() == R.id.history_iv_quit_search) {
            setSearchMode(false);
        }
    }

    /**
     * Builds the views and fragments, then runs the one-time promotion, update and ad setup that
     * the static flags in GiftAdUtils guard.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.titleNavBar = (LinearLayout) this.findViewById(R.id.title_nav_bar);
        this.navRadioGroup = (RadioGroup) this.findViewById(R.id.rg_nav_bar);
        this.enterDeleteIcon = (ImageView) this.findViewById(R.id.history_iv_enter_delete);
        this.searchIcon = (ImageView) this.findViewById(R.id.history_iv_search);
        this.commonTitleLayout = (LinearLayout) this.findViewById(R.id.main_ll_common_title);
        this.searchLayout = (LinearLayout) this.findViewById(R.id.history_ll_search);
        this.quitSearchIcon = (ImageView) this.findViewById(R.id.history_iv_quit_search);
        this.searchEditText = (EditText) this.findViewById(R.id.history_et_search);
        this.cleanSearchIcon = (ImageView) this.findViewById(R.id.history_iv_clean_search);

        giftBadgeView = (GiftBadgeActionView) findViewById(R.id.gba);

        // 移除已恢复的旧Fragment
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        // Fragments the framework restored from saved state are removed, each in its own
        // transaction, so the fresh instances added below are the only ones in the container.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                this.getSupportFragmentManager().beginTransaction().remove((Fragment) fragments.get(i)).commitAllowingStateLoss();
            }
        }

        // One transaction adds all four fragments and shows only the scanner, so the app opens on
        // the scanner page.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (this.scannerFragment == null) {
            this.scannerFragment = new ScannerFragment();
                        transaction.add(R.id.fl_container, this.scannerFragment, null);
        }
        if (this.createFragment == null) {
            this.createFragment = new CreateFragment();
            transaction.add(R.id.fl_container, this.createFragment, null);
        }
        if (this.historyFragment == null) {
            this.historyFragment = new HistoryFragment();
            // Only the history fragment gets a tag, and onClick relies on it to find the fragment.
            transaction.add(R.id.fl_container, this.historyFragment, "HistoryFragment");
        }
        if (this.settingFragment == null) {
            this.settingFragment = new SettingFragment();
            transaction.add(R.id.fl_container, this.settingFragment, null);
        }
        transaction.show(this.scannerFragment);
        transaction.hide(this.createFragment);
        transaction.hide(this.historyFragment);
        transaction.hide(this.settingFragment);
        // commit is asynchronous, so the fragments below receive their back-references before they
        // are attached.
        transaction.commit();

        this.scannerFragment.mainActivity = this;
        this.scannerFragment.activityHolder = new DelegateHolder(this, 21);

        this.settingFragment.mainActivity = this;

        this.navRadioGroup.setOnCheckedChangeListener(new NavCheckedChangeListener(this));
        // The listener fires on every layout pass of the title bar, not only the first one.
        this.titleNavBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this, 0));

        // 0. 初始化 GiftAdUtils
        if (!GiftAdUtils.initialized) {
            // Runs once until onDestroy clears the flag; each run adds one to the stored
            // rate_dialog_showed_count, for example 3 becomes 4.
            GiftAdUtils.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            GiftAdUtils.dialogType = 2;

            SharedPreferences.Editor editor = GiftAdUtils.prefs.edit();
            editor.putLong("rate_dialog_showed_count", GiftAdUtils.prefs.getLong("rate_dialog_showed_count", 0L) + 1L);
            editor.apply();

            if (MarketUtils.isAppInstalled(this, "com.android.vending")) {
                // 初始化目标国家列表
                ArrayList<String> euCountryList = new ArrayList(Arrays.asList(this.getResources().getStringArray(net.fenvaro.promotionsdk.R.array.eu_country)));
                // The locale's country code is matched lowercased against the target list, then
                // uppercased against the EU list; if a code such as "DE" appears as "de" in the
                // target list it becomes "de", otherwise if it is in the EU list it becomes "eu",
                // and otherwise it becomes empty.
                String upperCase = Locale.getDefault().getCountry();

                ArrayList<String> countryList = new ArrayList(Arrays.asList(this.getResources().getStringArray(net.fenvaro.promotionsdk.R.array.target_country)));

                if (countryList.contains(upperCase.toLowerCase())) {
                    upperCase = upperCase.toLowerCase();
                } else if (euCountryList.contains(upperCase.toUpperCase())) {
                    upperCase = "eu";
                } else {
                    upperCase = "";
                }

                GiftAdUtils.countryCode = upperCase;

                // For a code of "de" the path becomes "V3/de/ToolAppList.xml"; an empty code gives
                // "V3/ToolAppList.xml".
                if (!TextUtils.isEmpty(GiftAdUtils.countryCode)) {
                    GiftAdUtils.countryCode = "/" + GiftAdUtils.countryCode;
                    GiftAdUtils.toolAppListPath = "V3" + GiftAdUtils.countryCode + "/ToolAppList.xml";
                } else {
                    GiftAdUtils.countryCode = "";
                    GiftAdUtils.toolAppListPath = "V3/ToolAppList.xml";
                }
                // Both folders live under the app's private files directory and are created if
                // they do not already exist.
                GiftAdUtils.iconDirPath = this.getFilesDir() + "/icon/";
                GiftAdUtils.flashDirPath = this.getFilesDir() + "/flashimg/";

                File iconDir = new File(GiftAdUtils.iconDirPath);
                if (!iconDir.exists()) {
                    iconDir.mkdirs();
                }
                File flashDir = new File(GiftAdUtils.flashDirPath);
                if (!flashDir.exists()) {
                    flashDir.mkdirs();
                }

                // These counters are read back from preferences; onDestroy writes the exit count
                // plus one and the icon index back.
                GiftAdUtils.startDialogTimes = GiftAdUtils.prefs.getInt("start_dialog_times", 0);
                GiftAdUtils.playIconIndex = GiftAdUtils.prefs.getInt("PLAY_ICON_INDEX", 0);
                GiftAdUtils.exitDialogCount = GiftAdUtils.prefs.getInt("exit_dialog_showed_count", 0);
            }
            GiftAdUtils.initialized = true;
        }
        // 1. 初始化 UpdateManager 并检查更新
        if (!GiftAdUtils.updateChecked) {
            // The flag is set before the check starts, so a second onCreate before onDestroy does
            // not start another update manager.
            GiftAdUtils.updateChecked = true;
            GiftAdUtils.updateManager = new UpdateManager();
            GiftAdUtils.updateManager.checkForUpdate(this);
            // Posted 300 ms later on the main looper, after the update check has started.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(this,0), 300);
            GiftAdUtils.initGiftResources(getApplication(), this.getFilesDir().getPath(), this);
        }

        // Here prefs is the field inherited from the base class, not GiftAdUtils.prefs, and the
        // banner count is reset to 0 on every creation.
        prefs.edit().putInt("show_banner_number", 0).apply();

        // 2. 广告初始化
        ContactsPermissionDenyListener contactsPermissionDenyListener = new ContactsPermissionDenyListener(this, 23);
        // The ad setup runs at most once until onDestroy clears the flag.
        if (!GiftAdUtils.adsInitialized) {
            GiftAdUtils.adsInitialized = true;
            Application application2 = getApplication();
            AdsHelper adsHelper = AdsHelperProvider.getInstance(application2);
            AdsCallback adsCallback = new AdsCallback(this, contactsPermissionDenyListener);
            Ref.BooleanRef consentState = new Ref.BooleanRef();
            if (adsHelper.application instanceof AdsApplication) {
                ((AdsApplication) adsHelper.application).getClass();
                consentState.element = false;
            }

            // Consent is requested at most once per helper instance; the update listener gets the
            // consent state, the helper, this activity and the ads callback.
            if (!adsHelper.consentRequested) {
                adsHelper.consentRequested = true;
                ConsentRequestParameters requestParams = new ConsentRequestParameters.Builder().build();
                ConsentUpdateListener consentCallback = new ConsentUpdateListener(consentState, adsHelper, this, adsCallback, 2);
                ConsentErrorCallback appInfoSource = new ConsentErrorCallback(adsCallback);
                adsHelper.consentInformation.requestConsentInfoUpdate(this, requestParams, consentCallback, appInfoSource);
            }

            // getAndSet returns the previous value, so only the first caller that sees false
            // initializes ads and notifies the callback.
            if (adsHelper.canRequestAds() && !adsHelper.initialized.getAndSet(true)) {
                adsHelper.initializeAds();
                adsCallback.onAdsInitialized();
            }
        }

        // The listener receives pinch gestures from every touch that onTouchEvent forwards.
        scaleGestureDetector = new ScaleGestureDetector(this, new ZoomScaleListener(this));

        enterDeleteIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        quitSearchIcon.setOnClickListener(this);

        QrUtils.saveRefreshState(new HistoryEntry(), ContactsDenyListener.getInstance(this), 0, 0);

    }

    /**
     * Saves the counters, then clears every static flag so the next onCreate repeats the
     * promotion, update, rate and ad setup, and finally releases the ads helper.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        Application application = getApplication();
        // 保存状态
        GiftAdUtils.mainAlive = false;
        if (GiftAdUtils.prefs != null) {
            SharedPreferences.Editor editor = GiftAdUtils.prefs.edit();
            // The exit count is saved as count plus one before the field is reset to 0; for
            // example 4 is stored as 5 and read back on the next creation.
            editor.putInt("exit_dialog_showed_count", GiftAdUtils.exitDialogCount + 1);
            editor.putInt("PLAY_ICON_INDEX", GiftAdUtils.playIconIndex);
            editor.apply();
        }

        // 重置状态
        GiftAdUtils.initialized = false;
        GiftAdUtils.updateChecked = false;
        GiftAdUtils.rateDialogShown = false;
        GiftAdUtils.adsInitialized = false;
        GiftAdUtils.leavingPopupShown = false;
        GiftAdUtils.adHolder = null;
        GiftAdUtils.adLoader = null;
        GiftAdUtils.updateManager = null;
        GiftAdUtils.exitDialogCount = 0;
        GiftAdUtils.selectedIndex = -1;
        GiftAdUtils.lastIndex = -1;

        AdsHelper adsHelper = AdsHelperProvider.getInstance(application);
        adsHelper.release();
    }

    /**
     * Forwards the result to each attached fragment, so the fragment that made the request can
     * handle it.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        for (Fragment f : (List<Fragment>) fragmentManager.getFragments()) {
            if (f != null) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The gift badge is refreshed only when the store app is installed, promotion is not
        // disabled and the badge has not been dropped.
        boolean isPlay = MarketUtils.isAppInstalled(this, "com.android.vending");
        if (isPlay) {
            boolean isPro = GiftAdUtils.isPromotionDisabled();
            if (!isPro && giftBadgeView != null) {
                giftBadgeView.refresh();
            }
        }

        // When the leaving flag is set, a popup with the app's label is shown at the top-left of
        // the window, and dismissing it finishes the activity; any failure, such as a missing
        // package entry, is swallowed.
        if (GiftAdUtils.leavingPopupShown) {
            try {
                if (!isFinishing()) {
                    String appName = this.getPackageManager().getPackageInfo(
                            this.getApplication().getPackageName(), 0
                    ).applicationInfo.loadLabel(
                            this.getPackageManager()
                    ).toString();

                    String promptText = "You're leaving " + appName;
                    PopupWindow finalPopup = GiftAdUtils.createLeavingPopup(
                            this, promptText
                    );

                    finalPopup.showAtLocation(this.getWindow().getDecorView(), android.view.Gravity.TOP | android.view.Gravity.START, 0, 0);
                    finalPopup.setOnDismissListener(this::finish);

                    // The runnable receives the popup and runs 1500 ms after it is shown.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new ResetCopyRunnable(finalPopup, 10), 1500);
                }
            } catch (Exception ignored) {}
        }

        if (searchClosePending) {
            setSearchMode(false);
            // The flag is cleared right after use, so the search bar is closed only on this one
            // resume.
            searchClosePending = false;
        }
    }

    /**
     * Every touch that reaches the activity goes to the scale detector, and returning true marks
     * the event as handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        this.scaleGestureDetector.onTouchEvent(event);
        return true;
    }
}
