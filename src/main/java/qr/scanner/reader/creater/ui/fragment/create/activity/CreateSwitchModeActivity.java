/*
 * Builds the input screen for a social or payment QR code, picked by the "logoType" extra:
 * "Paypal", "Instagram" and "Facebook" each get their own setup, and every other value falls to
 * the Twitter setup. Two mode tabs act as a toggle with exactly one selected. The selected tab
 * drives the input hint and decides how the typed text turns into QR content when create is
 * pressed. onCreate fills the labels and hint for the type, alternates native and banner ads
 * through the shared prefs counter, selects mode one and routes clicks to onClick. onClick checks
 * the trimmed input and hands the built content to QrUtils.saveGeneratedAndOpen, which targets
 * CreateGenerateQrCodeActivity.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import qr.scanner.util.FormUtils;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.QrUtils;

public class CreateSwitchModeActivity extends BaseManagerActivity implements View.OnClickListener {
    /**
     * onClick switches on this value, so the launching intent must supply it; unknown values are
     * handled as Twitter.
     */
    public String logoType;
    public RelativeLayout resultLayout;
    public RelativeLayout resultContainLayout;
    public ImageView resultBgImage;
    public ImageView resultBottomBgImage;
    public LinearLayout containerLayout;
    public TextView titleTypeView;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout switchModeLayout;
    public ImageView backImage;
    public ImageView createImage;
    /**
     * Mode tabs: onClick keeps exactly one of the pair selected, and modeTwoText.isSelected() is
     * the only state read when content is built.
     */
    public TextView modeOneText;
    public TextView modeTwoText;
    public EditText inputEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);
        containerLayout = findViewById(R.id.create_ll_container);
        titleTypeView = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        switchModeLayout = findViewById(R.id.create_ll_switch_mode);
        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);
        modeOneText = findViewById(R.id.create_tv_mode_one);
        modeTwoText = findViewById(R.id.create_tv_mode_two);
        inputEditText = findViewById(R.id.create_et_input_mode_content);
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);
        Intent intent = getIntent();
        logoType = intent.getStringExtra("logoType");
        if (logoType != null) {
            // The text field and mode tabs become visible only when a type was given.
            inputEditText.setVisibility(View.VISIBLE);
            switchModeLayout.setVisibility(View.VISIBLE);
            switch (logoType) {
                case "Paypal":
                    titleTypeView.setText(R.string.paypal);
                    logoImage.setImageResource(R.drawable.ic_create_paypal);
                    logoText.setText(R.string.paypal);
                    modeOneText.setText(R.string.me_link);
                    modeTwoText.setText(R.string.me_username);
                    // Each case sets the hint that matches mode one, because mode one is the tab
                    // selected at the end of onCreate.
                    QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.paypal_me_line));
                    break;
                case "Instagram":
                    titleTypeView.setText(R.string.instagram);
                    logoImage.setImageResource(R.drawable.ic_create_instagram);
                    logoText.setText(R.string.instagram);
                    modeOneText.setText(R.string.username);
                    modeTwoText.setText(R.string.url);
                    QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.enter_instagram_username));
                    break;
                case "Facebook":
                    titleTypeView.setText(R.string.facebook);
                    logoImage.setImageResource(R.drawable.ic_create_facebook);
                    logoText.setText(R.string.facebook);
                    modeOneText.setText(R.string.facebook_id);
                    modeTwoText.setText(R.string.url);
                    QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.create_facebook_et_id));
                    break;
                // Covers "Twitter" and any other non-null value with the same labels and username
                // hint.
                default:
                    titleTypeView.setText(R.string.twitter);
                    logoImage.setImageResource(R.drawable.ic_create_twitter);
                    logoText.setText(R.string.twitter);
                    modeOneText.setText(R.string.username);
                    modeTwoText.setText(R.string.url);
                    QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.username_line));
                    break;

            }
        }
        // Same alternation as the other create screens: a stored 1 loads a native ad and resets
        // the counter to 0, and any other value loads a banner and increments the counter.
        int showAds = prefs.getInt("show_banner_number", 0);
        if (showAds == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", showAds + 1).apply();
            loadBanner();
        }
        // No scroll view is passed here; this layout's result area is handled without one.
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, null, resultBottomBgImage);
        // Mode one starts selected, matching the hint set above; until the user taps mode two, the
        // type prefix is added to the input.
        modeOneText.setSelected(true);
        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        modeOneText.setOnClickListener(this);
        modeTwoText.setOnClickListener(this);
        QrUtils.attachLayoutListener(containerLayout, adFrame);
        QrUtils.focusAndShowKeyboard(inputEditText, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_iv_back) {
            finish();
        } else if (view.getId() == R.id.create_iv_create) {
            // Each type checks input the same way: a null or trimmed-empty field shows the
            // no-content toast, and only non-blank text is saved.
            EditText editText = inputEditText;
            String type = logoType;
            String content;
            switch (type) {
                case "Instagram": {
                    Editable editable = editText.getText();
                    if (editable == null) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        String et = FormUtils.getTrimmedText(editText);
                        if (TextUtils.isEmpty(et)) {
                            FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                        } else {
                            // Instagram: in the URL tab the text goes in unchanged, while in the
                            // username tab "alice" becomes instagram_qr_code_format + "alice".
                            content = modeTwoText.isSelected() ? et : getString(com.qr.barcode.scannerlibrary.R.string.instagram_qr_code_format) + et;
                            QrUtils.saveGeneratedAndOpen(this, this, content, type, et, CreateGenerateQrCodeActivity.class);
                        }
                    }
                }
                break;
                case "Facebook": {
                    Editable editable = editText.getText();
                    if (editable == null) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        String et = FormUtils.getTrimmedText(editText);
                        if (TextUtils.isEmpty(et)) {
                            FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                        } else {
                            // Facebook follows the same rule: the URL tab keeps the text as typed,
                            // and the ID tab prefixes facebook_qr_code_format.
                            content = modeTwoText.isSelected() ? et : getString(com.qr.barcode.scannerlibrary.R.string.facebook_qr_code_format) + et;
                            QrUtils.saveGeneratedAndOpen(this, this, content, type, et, CreateGenerateQrCodeActivity.class);
                        }
                    }
                }
                break;
                case "Paypal": {
                    Editable editable = editText.getText();
                    if (editable == null) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        String et = FormUtils.getTrimmedText(editText);
                        if (TextUtils.isEmpty(et)) {
                            FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                        } else {
                            // PayPal ignores the selected tab and always prefixes
                            // paypal_qr_code_format, even though its tabs change the hint.
                            content = getString(com.qr.barcode.scannerlibrary.R.string.paypal_qr_code_format) + et;
                            QrUtils.saveGeneratedAndOpen(this, this, content, type, et, CreateGenerateQrCodeActivity.class);
                        }
                    }
                }
                break;
                default: {
                    Editable editable = editText.getText();
                    if (editable == null) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        String et = FormUtils.getTrimmedText(editText);
                        if (TextUtils.isEmpty(et)) {
                            FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                        } else {
                            // Twitter and unknown types: the URL tab keeps the text, and the
                            // username tab prefixes twitter_qr_code_format.
                            content = modeTwoText.isSelected() ? et : getString(com.qr.barcode.scannerlibrary.R.string.twitter_qr_code_format) + et;
                            QrUtils.saveGeneratedAndOpen(this, this, content, type, et, CreateGenerateQrCodeActivity.class);
                        }
                    }
                }
                break;
            }

        } else if (view.getId() == R.id.create_tv_mode_one) {
            // Tapping the tab that is already selected does nothing; otherwise selection swaps and
            // the hint goes back to the mode-one hint that onCreate set, while the typed text
            // stays.
            if (!modeOneText.isSelected()) {
                modeOneText.setSelected(true);
                modeTwoText.setSelected(false);
                switch (logoType) {
                    case "Instagram":
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.enter_instagram_username));
                        break;
                    case "Facebook":
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.create_facebook_et_id));
                        break;
                    case "Paypal":
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.paypal_me_line));
                        break;
                    default:
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.username_line));
                        break;
                }
            }
        } else if (view.getId() == R.id.create_tv_mode_two) {
            if (!modeTwoText.isSelected()) {
                modeOneText.setSelected(false);
                modeTwoText.setSelected(true);
                // Mode-two hints: Facebook gets its URL hint, PayPal its username hint, and
                // Instagram and Twitter share the generic url string.
                switch (logoType) {
                    case "Facebook":
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.create_facebook_et_url));
                        break;
                    case "Paypal":
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.paypal_me_username));
                        break;
                    default:
                        QrUtils.setStyledHint(inputEditText, getResources().getString(R.string.url));
                        break;
                }
            }
        }
    }
}
