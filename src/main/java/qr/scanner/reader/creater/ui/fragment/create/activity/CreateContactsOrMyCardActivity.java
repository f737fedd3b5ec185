/*
 * Builds the text payload for a contact QR code from a form, in one of two modes set by the
 * "logoType" intent extra. "Contacts" uses name, phone and email; any other non-null value also
 * reveals address, birth date, organisation and note rows. onCreate picks the mode, labels and
 * reveals rows of the shared create layout, and alternates between a native and a banner ad.
 * onClick checks the required fields, joins all fields with ";" after prefixes read from string
 * resources, and passes the result to QrUtils.saveGeneratedAndOpen. The import button picks a
 * contact through ContactsPicker, whose result onActivityResult copies into the first three
 * fields; onRequestPermissionsResult resumes that pick once request 113 comes back with no denial.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.bridge.DelegateHolder;

import qr.scanner.util.FieldTextWatcher;
import qr.scanner.util.FormUtils;

import dialog.ConfirmDialog;

import java.util.Calendar;
import java.util.Locale;

import qr.scanner.util.DateSetListenerAdapter;
import qr.scanner.util.ContactsPicker;

import app.ui.listener.LayoutGlobalLayoutListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

import qr.scanner.util.ClearButtonTouchListener;
import qr.scanner.util.QrUtils;
import ads.AdsHelperProvider;

public class CreateContactsOrMyCardActivity extends BaseManagerActivity implements View.OnClickListener {


    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout importLayout;
    public LinearLayout twoLayout;
    public LinearLayout threeLayout;
    public TextView importIntro;
    public TextView twoIntro;
    public TextView threeIntro;
    /**
     * Name, phone and email fields are filled either by typing or by onActivityResult after a
     * contact pick.
     */
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText emailEdit;
    /**
     * addressEdit, orgEdit, noteEdit and dateText are assigned only in the My Card branch of
     * onCreate, so they stay null in Contacts mode.
     */
    public EditText addressEdit;
    public EditText orgEdit;
    public EditText noteEdit;
    public ImageView backButton;
    public ImageView createButton;
    public TextView importButton;
    /**
     * Raw "logoType" extra: "Contacts" selects the short form and anything else the My Card form.
     * It is also passed on as the code type when saving.
     */
    public String contentType;
    public TextView dateText;
    /**
     * While true, a denial that can no longer show a rationale does not open the settings screen.
     * It is set on a denial that still allows a rationale, and cleared after the settings path and
     * on every onResume.
     */
    public boolean denied;
    /**
     * When true, it likewise keeps onRequestPermissionsResult from opening the settings screen.
     */
    public boolean skipRationale;
    public RelativeLayout resultLayout;
    public RelativeLayout resultContainer;
    public ImageView resultBackground;
    public ImageView resultBottomBackground;
    public ScrollView scrollView;






    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_common);

        containerLayout = findViewById(R.id.create_ll_container);
        titleText = findViewById(R.id.create_tv_title_type);
        logoImage = findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        importLayout = findViewById(R.id.create_ll_et_import);
        twoLayout = findViewById(R.id.create_ll_et_two);
        threeLayout = findViewById(R.id.create_ll_et_three);
        importIntro = findViewById(R.id.create_tv_intro_et_import);
        twoIntro = findViewById(R.id.create_tv_intro_et_two);
        threeIntro = findViewById(R.id.create_tv_intro_et_three);



        backButton = findViewById(R.id.create_iv_back);
        createButton = findViewById(R.id.create_iv_create);
        importButton = findViewById(R.id.create_tv_import);
        nameEdit = findViewById(R.id.create_et_import);
        phoneEdit = findViewById(R.id.create_et_input_content_two);
        emailEdit = findViewById(R.id.create_et_input_content_three);

        resultLayout = findViewById(R.id.create_rl_result);
        resultContainer = findViewById(R.id.create_rl_result_contain);
        resultBackground = findViewById(R.id.create_iv_result_bg);
        resultBottomBackground = findViewById(R.id.create_iv_result_bottom_bg);
        scrollView = findViewById(R.id.create_sv_contain);

        importButton.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutGlobalLayoutListener(this,2));

        // The name, phone and email rows are shown in both modes; only their labels differ between
        // the branches below.
        importLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.VISIBLE);
        // Phone input type brings up the numeric phone keypad for this field.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);//设置为号码
        twoIntro.setText(R.string.phone_number);
        threeLayout.setVisibility(View.VISIBLE);

        String contentTypeStr = getIntent().getStringExtra("logoType");
        contentType = contentTypeStr;
        // With no extra, neither branch runs, so the mode labels and extra rows are left as the
        // layout defines them.
        if (contentTypeStr != null) {
            if (contentTypeStr.equals("Contacts")) {
                titleText.setText(R.string.contacts);
                logoImage.setImageResource(R.drawable.ic_create_contacts);
                logoText.setText(R.string.contacts);
                importIntro.setText(R.string.name);
                threeIntro.setText(R.string.email_address);
            } else {
                titleText.setText(R.string.my_card);
                logoImage.setImageResource(R.drawable.ic_create_my_card);
                logoText.setText(R.string.my_card);
                importIntro.setText(R.string.my_name);
                threeIntro.setText(R.string.e_mail);
                LinearLayout fourLayout = findViewById(R.id.create_ll_et_four);
                fourLayout.setVisibility(View.VISIBLE);
                TextView fourIntro = findViewById(R.id.create_tv_intro_et_four);
                fourIntro.setText(R.string.address_colon);
                addressEdit = findViewById(R.id.create_et_input_content_four);
                LinearLayout calendarLayout = findViewById(R.id.create_ll_import_calendar);
                calendarLayout.setVisibility(View.VISIBLE);
                dateText = findViewById(R.id.create_tv_import_date);
                // 获取当前时间
                Calendar currentTime = Calendar.getInstance();
                int year = currentTime.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March comes back as 2 and is shown as "03" once
                // 1 is added and padded by %02d.
                int month = currentTime.get(Calendar.MONTH) + 1; // 月份从0开始，需要加1
                int day = currentTime.get(Calendar.DAY_OF_MONTH);
                // Locale.US keeps the digits ASCII on every device locale, giving yyyy-MM-dd;
                // onClick later strips the dashes from this text for the payload.
                String formattedDate = String.format(Locale.US, "%d-%02d-%02d", year, month, day);

                // 将格式化日期设置为TextView的内容
                dateText.setText(formattedDate);

                // 设置TextView的点击事件
                dateText.setOnClickListener(this);
                LinearLayout fiveLayout = findViewById(R.id.create_ll_et_five);
                fiveLayout.setVisibility(View.VISIBLE);
                orgEdit = findViewById(R.id.create_et_input_content_five);


                LinearLayout boxLayout = findViewById(R.id.create_ll_et_box);
                boxLayout.setVisibility(View.VISIBLE);
                TextView allBoxIntro = findViewById(R.id.create_tv_intro_et_box);
                allBoxIntro.setText(R.string.note_colon);
                noteEdit = findViewById(R.id.create_et_box);
                TextView tvBoxNumber = findViewById(R.id.create_tv_et_box_number);
                // FieldTextWatcher keeps the counter view under the note in step with the note's
                // text.
                noteEdit.addTextChangedListener(new FieldTextWatcher(tvBoxNumber,3));

                ImageView ivDelete = findViewById(R.id.create_iv_delete_et_box_content);
                // Ties the delete icon to the note field so it can clear its content.
                QrUtils.bindClearButton(noteEdit,ivDelete);

            }
        }

        // Stored counter 0 shows a banner and stores 1; the next opening reads 1, shows a native
        // ad and stores 0. CreateEmailActivity reads and writes the same key, so both screens
        // share one cycle.
        int showTime = prefs.getInt("show_banner_number",0);
        if (showTime==1){
            prefs.edit().putInt("show_banner_number",0).apply();
            loadNativeAd();
        }else{
            prefs.edit().putInt("show_banner_number",showTime+1).apply();
            loadBanner();
        }


        setupResultLayoutListener(resultContainer, resultLayout, resultBackground, scrollView, resultBottomBackground);


        backButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        importButton.setOnClickListener(this);

        QrUtils.attachLayoutListener(containerLayout,adFrame);
        // Puts focus on the name field and opens the keyboard as the screen appears.
        QrUtils.focusAndShowKeyboard(nameEdit,this);
        // The note field exists only in My Card mode, hence the null check before attaching the
        // touch listener.
        if (noteEdit != null) {
            noteEdit.setOnTouchListener(new ClearButtonTouchListener(noteEdit));
        }
    }



    /**
     * Dispatches by view id. Back closes the screen, create validates and builds the payload, and
     * import starts a contact pick. The date text opens a picker; it only gets this listener in My
     * Card mode.
     */
    @Override
    public void onClick(View view) {
        // 判断传递的数据,有空则 toast 提示
        // logo 传递过来的数据 如果为 Contacts 则将其用;分隔数据为：名字、号码、邮箱
        // 如果为 MyCard 则用;分隔，数据为：名字、公司、号码 、邮箱 、出生日期、地址、简介

        if (view.getId() == R.id.create_iv_back) {
            finish();
        } else if (view.getId() == R.id.create_iv_create) {
            // This check decides which set of fields is read and which payload layout is built; it
            // must match the branch onCreate chose.
            if (contentType.equals("Contacts")) {
                EditText editContentOne = nameEdit;
                EditText editContentTwo = phoneEdit;
                EditText editContentThree = emailEdit;
                String codeType = contentType;
                // A null getText and an empty trimmed text give the same toast. The name is
                // checked before the phone, so only the first missing field is reported.
                if (editContentOne.getText() == null) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_name_null, getApplicationContext(), Toast.LENGTH_SHORT);
                } else if (editContentTwo.getText() == null) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                } else {
                    String one = FormUtils.getTrimmedText(editContentOne);
                    String two = FormUtils.getTrimmedText(editContentTwo);
                    // Email is optional in this mode, so it defaults to an empty string.
                    String three = "";

                    if (TextUtils.isEmpty(one)) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_name_null, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(two)) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {

                        if (editContentThree.getText() != null) {
                            three = FormUtils.getTrimmedText(editContentThree);
                            if (TextUtils.isEmpty(three)) {
                                // isEmpty is also true for null, so a null from getTrimmedText
                                // becomes "". Without this, string concatenation would write the
                                // word "null" into the payload.
                                three = "";
                            }
                        }

                        Class<?> clazz = CreateGenerateQrCodeActivity.class;

                        // Order is name, phone, email, each after its resource prefix and closed
                        // by ";", plus one more ";", so the payload ends in ";;". With no email,
                        // the email prefix is still written, followed directly by ";;".
                        String formattedString = getString(com.qr.barcode.scannerlibrary.R.string.me_card_qr_code_format) + one + ";" +
                                getString(com.qr.barcode.scannerlibrary.R.string.tel_qr_code_format) + two + ";" +
                                getString(com.qr.barcode.scannerlibrary.R.string.email_qr_code_format) + three + ";" +
                                ";";
                        // The payload, the mode string and the name go to
                        // QrUtils.saveGeneratedAndOpen together with the generator activity class.
                        QrUtils.saveGeneratedAndOpen(this, this, formattedString, codeType, one, clazz);
                    }
                }
            } else {
                // The date text is read before validation; it always holds a value because
                // onCreate fills it with today's date.
                String dateS = dateText.getText().toString();
                EditText editContentOne = nameEdit;
                EditText editContentTwo = phoneEdit;
                EditText editContentThree = emailEdit;
                EditText editContentFour = addressEdit;
                EditText editContentFive = orgEdit;
                EditText editContentSix = noteEdit;
                String codeType = contentType;
                // Only name and phone are required here; organisation, email, address and note are
                // optional and default to "".
                if (editContentOne.getText() == null) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_name_null, getApplicationContext(), Toast.LENGTH_SHORT);
                } else {
                    String one = FormUtils.getTrimmedText(editContentOne);
                    String two = "";
                    String three = "";
                    String four = "";
                    String five = "";
                    String six = "";
                    if (TextUtils.isEmpty(one)) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_name_null, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else if (editContentTwo.getText() == null) {
                        FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                    } else {
                        two = FormUtils.getTrimmedText(editContentTwo);
                        if (TextUtils.isEmpty(two)) {
                            FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_phone_number_null, getApplicationContext(), Toast.LENGTH_SHORT);
                        } else {
                            // The optional fields are read independently, so the order of these
                            // blocks does not change the payload.
                            if (editContentFive.getText() != null) {
                                five = FormUtils.getTrimmedText(editContentFive);
                                if (TextUtils.isEmpty(five)) {
                                    five = "";
                                }
                            }

                            if (editContentThree.getText() != null) {
                                three = FormUtils.getTrimmedText(editContentThree);
                                if (TextUtils.isEmpty(three)) {
                                    three = "";
                                }
                            }

                            if (editContentFour.getText() != null) {
                                four = FormUtils.getTrimmedText(editContentFour);
                                if (TextUtils.isEmpty(four)) {
                                    four = "";
                                }
                            }


                            if (editContentSix.getText() != null) {
                                six = FormUtils.getTrimmedText(editContentSix);
                                if (TextUtils.isEmpty(six)) {
                                    six = "";
                                }
                            }

                            Class<?> clazz = CreateGenerateQrCodeActivity.class;
                            // Order is name, organisation, phone, email, birthday, address, note,
                            // and the payload ends in ";;". The birthday drops its dashes, so
                            // yyyy-MM-dd becomes yyyyMMdd.
                            String formattedString = getString(com.qr.barcode.scannerlibrary.R.string.me_card_qr_code_format) + one + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.org_qr_code_format) + five + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.tel_qr_code_format) + two + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.email_qr_code_format) + three + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.birthday_qr_code_format) + dateS.replace("-", "") + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.adr_qr_code_format) + four + ";" +
                                    getString(com.qr.barcode.scannerlibrary.R.string.note_qr_code_format) + six + ";;";


                            QrUtils.saveGeneratedAndOpen(this, this, formattedString, codeType, one, clazz);
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.create_tv_import) {
            // Without READ_CONTACTS, a confirm dialog explaining the missing permission is shown
            // and no contact is picked on this click.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                new ConfirmDialog(this, R.style.AlertDialogTheme,
                        getString(R.string.no_contact_permission),
                        getString(R.string.no_contact_permission_deny),
                        new DelegateHolder(this, 23)).show();
            } else {
                ContactsPicker.pickContact(this);
            }
        } else if (view.getId() == R.id.create_tv_import_date) {
            TextView dateTextView = dateText;
            // The picker opens on today's date. DatePickerDialog takes the zero-based month, so no
            // 1 is added here, unlike in onCreate; DateSetListenerAdapter receives dateText to
            // update.
            Calendar currentTime = Calendar.getInstance();
            int year = currentTime.get(Calendar.YEAR);
            int month = currentTime.get(Calendar.MONTH);
            int day = currentTime.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(this, com.qr.barcode.scannerlibrary.R.style.dialogTheme, new DateSetListenerAdapter(dateTextView), year, month, day);
            dpd.show();
        }

    }
    /**
     * Result code 114 is handled as the contact pick; any other request code only reaches the base
     * class.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 导入联系人的返回结果
        if (requestCode == 114) {
            // A null intent returns early, so the fields keep their current text.
            if (data == null) {
                return;
            }
            // readContact's array is used as name, phone and email in that order; a null array
            // leaves all three fields untouched.
            String[] res = ContactsPicker.readContact(this, data.getData());
            if (res != null) {
                nameEdit.setText(res[0]);
                phoneEdit.setText(res[1]);
                emailEdit.setText(res[2]);
                Editable nameEditable = nameEdit.getText();
                int len = nameEditable.length();
                // Moves the cursor to the end of the imported name.
                nameEdit.setSelection(len);
            }
        }
    }

    /**
     * For request 113, the first denied permission decides the outcome and ends the method; the
     * contact pick starts only when no result is a denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 113) {
            // An empty grantResults array skips the loop and goes straight to the contact pick.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A false answer means the system will not show a rationale for this
                    // permission now. The only remaining route is the app's settings screen.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!showRequestPermission) {
                        if (!denied&&!skipRationale){
                            // The ads helper is flagged before leaving the app for the settings
                            // screen.
                            AdsHelperProvider.getInstance(getApplication()).launchingExternalActivity = true;
                            Intent intent = QrUtils.createPermissionSettingsIntent(this);
                            // A failure to start the settings screen is printed and otherwise
                            // ignored.
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        denied = false;
                    } else {
                        // The rationale can still be shown, so the settings screen is held back
                        // while this flag stays set.
                        denied = true;
                    }
                    return;
                }
            }
            ContactsPicker.pickContact(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each return to the foreground clears the flag, so the next permanent denial can open the
        // settings screen again.
        denied = false;
    }


}
