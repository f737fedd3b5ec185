/*
 * Builds a Wi-Fi QR code from an SSID, a security mode and, unless the mode is None, a password.
 * onCreate fills the shared create layout with the SSID field, a three-way WPA/WEP/None selector
 * and a password field, then starts in WPA mode. The mode taps in onClick keep the three selector
 * views, the securityMode string and the password field's visibility in step. On create, onClick
 * validates the fields, builds a "WIFI:T:…;S:…;P:…;;" string with special characters escaped
 * through WIFI_SPECIALS, and hands it to QrUtils.saveGeneratedAndOpen. The eye icon switches the
 * password field between masked and plain text.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import qr.scanner.util.FormUtils;

import app.ui.listener.LayoutGlobalLayoutListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.QrUtils;

/**
 * Use this Activity to create WiFi QR code
 */
public class  CreateWifiActivity extends BaseManagerActivity implements View.OnClickListener {

    // Backslash, semicolon, comma, colon and quote stand escaped by a backslash in a Wi-Fi code
    public static final String WIFI_SPECIALS = "([\\\\;,:\"])";

    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;

    public ScrollView contentScrollView;
    public LinearLayout ssidLayout;
    public TextView ssidIntroText;
    public LinearLayout modeLayout;
    public TextView modeIntroText;
    public LinearLayout passwordLayout;
    public TextView passwordIntroText;

    public ImageView backImage;
    public ImageView createImage;
    public ImageView showPasswordImage;
    public TextView modeOneText;
    public TextView modeTwoText;
    public TextView modeThreeText;
    public EditText ssidInput;
    public EditText passwordInput;

    public RelativeLayout resultContainLayout;
    public RelativeLayout resultLayout;
    public ImageView resultBgImage;
    public ImageView resultBottomBgImage;

    /**
     * When true, the next tap on the eye icon switches the field to visible text; each tap flips
     * it.
     */
    public boolean passwordVisible;
    /**
     * Holds "WPA", "WEP" or the text of R.string.none, and is written unchanged after "T:" in the
     * encoded string.
     */
    public String securityMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);

        containerLayout = findViewById(R.id.create_ll_container);
        titleText = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);

        ssidLayout = findViewById(R.id.create_ll_et_one);
        ssidIntroText = findViewById(R.id.create_tv_intro_et_one);
        modeLayout = findViewById(R.id.create_ll_switch_mode);
        modeIntroText = findViewById(R.id.create_tv_intro_mode);
        passwordLayout = findViewById(R.id.create_ll_et_password);
        passwordIntroText = findViewById(R.id.create_tv_intro_password);

        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);
        showPasswordImage = findViewById(R.id.create_iv_show_password);
        modeOneText = findViewById(R.id.create_tv_mode_one);
        modeTwoText = findViewById(R.id.create_tv_mode_two);
        modeThreeText = findViewById(R.id.create_tv_mode_three);
        ssidInput = findViewById(R.id.create_et_input_content_one);
        passwordInput = findViewById(R.id.create_et_input_password);

        //Result
        //The showing result QR code-setting
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);

        //Set the Scroll View-setting
        contentScrollView = findViewById(R.id.create_sv_contain);

        //The Activity title type-setting
        titleText.setText(R.string.wifi);
        logoImage.setImageResource(R.drawable.ic_create_wifi);
        logoText.setText(R.string.wifi);

        //The Wi-Fi SSID input field-setting
        ssidLayout.setVisibility(View.VISIBLE);
        ssidIntroText.setText(R.string.create_wifi_name);

        //The Wi-Fi security mode select field-setting
        modeLayout.setVisibility(View.VISIBLE);
        modeIntroText.setVisibility(View.VISIBLE);
        modeIntroText.setText(R.string.create_wifi_security_mode);
        modeOneText.setText(R.string.wpa);
        modeTwoText.setText(R.string.wep);
        modeThreeText.setVisibility(View.VISIBLE);
        modeThreeText.setText(R.string.none);

        //The Wi-Fi password input field-setting
        passwordLayout.setVisibility(View.VISIBLE);
        passwordIntroText.setText(R.string.password);


        // Same alternating ad counter as the other create screens, shared through the same
        // preference key.
        int showBannerNumber = prefs.getInt("show_banner_number",0);
        if(showBannerNumber == 1) {
            prefs.edit().putInt("show_banner_number",0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", ++showBannerNumber).apply();
            loadBanner();
        }

        // The scroll view is passed here because this form, with its password row, is the one
        // screen that supplies one.
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, contentScrollView, resultBottomBgImage);


        // The start state is WPA: mode one is selected and securityMode matches it, and the eye
        // flag is set to reveal on the first tap.
        passwordVisible = true;
        modeOneText.setSelected(true);
        securityMode = "WPA";
        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        modeOneText.setOnClickListener(this);
        modeTwoText.setOnClickListener(this);
        modeThreeText.setOnClickListener(this);


        QrUtils.attachLayoutListener(containerLayout,adFrame);

        QrUtils.focusAndShowKeyboard(ssidInput, this);

        // The eye icon gets its click listener only if it is visible when the screen is created.
        if(showPasswordImage.getVisibility() == View.VISIBLE) {
            showPasswordImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.create_iv_back) {
            finish();
        } else if(v.getId() == R.id.create_iv_create) {
            //Set the code that is executed while the QR code create button is pressed

            EditText ssidTextEdit = ssidInput;
            // The mode is read once here, so the branch below uses the mode current at the moment
            // of the tap.
            String securityModeText = securityMode;
            EditText passwordTextEdit = passwordInput;
            if (ssidTextEdit.getText() == null) {
                FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_wifi_name_null,getApplicationContext(),Toast.LENGTH_SHORT);
            } else {
                String ssidText = FormUtils.getTrimmedText(ssidTextEdit);
                if (TextUtils.isEmpty(ssidText)) {
                    FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_wifi_name_null,getApplicationContext(),Toast.LENGTH_SHORT);
                } else {
                    // The None branch is taken only when securityMode equals the scanner library's
                    // R.string.none text. Mode three stores the app's own R.string.none text, so
                    // this match requires both resources to hold equal text.
                    if (securityModeText.equals(getString(com.qr.barcode.scannerlibrary.R.string.none))) {

                        //With no password
                        String withoutPasswordProtocol = "WIFI:T:"+securityModeText + ";S:" + ssidText.replaceAll(WIFI_SPECIALS, "\\\\$1") + ";P:"+getString(com.qr.barcode.scannerlibrary.R.string.create_wifi_no_password)+";;";
                        // With no password, P: gets the text of create_wifi_no_password and no
                        // password is required. The SSID is escaped, e.g. "Cafe;Guest" becomes
                        // "Cafe\;Guest", because the replacement puts a backslash before each
                        // character matched by WIFI_SPECIALS. The display string is the unescaped
                        // SSID.
                        QrUtils.saveGeneratedAndOpen(this, this,
                                withoutPasswordProtocol,
                                "Wi-Fi",
                                ssidText,
                                CreateGenerateQrCodeActivity.class
                        );

                    } else {
                        if (passwordTextEdit.getText() == null) {
                            FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_wifi_password_null,getApplicationContext(),Toast.LENGTH_SHORT);
                        } else {

                            // The password is trimmed like the SSID, so leading and trailing
                            // spaces are left out of the code, and a password made only of spaces
                            // counts as empty.
                            String passwordText = FormUtils.getTrimmedText(passwordTextEdit);
                            if (TextUtils.isEmpty(passwordText)) {
                                FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_wifi_password_null,getApplicationContext(),Toast.LENGTH_SHORT);
                            } else {

                                //With password
                                String withPasswordProtocol = "WIFI:T:"+securityModeText + ";S:" + ssidText.replaceAll(WIFI_SPECIALS, "\\\\$1") + ";P:"+ passwordText.replaceAll(WIFI_SPECIALS, "\\\\$1") +";;";
                                // Mode WPA, SSID "Home" and password "a:b" give
                                // "WIFI:T:WPA;S:Home;P:a\:b;;", with the colon in the password
                                // escaped the same way as the SSID.
                                QrUtils.saveGeneratedAndOpen(this, this,
                                        withPasswordProtocol,
                                        "Wi-Fi",
                                        ssidText,
                                        CreateGenerateQrCodeActivity.class
                                );
                            }
                        }
                    }
                }
            }
        } else if(v.getId() == R.id.create_tv_mode_one) {
            //WPA
            //If the WPA text program is already in the selected status, there is no need to re-operate
            if(!modeOneText.isSelected()) {
                // The three mode views act as a radio group: exactly one is selected, and
                // securityMode is set in the same step.
                modeOneText.setSelected(true);
                modeTwoText.setSelected(false);
                modeThreeText.setSelected(false);
                securityMode = "WPA";
            }

            //Show the password input field if hidden
            if(passwordInput.getVisibility() == View.GONE) {
                passwordInput.setVisibility(View.VISIBLE);
                passwordIntroText.setVisibility(View.VISIBLE);
                showPasswordImage.setVisibility(View.VISIBLE);
                resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this,4));
            }
        } else if(v.getId() == R.id.create_tv_mode_two) {
            //WEP
            //If the WEP text program is already in the selected status, there is no need to re-operate
            if(!modeTwoText.isSelected()) {
                modeTwoText.setSelected(true);
                modeOneText.setSelected(false);
                modeThreeText.setSelected(false);
                // WEP differs from WPA only in the mode text written after "T:".
                securityMode = "WEP";
            }

            //Show the password input field if hidden
            if(passwordInput.getVisibility() == View.GONE) {
                passwordInput.setVisibility(View.VISIBLE);
                passwordIntroText.setVisibility(View.VISIBLE);
                showPasswordImage.setVisibility(View.VISIBLE);
                resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this,4));
            }
        } else if(v.getId() == R.id.create_tv_mode_three) {
            //None
            //If the None text program is already in the selected status, there is no need to re-operate
            if(!modeThreeText.isSelected()) {
                modeThreeText.setSelected(true);
                modeOneText.setSelected(false);
                modeTwoText.setSelected(false);
                // None stores the string resource text, not a literal, because the create branch
                // compares against that text.
                securityMode = getString(R.string.none);
            }

            //Hide the password input field if is showing
            if(passwordInput.getVisibility() == View.VISIBLE) {
                passwordInput.setVisibility(View.GONE);
                passwordIntroText.setVisibility(View.GONE);
                showPasswordImage.setVisibility(View.GONE);
                resultLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this,4));
            }
        } else if(v.getId() == R.id.create_iv_show_password) {
        // Show the password input content or not
            if(passwordVisible) {
                // Switching to the visible-password variation shows the typed text, and the icon
                // changes to match.
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPasswordImage.setImageResource(R.drawable.ic_show_password);
                passwordVisible = false;
                // After the input type changes, the cursor is put back at the end of the text so
                // typing continues from there.
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                // Switching back to the password variation masks the text again.
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
                 showPasswordImage.setImageResource(R.drawable.ic_no_show_password);
                passwordVisible = true;
                passwordInput.setSelection(passwordInput.getText().length());
            }
        }
    }
}
