/*
 * Builds the input screen for a phone-number QR code, in one of two forms picked by the "logoType"
 * extra: "Tel" shows only a phone field, while any other non-null value also reveals a message box
 * for an SMS. onCreate fills the shared layout, alternates between a native ad and a banner
 * through a counter in prefs, and routes clicks to onClick. On create, onClick checks the trimmed
 * input, builds the content string and passes it to QrUtils.saveGeneratedAndOpen with
 * CreateGenerateQrCodeActivity as the target. The import button checks READ_CONTACTS.
 * onRequestPermissionsResult (request code 113) then opens either the contact picker or the
 * settings screen, and onActivityResult (request code 114) copies a value from the picked contact
 * into the phone field.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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

import app.bridge.ContactsPermissionDenyListener;

import qr.scanner.util.FieldTextWatcher;
import qr.scanner.util.FormUtils;

import ads.AdsHelperProvider;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import dialog.ConfirmDialog;

import app.ui.listener.LayoutGlobalLayoutListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.ClearButtonTouchListener;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

public class CreateSMSOrTelActivity extends BaseManagerActivity implements View.OnClickListener {
    /**
     * "Tel" selects the phone-only form, and every other non-null value selects the SMS form;
     * onClick calls equals on it, so it must be set by the launching intent.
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
    public LinearLayout importLayout;
    public TextView introText;
    public ImageView backImage;
    public ImageView createImage;
    public TextView importText;
    public ImageView deleteImage;
    public EditText importEditText;
    /**
     * Assigned only in the SMS branch of onCreate, so it stays null for "Tel" and onCreate
     * null-checks it before attaching a touch listener.
     */
    public EditText boxEditText;
    public ScrollView scrollView;
    /**
     * Set to true when the user denies while a rationale can still be shown; while it is true, a
     * later permanent denial does not open the settings screen.
     */
    public boolean permissionDenied = false;
    /**
     * Checked together with permissionDenied: only when both are false does a permanent denial
     * open the settings screen.
     */
    public boolean permissionAsked = false;

    @Override
    public final void onResume() {
        super.onResume();
        permissionDenied = false; // reset mỗi lần vào lại activity
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);
        containerLayout = findViewById(R.id.create_ll_container);
        titleTypeView = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        importLayout = findViewById(R.id.create_ll_et_import);
        introText = findViewById(R.id.create_tv_intro_et_import);
        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);
        importText = findViewById(R.id.create_tv_import);
        deleteImage = findViewById(R.id.create_iv_delete_et_box_content);
        importEditText = findViewById(R.id.create_et_import);
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);
        scrollView = findViewById(R.id.create_sv_contain);
        importText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this, 3));
        importLayout.setVisibility(View.VISIBLE);
        introText.setText(R.string.phone_number);
        // Phone input type, so the keyboard opens on the dial pad for both the Tel and SMS forms.
        importEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        Intent intent = getIntent();
        logoType = intent.getStringExtra("logoType");
        if (logoType != null) {
            if (logoType.equals("Tel")) {
                titleTypeView.setText(R.string.tel);
                logoImage.setImageResource(R.drawable.ic_create_tel);
                logoText.setText(R.string.tel);

            } else {
                // SMS form only: the second box and its intro label become visible, and
                // FieldTextWatcher keeps the countDown label in step with the message text.
                LinearLayout importSecondLayout = findViewById(R.id.create_ll_et_box);
                TextView introContentSecondText = findViewById(R.id.create_tv_intro_et_box);
                boxEditText = findViewById(R.id.create_et_box);
                TextView countDown = findViewById(R.id.create_tv_et_box_number);
                importSecondLayout.setVisibility(View.VISIBLE);
                introContentSecondText.setVisibility(View.VISIBLE);
                titleTypeView.setText(R.string.sms);
                logoImage.setImageResource(R.drawable.ic_create_sms);
                logoText.setText(R.string.sms);
                introContentSecondText.setText(R.string.text_message);
                QrUtils.bindClearButton(boxEditText, deleteImage);
                boxEditText.addTextChangedListener(new FieldTextWatcher(countDown, 3));
            }
        }
        // The prefs counter makes ad types alternate: a stored 0 loads a banner and stores 1, then
        // a stored 1 loads a native ad and stores 0, so the sequence of opens goes banner, native,
        // banner.
        int showAds = prefs.getInt("show_banner_number", 0);
        if (showAds == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", showAds + 1).apply();
            loadBanner();
        }
        // Unlike the other create screens, this one passes its scroll view, which the layout
        // listener receives along with the result views.
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, scrollView, resultBottomBgImage);
        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        importText.setOnClickListener(this);
        QrUtils.attachLayoutListener(containerLayout, adFrame);
        // The phone field takes focus and the keyboard opens as the screen appears, even in the
        // SMS form.
        QrUtils.focusAndShowKeyboard(importEditText, this);
        if (boxEditText != null) {
            boxEditText.setOnTouchListener(new ClearButtonTouchListener(boxEditText));
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 113) {
            // Only the first denied entry is acted on, and both of its branches return, so the
            // picker opens only when no entry was denied; an empty result array skips the loop and
            // also opens the picker.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];

                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                    // No rationale after a denial means the system will not show the prompt again,
                    // so the only way left to grant the permission is the app's settings screen.
                    if (!shouldShowRationale) {
                        if (!permissionDenied && !permissionAsked) {
                            // The shared AdsHelperProvider is told that an external activity is
                            // being launched, and this must be set before startActivity.
                            AdsHelperProvider.getInstance(getApplication()).launchingExternalActivity = true;
                            Intent intent = QrUtils.createPermissionSettingsIntent(this);

                            // If no activity can handle the settings intent, the exception is
                            // printed and the screen stays as it was.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        permissionDenied = false;
                        return;
                    } else {
                        // The user denied but can still be asked, so the denial is only recorded
                        // and no picker or settings screen opens.
                        permissionDenied = true;
                        return;
                    }
                }
            }

            ContactsPicker.pickContact(this);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 114:
                // No data means the pick was cancelled, and the phone field keeps its current
                // text.
                if (data == null) break;
                Uri contactUri = data.getData();
                // readContact returns an array or null; only index 1 is used, and a null result
                // leaves the field untouched.
                String[] contactInfo = ContactsPicker.readContact(this, contactUri);
                if (contactInfo != null) {
                    importEditText.setText(contactInfo[1]);
                    // The cursor moves to the end so further typing appends to the imported value.
                    importEditText.setSelection(importEditText.getText().length());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_iv_back) {
            finish();
        } else if (view.getId() == R.id.create_iv_create) {
            // Tel content is the create_tel_format string followed by the trimmed number; a null
            // or blank field shows the same no-content toast and nothing is saved.
            if (logoType.equals("Tel")) {
                EditText editText = importEditText;
                String type = logoType;
                Editable editable = editText.getText();
                if (editable == null) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                } else {
                    String et = FormUtils.getTrimmedText(editText);
                    if (TextUtils.isEmpty(et)) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        String content = getString(com.qr.barcode.scannerlibrary.R.string.create_tel_format) + et;
                        QrUtils.saveGeneratedAndOpen(this, this, content, type, et, CreateGenerateQrCodeActivity.class);
                    }
                }

            } else {
                EditText editText = importEditText;
                EditText boxEditText = this.boxEditText;
                String type = logoType;
                Editable editable = editText.getText();
                if (editable == null) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                } else {
                    String et_phone = FormUtils.getTrimmedText(editText);
                    if (TextUtils.isEmpty(et_phone)) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        Editable editable_message = boxEditText.getText();
                        String et_message;
                        // The message is optional: missing or blank text becomes "", so phone
                        // "555" with an empty box yields sms_qr_code_format + "555:".
                        if (editable_message == null || TextUtils.isEmpty(et_message = FormUtils.getTrimmedText(boxEditText))) {
                            et_message = "";
                        }
                        // Example: phone "555" and message "hi" give sms_qr_code_format +
                        // "555:hi"; only the phone text is passed as the fifth argument to
                        // saveGeneratedAndOpen.
                        String content = getString(com.qr.barcode.scannerlibrary.R.string.sms_qr_code_format) + et_phone + ":" + et_message;
                        QrUtils.saveGeneratedAndOpen(this, this, content, type, et_phone, CreateGenerateQrCodeActivity.class);
                    }
                }
            }
        } else if (view.getId() == R.id.create_tv_import) {
            // Without READ_CONTACTS a ConfirmDialog is shown, and ContactsPermissionDenyListener
            // handles its buttons; with the permission, the picker opens at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                new ConfirmDialog(this,
                        R.style.AlertDialogTheme,
                        getString(R.string.no_contact_permission),
                        getString(R.string.no_contact_permission_deny),
                        new ContactsPermissionDenyListener(this, 24)
                ).show();
            } else {
                ContactsPicker.pickContact(this);
            }
        }
    }
}
