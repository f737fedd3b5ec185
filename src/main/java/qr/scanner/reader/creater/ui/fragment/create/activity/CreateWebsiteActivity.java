package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

public class CreateWebsiteActivity extends BaseManagerActivity implements View.OnClickListener {
    public LinearLayout containerLayout;
    public TextView titleTypeView;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout websiteInputLayout;
    public TextView introText;
    public LinearLayout fastInputLayout;
    public ImageView backImage;
    public ImageView createImage;
    public ImageView deleteImage;
    /**
     * Its label shows the scheme the button will switch the field to; onClick flips it after each
     * change.
     */
    public TextView httpsText;
    public TextView wwwText;
    public TextView comText;
    public EditText urlEditText;
    public ImageView resultBottomBgImage;
    public RelativeLayout resultLayout;
    public RelativeLayout resultContainLayout;
    public ImageView resultBgImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);
        containerLayout = findViewById(R.id.create_ll_container);
        titleTypeView = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        websiteInputLayout = findViewById(R.id.create_ll_et_website);
        introText = findViewById(R.id.create_tv_intro_et_website);
        fastInputLayout = findViewById(R.id.create_ll_website_fast_input);
        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);
        deleteImage = findViewById(R.id.create_iv_delete_content_website);
        httpsText = findViewById(R.id.create_website_tv_https);
        wwwText = findViewById(R.id.create_website_tv_www);
        comText = findViewById(R.id.create_website_tv_com);
        urlEditText = findViewById(R.id.create_et_input_content_website);
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);

        titleTypeView.setText(R.string.website);
        logoImage.setImageResource(R.drawable.ic_create_website);
        logoText.setText(R.string.website);
        websiteInputLayout.setVisibility(View.VISIBLE);
        introText.setText(R.string.url);
        fastInputLayout.setVisibility(View.VISIBLE);
        // A stored 1 loads a native ad and resets the counter to 0; any other value loads a banner
        // and increments it, so repeated opens alternate.
        int showAds = prefs.getInt("show_banner_number", 0);
        if (showAds == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", showAds + 1).apply();
            loadBanner();
        }
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, null, resultBottomBgImage);

        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        httpsText.setOnClickListener(this);
        wwwText.setOnClickListener(this);
        comText.setOnClickListener(this);
        QrUtils.attachLayoutListener(containerLayout, adFrame);
        // The prefill gives the scheme toggle text to edit straight away.
        String startText = "http://";
        urlEditText.setText(startText);
        QrUtils.focusAndShowKeyboard(urlEditText, this);
        QrUtils.bindClearButton(urlEditText, deleteImage);
    }

    @Override
    public void onClick(View view) {
        // Read before branching, so each shortcut tests the text as it was at the click, while the
        // edits act on the live Editable.
        String wholeFullLink = urlEditText.getText().toString();
        if (view.getId() == R.id.create_iv_back) {
            finish();
        } else if (view.getId() == R.id.create_iv_create) {
            QrUtils.generateQrFromEdit(this, this, urlEditText, "Website");
        } else if (view.getId() == R.id.create_website_tv_https) {
            String currentHttpsLabel = httpsText.getText().toString();
            if (wholeFullLink.contains("http://") && currentHttpsLabel.equals("https://")) {
                urlEditText.getText().insert(4, "s");
                httpsText.setText("http://");
            } else {
                if (wholeFullLink.contains("https://") && currentHttpsLabel.equals("http://")) {
                    urlEditText.getText().delete(4, 5);
                    httpsText.setText("https://");
                } else {
                    // When neither scheme is present, only an empty field gets the label inserted
                    // at the cursor; non-empty text without a scheme is left as it is.
                    if (wholeFullLink.equals("")) {
                        int cursorPosition = urlEditText.getSelectionStart();
                        urlEditText.getText().insert(cursorPosition, currentHttpsLabel);
                        if (currentHttpsLabel.equals("https://")) {
                            httpsText.setText("http://");
                        } else {
                            httpsText.setText("https://");
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.create_website_tv_www) {
            if (!wholeFullLink.contains("www.")) {
                int cursorPosition = urlEditText.getSelectionStart();
                urlEditText.getText().insert(cursorPosition, "www.");
            }
        } else if (view.getId() == R.id.create_website_tv_com) {
            // ".com" follows the same rule: it is inserted at the cursor only when the field has
            // no ".com" anywhere.
            if (!wholeFullLink.contains(".com")) {
                int cursorPosition = urlEditText.getSelectionStart();
                urlEditText.getText().insert(cursorPosition, ".com");
            }
        }
    }
}
