/*
 * Runs the settings page. Four scanner toggles (beep, vibrate, bulk scan and repeat scan) are read
 * from the "QrCode" shared preferences, shown on switches, and saved back whenever their row is
 * tapped. The repeat-scan row and its divider follow bulk scan: they are shown at setup when bulk
 * scan is on, toggled with it, and re-synced when the fragment is shown again. Other rows start an
 * in-app update check, a remove-ads confirmation, a rating dialog, a privacy page and a feedback
 * screen. The remove-ads row and its related views are hidden once ads are removed. onCreateView
 * must supply rootView before onActivityCreated binds the views.
 */
package qr.scanner.reader.creater.ui.fragment.setting;

import ads.AdsHelperProvider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import gift.GiftAdUtils;

import scanner.ScannerHolder;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.dialog.ConfirmDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import exception.RateParamException;

import kotlin.Pair;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;

public class SettingFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public View topDivider;
    public View bottomView;
    public View repeatScanDivider;
    public View removeAdsDivider;
    public SwitchCompat beepSwitch;
    public SwitchCompat vibrateSwitch;
    public SwitchCompat bulkScanSwitch;
    public SwitchCompat repeatScanSwitch;
    public LinearLayout beepLayout;
    public LinearLayout vibrateLayout;
    public LinearLayout bulkScanLayout;
    public LinearLayout repeatScanLayout;
    public LinearLayout checkUpdateLayout;
    public LinearLayout removeAdsLayout;
    public LinearLayout rateLayout;
    public LinearLayout privacyLayout;
    public LinearLayout feedbackLayout;

    /**
     * Assigned in onActivityCreated. onClick and onHiddenChanged both read it, so they depend on
     * that setup having run.
     */
    public SharedPreferences preferences;
    /**
     * Each of these four flags holds the last saved value of its switch and is updated on every
     * toggle.
     */
    public boolean beepEnabled;
    public boolean vibrateEnabled;
    public boolean bulkScanEnabled;
    public boolean repeatScanEnabled;
    public MainActivity mainActivity;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        topDivider = rootView.findViewById(R.id.setting_v_top);
        bottomView = rootView.findViewById(R.id.setting_view_bottom);
        repeatScanDivider = rootView.findViewById(R.id.setting_v_repeat_scan);
        removeAdsDivider = rootView.findViewById(R.id.setting_v_remove_ads);
        beepSwitch = rootView.findViewById(R.id.setting_switch_beep);
        vibrateSwitch = rootView.findViewById(R.id.setting_switch_vibrate);
        bulkScanSwitch = rootView.findViewById(R.id.setting_switch_bulk_scan);
        repeatScanSwitch = rootView.findViewById(R.id.setting_switch_repeat_scan);
        beepLayout = rootView.findViewById(R.id.setting_ll_beep);
        vibrateLayout = rootView.findViewById(R.id.setting_ll_vibrate);
        bulkScanLayout = rootView.findViewById(R.id.setting_ll_bulk_scan);
        repeatScanLayout = rootView.findViewById(R.id.setting_ll_repeat_scan);
        checkUpdateLayout = rootView.findViewById(R.id.setting_ll_check_update);
        removeAdsLayout = rootView.findViewById(R.id.setting_ll_remove_ads);
        rateLayout = rootView.findViewById(R.id.setting_ll_rate_for_us);
        privacyLayout = rootView.findViewById(R.id.setting_ll_privacy);
        feedbackLayout = rootView.findViewById(R.id.setting_ll_feedback);

        preferences = requireContext().getSharedPreferences("QrCode", Context.MODE_PRIVATE);
        // The defaults are beep, vibrate and repeat scan on, with bulk scan off.
        beepEnabled = preferences.getBoolean("preferences_play_beep", true);
        vibrateEnabled = preferences.getBoolean("preferences_vibrate", true);
        bulkScanEnabled = preferences.getBoolean("preferences_bulk_scan", false);
        repeatScanEnabled = preferences.getBoolean("preferences_repeat_scan", true);

        beepSwitch.setChecked(beepEnabled);
        vibrateSwitch.setChecked(vibrateEnabled);
        bulkScanSwitch.setChecked(bulkScanEnabled);
        repeatScanSwitch.setChecked(repeatScanEnabled);

        // The rows are only made visible here. With bulk scan off, they keep the visibility
        // defined by the layout.
        if (bulkScanEnabled) {
            repeatScanLayout.setVisibility(View.VISIBLE);
            repeatScanDivider.setVisibility(View.VISIBLE);
        }

        // Once ads are removed, the remove-ads row, the bottom view and the divider are all
        // hidden.
        if (GiftAdUtils.isAdsRemoved(requireContext())) {
            removeAdsLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            removeAdsDivider.setVisibility(View.GONE);
        }

        beepLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        bulkScanLayout.setOnClickListener(this);
        repeatScanLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.setting_ll_beep) {
            // The click lands on the row, not the switch, so the switch is flipped by hand. Its
            // new state is then read back and saved with apply, which updates memory at once and
            // writes to disk in the background.
            beepSwitch.setChecked(!beepSwitch.isChecked());
            beepEnabled = beepSwitch.isChecked();
            preferences.edit().putBoolean("preferences_play_beep", beepEnabled).apply();
        } else if (v.getId() == R.id.setting_ll_vibrate) {
            vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
            vibrateEnabled = vibrateSwitch.isChecked();
            preferences.edit().putBoolean("preferences_vibrate", vibrateEnabled).apply();
        } else if (v.getId() == R.id.setting_ll_bulk_scan) {
            bulkScanSwitch.setChecked(!bulkScanSwitch.isChecked());
            bulkScanEnabled = bulkScanSwitch.isChecked();
            preferences.edit().putBoolean("preferences_bulk_scan", bulkScanEnabled).apply();
            // Turning bulk scan on or off also shows or hides the repeat-scan row. The saved
            // repeat-scan value is left unchanged.
            if (bulkScanEnabled) {
                repeatScanLayout.setVisibility(View.VISIBLE);
                repeatScanDivider.setVisibility(View.VISIBLE);
            } else {
                repeatScanLayout.setVisibility(View.GONE);
                repeatScanDivider.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.setting_ll_repeat_scan) {
            repeatScanSwitch.setChecked(!repeatScanSwitch.isChecked());
            repeatScanEnabled = repeatScanSwitch.isChecked();
            preferences.edit().putBoolean("preferences_repeat_scan", repeatScanEnabled).apply();
        } else if (v.getId() == R.id.setting_ll_check_update) {
            FragmentActivity activity = getActivity();
            new UpdateManager().checkInAppUpdate(activity);
        } else if (v.getId() == R.id.setting_ll_remove_ads) {
            // If ads are already removed, the tap does nothing. Otherwise AdsHelperProvider is
            // initialized with the Application before the dialog opens, and ScannerHolder, which
            // holds this fragment, receives the dialog's result.
            if (!GiftAdUtils.isAdsRemoved(requireContext())) {
                AdsHelperProvider.initialize(getActivity().getApplication());
                FragmentActivity activity = getActivity();
                ConfirmDialog.show(activity, new ScannerHolder(this,0));
            }
        } else if (v.getId() == R.id.setting_ll_rate_for_us) {
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                // These empty defaults are kept when the Application is not an
                // AbstractApplication. Otherwise rateParams must return a non-null first value and
                // a non-empty second value, or a RateParamException is thrown. For example, an
                // empty package name with an email passes, but a null first value throws.
                String packageName = "";
                String email = "";
                Application application = activity.getApplication();
                if (application instanceof AbstractApplication) {
                    Pair rateParams = ((AbstractApplication) application).rateParams();
                    if (rateParams.getFirst() == null || TextUtils.isEmpty((CharSequence) rateParams.getSecond())) {
                        throw new RateParamException("AbstractApplication.rateParams()不能返回空。返回<包名,邮箱>或<\"\",邮箱>。");
                    }
                    packageName = (String) rateParams.getFirst();
                    email = (String) rateParams.getSecond();
                }
                // GiftAdUtils.rateRequested is set before RateDialog opens. The dialog receives
                // the email first and the package name second.
                GiftAdUtils.rateRequested = true;
                RateDialog.show(activity.getSupportFragmentManager(), email, packageName);

            }
        } else if (v.getId() == R.id.setting_ll_privacy) {
            if (getContext() != null) {
                Context context = getContext();
                String privacyUrl = "https://policy.example/privacy";
                Intent intent = new Intent(context, PrivacyActivity.class);
                // privacyUrl is a non-empty constant, so the "privacy_url" extra is always added
                // here.
                if (!TextUtils.isEmpty(privacyUrl)) {
                    intent.putExtra("privacy_url", privacyUrl);
                }
                context.startActivity(intent);
            }
        } else if (v.getId() == R.id.setting_ll_feedback) {
            Context context = getContext();
            Intent intent = new Intent(context, FeedbackActivity.class);
            // FeedbackActivity is opened with the "ui_mode" extra set to 1.
            intent.putExtra("ui_mode", 1);
            context.startActivity(intent);
        }

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        return rootView;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            bulkScanEnabled = preferences.getBoolean("preferences_bulk_scan", false);
            if(bulkScanSwitch.isChecked()!= bulkScanEnabled)
            {
                bulkScanSwitch.setChecked(bulkScanEnabled);
                if (bulkScanEnabled) {
                    repeatScanLayout.setVisibility(View.VISIBLE);
                    repeatScanDivider.setVisibility(View.VISIBLE);
                } else {
                    repeatScanLayout.setVisibility(View.GONE);
                    repeatScanDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
