/*
 * Screen for typing free text or clipboard content and turning it into a QR code, with the mode
 * chosen by the "logoType" extra from CreateFragment. onCreate binds the shared
 * activity_create_common layout, switches the logo and title between clipboard and text, loads
 * either a native ad or a banner through BaseManagerActivity, and wires the edit box helpers. The
 * create button then passes the edit text and logoType to QrUtils.generateQrFromEdit. For the
 * clipboard mode, a PasteClipboardRunnable is posted with the edit text.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tasks.PasteClipboardRunnable;

import qr.scanner.util.FieldTextWatcher;
import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

public class CreateClipboardOrTextActivity extends BaseManagerActivity
        implements View.OnClickListener {
    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout editBoxLayout;
    public TextView introText;
    public ImageView backButton;
    public ImageView createButton;
    public ImageView deleteButton;
    public EditText inputEditText;
    public TextView counterText;
    public RelativeLayout resultLayout;
    public RelativeLayout resultContainer;
    public ImageView resultBackground;
    public ImageView resultBottomBackground;
    /**
     * Read once in onCreate from the intent and handed unchanged to generateQrFromEdit when the
     * user taps create.
     */
    public String logoType;

    @Override
    public void onClick(View v) {
        // Back returns early, so a tap never falls through to the create check.
        if (v.getId() == R.id.create_iv_back) {
            finish();
            return;
        }

        if (v.getId() == R.id.create_iv_create) {
            QrUtils.generateQrFromEdit(
                    CreateClipboardOrTextActivity.this,
                    CreateClipboardOrTextActivity.this,
                    inputEditText,
                    logoType
            );
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);
        containerLayout = findViewById(R.id.create_ll_container);
        titleText = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        editBoxLayout = findViewById(R.id.create_ll_et_box);
        introText = findViewById(R.id.create_tv_intro_et_box);
        backButton = findViewById(R.id.create_iv_back);
        createButton = findViewById(R.id.create_iv_create);
        deleteButton = findViewById(R.id.create_iv_delete_et_box_content);
        inputEditText = findViewById(R.id.create_et_box);
        counterText = findViewById(R.id.create_tv_et_box_number);
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainer = findViewById(R.id.create_rl_result_contain);
        resultBackground = findViewById(R.id.create_iv_result_bg);
        resultBottomBackground = findViewById(R.id.create_iv_result_bottom_bg);

        // The layout is shared with other create screens, so the edit box is shown and the intro
        // text hidden here.
        editBoxLayout.setVisibility(View.VISIBLE);
        introText.setVisibility(View.GONE);

        logoType = getIntent().getStringExtra("logoType");
        // Any non-null value other than "Clipboard", such as "Text", gets the text logo and title.
        if (logoType != null) {
            if (logoType.equals("Clipboard")) {
                logoImage.setImageResource(R.drawable.ic_create_clipboard);
                logoText.setText(R.string.clipboard);
                titleText.setText(R.string.clipboard);
            } else {
                logoImage.setImageResource(R.drawable.ic_create_text);
                logoText.setText(R.string.text);
                titleText.setText(R.string.text);
            }
        }

        // Alternate between the native ad and the banner on each opening
        int showBannerNumber = prefs.getInt("show_banner_number", 0);
        // The stored counter only takes the values 0 and 1. The first open reads 0, stores 1 and
        // loads the banner; the next open reads 1, stores 0 and loads the native ad.
        if (showBannerNumber == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();
        } else {
            showBannerNumber++;
            prefs.edit().putInt("show_banner_number", showBannerNumber).apply();
            loadBanner();
        }

        // The scroll view argument is null for this screen; the animator is attached to
        // resultLayout's layout passes.
        setupResultLayoutListener(resultContainer, resultLayout, resultBackground, null, resultBottomBackground);

        backButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // adFrame is still null here when ads are removed, because both loaders return before
        // looking it up.
        QrUtils.attachLayoutListener(containerLayout, adFrame);
        QrUtils.focusAndShowKeyboard(inputEditText, this);
        QrUtils.bindClearButton(inputEditText, deleteButton);
        // Every change to the box's text goes to a FieldTextWatcher bound to counterText.
        inputEditText.addTextChangedListener(
                new FieldTextWatcher(counterText, 3));

        if (logoType.equals("Clipboard")) {
            final EditText editText = inputEditText;
            // Posting to the decor view delays the runnable until after onCreate finishes and the
            // view is attached.
            getWindow().getDecorView().post(new PasteClipboardRunnable(14, this, editText, false));
        }
    }
}
