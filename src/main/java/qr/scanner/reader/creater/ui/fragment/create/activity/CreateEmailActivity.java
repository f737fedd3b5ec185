/*
 * Collects an address, subject and body for an email QR code on the shared create layout, showing
 * only its first, third and box rows. onCreate labels those rows and alternates a native and a
 * banner ad through the same stored counter as the contacts screen. It also wires the body's
 * counter and clear button. onClick requires the address, treats subject and body as optional, and
 * hands a ";"-separated payload typed "E_mail" to QrUtils.saveGeneratedAndOpen.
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

import qr.scanner.util.FieldTextWatcher;
import qr.scanner.util.FormUtils;

import qr.scanner.util.ClearButtonTouchListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

import qr.scanner.util.QrUtils;

public class CreateEmailActivity extends BaseManagerActivity implements View.OnClickListener {


    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout oneLayout;
    public TextView oneIntro;
    public LinearLayout threeLayout;
    public TextView threeIntro;
    public LinearLayout boxLayout;
    public TextView boxIntro;
    public TextView boxNumber;
    public EditText emailEdit;
    public EditText subjectEdit;
    public EditText bodyEdit;
    public ImageView backButton;
    public ImageView createButton;
    public ImageView clearBoxButton;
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
        oneLayout = findViewById(R.id.create_ll_et_one);
        oneIntro = findViewById(R.id.create_tv_intro_et_one);
        threeLayout = findViewById(R.id.create_ll_et_three);
        threeIntro = findViewById(R.id.create_tv_intro_et_three);
        boxLayout = findViewById(R.id.create_ll_et_box);
        boxIntro = findViewById(R.id.create_tv_intro_et_box);
        boxNumber = findViewById(R.id.create_tv_et_box_number);
        backButton = findViewById(R.id.create_iv_back);
        createButton = findViewById(R.id.create_iv_create);
        clearBoxButton = findViewById(R.id.create_iv_delete_et_box_content);

        // The address goes in the first row's field, the subject in the third row's, and the body
        // in the box.
        emailEdit = findViewById(R.id.create_et_input_content_one);
        subjectEdit = findViewById(R.id.create_et_input_content_three);
        bodyEdit = findViewById(R.id.create_et_box);

        resultLayout = findViewById(R.id.create_rl_result);
        resultContainer = findViewById(R.id.create_rl_result_contain);
        resultBackground = findViewById(R.id.create_iv_result_bg);
        resultBottomBackground = findViewById(R.id.create_iv_result_bottom_bg);
        scrollView = findViewById(R.id.create_sv_contain);


        titleText.setText(R.string.e_mail);
        logoImage.setImageResource(R.drawable.ic_create_e_mail);
        logoText.setText(R.string.e_mail);
        oneLayout.setVisibility(View.VISIBLE);
        // The email variation of text input gives a keyboard suited to typing addresses.
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        oneIntro.setText(R.string.email_address);
        threeLayout.setVisibility(View.VISIBLE);
        threeIntro.setText(R.string.subject_colon);
        subjectEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);//设置为标题的格式
        boxLayout.setVisibility(View.VISIBLE);
        boxIntro.setText(R.string.content_colon);
        // Counter 0 shows a banner and stores 1; 1 shows a native ad and stores 0. The key is
        // shared with the contacts screen, so the two alternate together.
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

        QrUtils.attachLayoutListener(containerLayout,adFrame);
        // The address field takes focus and the keyboard opens when the screen appears.
        QrUtils.focusAndShowKeyboard(emailEdit,this);
        // FieldTextWatcher keeps the counter view under the body in step with the body's text.
        bodyEdit.addTextChangedListener(new FieldTextWatcher(boxNumber,3));
        QrUtils.bindClearButton(bodyEdit,clearBoxButton);
        if (bodyEdit != null) {
            bodyEdit.setOnTouchListener(new ClearButtonTouchListener(bodyEdit));
        }
    }


    /**
     * Handles only the back and create buttons; no other views get this listener in onCreate.
     */
    @Override
    public void onClick(View view) {
        // 判断传递的数据,有空则 toast 提示

        if (view.getId() == R.id.create_iv_back) {
            finish();
        } else if (view.getId() == R.id.create_iv_create) {

            EditText editContentOne = emailEdit;
            EditText editContentTwo = subjectEdit;
            EditText editContentThree = bodyEdit;
            // A null getText and an empty trimmed address both give the same toast, and nothing is
            // saved.
            if (editContentOne.getText() == null) {
                FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_e_mail_null, getApplicationContext(), Toast.LENGTH_SHORT);
            } else {
                String one = FormUtils.getTrimmedText(editContentOne);
                String two = "";
                String three = "";
                if (TextUtils.isEmpty(one)) {
                    FormUtils.showToast(getResources(), com.qr.barcode.scannerlibrary.R.string.create_e_mail_null, getApplicationContext(), Toast.LENGTH_SHORT);
                } else {

                    // Subject and body are optional. isEmpty is also true for null, so a null from
                    // getTrimmedText becomes "" and string concatenation never writes "null".
                    if (editContentTwo.getText() != null) {
                        two = FormUtils.getTrimmedText(editContentTwo);
                        if (TextUtils.isEmpty(two)) {
                            two = "";
                        }
                    }

                    if (editContentThree.getText() != null) {
                        three = FormUtils.getTrimmedText(editContentThree);
                        if (TextUtils.isEmpty(three)) {
                            three = "";
                        }
                    }

                    Class<?> clazz = CreateGenerateQrCodeActivity.class;
                    // Order is address, subject, body, each after its resource prefix and closed
                    // by ";", plus one more ";", so the payload ends in ";;". An empty subject
                    // still writes its prefix followed by ";".
                    String formattedString = getString(com.qr.barcode.scannerlibrary.R.string.email_msg_qr_code_format) + one + ";" +
                            getString(com.qr.barcode.scannerlibrary.R.string.email_sub_qr_code_format) + two + ";" +
                            getString(com.qr.barcode.scannerlibrary.R.string.email_body_qr_code_format) + three + ";" +
                            ";";
                    // The code type is the fixed string "E_mail"; the address goes along as the
                    // second text argument.
                    QrUtils.saveGeneratedAndOpen(this, this, formattedString, "E_mail", one, clazz);
                }

            }
        }
    }




}
