/*
 * Builds a WhatsApp QR code from a country code and a phone number typed into the shared create
 * layout, which this screen fills with the WhatsApp section. onCreate finds the views, sets the
 * WhatsApp title, logo and hint, and picks a native or banner ad from a stored counter. It wires
 * the back and create buttons to onClick and opens the keyboard on the country code field. On
 * create, onClick checks both fields, joins them behind a format string resource, and hands the
 * result to QrUtils.saveGeneratedAndOpen, which opens CreateGenerateQrCodeActivity.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.os.Bundle;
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

/**
 * Use this Activity to create WhatsApp QR code
 */
public class CreateWhatsappActivity extends BaseManagerActivity implements View.OnClickListener {

    /**
     * Both inputs are read only when the create button is tapped; nothing is checked as the user
     * types.
     */
    public EditText phoneNumberInput;
    public EditText areaCodeInput;

    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;

    public LinearLayout whatsappContentLayout;
    public TextView whatsappHintText;

    public ImageView backImage;
    public ImageView createImage;

    public RelativeLayout resultContainLayout;
    public RelativeLayout resultLayout;
    public ImageView resultBgImage;
    public ImageView resultBottomBgImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);

        containerLayout = findViewById(R.id.create_ll_container);
        titleText = findViewById(R.id.create_tv_title_type);
        logoImage= findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        whatsappContentLayout = findViewById(R.id.create_ll_whatsapp_content);
        whatsappHintText = findViewById(R.id.create_tv_whatsapp_hint);

        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);

        //WhatsApp phone number input field-setting
        phoneNumberInput = findViewById(R.id.create_whatsapp_et_input_phone_number);

        //WhatsApp phone number country code input field-setting
        areaCodeInput = findViewById(R.id.create_whatsapp_et_area_code);

        //Result
        //The showing result QR code-setting
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);

        //The Activity title type-setting
        titleText.setText(R.string.whatsapp);
        logoImage.setImageResource(R.drawable.ic_create_whatsapp);
        logoText.setText(R.string.whatsapp);

        //The WhatsApp QR code item-setting
        whatsappContentLayout.setVisibility(View.VISIBLE);
        whatsappHintText.setText(String.format(getString(R.string.create_whatsapp_hint), getString(R.string.whatsapp)));


        // The "show_banner_number" counter alternates the ad type on each open: a stored 1 is
        // reset to 0 and a native ad loads, any other value is incremented and a banner loads.
        // Starting from 0 the opens go banner (store 1), native (store 0), banner, and so on. The
        // Wi-Fi and YouTube screens read and write the same key, so the alternation runs across
        // all three screens.
        int showBannerNumber = prefs.getInt("show_banner_number",0);
        if(showBannerNumber == 1) {
            prefs.edit().putInt("show_banner_number",0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", ++showBannerNumber).apply();
            loadBanner();
        }

        // Null is passed where the Wi-Fi screen passes its scroll view.
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, null, resultBottomBgImage);

        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);

        QrUtils.attachLayoutListener(containerLayout,adFrame);

        // The keyboard opens on the country code field because that value is checked first and
        // comes first in the encoded text.
        QrUtils.focusAndShowKeyboard(areaCodeInput, this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving anything.
        if(v.getId() == R.id.create_iv_back) {
            finish();
        } else if(v.getId() == R.id.create_iv_create) {
            //Set the code that is executed while the QR code create button is pressed

            EditText countryCodeEditText = areaCodeInput;
            EditText phoneNumber = phoneNumberInput;
            // The country code goes through a null check and then a trimmed-empty check, and both
            // give the same toast; the phone number is only looked at once the country code
            // passes, so one tap reports only the first missing field.
            if (areaCodeInput.getText() == null) {
                FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_edit_no_content,getApplicationContext(),Toast.LENGTH_SHORT);
            } else {
                String countryCode = FormUtils.getTrimmedText(countryCodeEditText);
                if (TextUtils.isEmpty(countryCode)) {
                    FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_edit_no_content,getApplicationContext(),Toast.LENGTH_SHORT);
                } else {
                    if (phoneNumberInput.getText() == null) {
                        FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_phone_number_null,getApplicationContext(),Toast.LENGTH_SHORT);
                    } else{
                        String phoneNumberText = FormUtils.getTrimmedText(phoneNumber);
                        if (TextUtils.isEmpty(phoneNumberText)) {
                            FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_phone_number_null,getApplicationContext(),Toast.LENGTH_SHORT);
                        } else {

                            // Country code and number are joined with no "+" or separator, e.g.
                            // code "1" and number "5550100" give the format string followed by
                            // "15550100". Both values are trimmed first, but inner spaces or
                            // dashes are kept as typed.
                            String whatsappProtocol = this.getString(com.qr.barcode.scannerlibrary.R.string.whatsapp_qr_code_format)+countryCode+phoneNumberText;
                            // The encoded text, the type label "WhatsApp", a display string with a
                            // leading "+" (e.g. "+15550100") and the activity to open go to the
                            // shared save-and-open helper.
                            QrUtils.saveGeneratedAndOpen(this, this,
                                    whatsappProtocol,
                                    "WhatsApp",
                                    "+"+countryCode+phoneNumberText,
                                    CreateGenerateQrCodeActivity.class
                            );
                        }
                    }
                }
            }
        }
    }
}
