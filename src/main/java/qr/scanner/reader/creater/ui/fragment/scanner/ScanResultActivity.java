/*
 * Shows one saved scan record and the actions that fit its type. onCreate loads the record from
 * the scan history: for id 0 it uses the first listed entry, and for any other id it queries that
 * row. It then fills the header, format, type, time, description and stored image, and sets up to
 * three action buttons by record type. showParsedResult splits contact, Wi-Fi, SMS, e-mail and
 * phone content into labelled rows and keeps the pieces in fields, along with resultText, which
 * copy, share and search use. onClick picks each action by comparing the button's stored label
 * with localized strings. Call and contact actions check runtime permissions first, and
 * onRequestPermissionsResult reruns them once granted or opens app settings.
 */
package qr.scanner.reader.creater.ui.fragment.scanner;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ads.AdsHelperProvider;

import com.qr.barcode.scannerlibrary.ui.activity.ShowImageActivity;

import dialog.ConfirmDialog;

import androidx.core.app.ActivityCompat;
import gift.GiftAdUtils;

import listener.PermissionDialogListener;

import app.history.ScanHistoryDatabase;
import app.history.ScanHistoryItem;

import androidx.core.content.ContextCompat;

import app.listener.PopupMenuListener;
import record.ContactsDenyListener;
import tasks.ResetCopyRunnable;

import java.io.File;


import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;


import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

/**
 * Extends BaseManagerActivity, which supplies prefs, loadBanner, loadNativeAd and
 * setupResultLayoutListener as used below. Implements View.OnClickListener so that a single
 * onClick serves every tappable view on the screen.
 */
public class ScanResultActivity extends BaseManagerActivity implements View.OnClickListener {
    /**
     * View references are looked up once in onCreate. The function layouts are the tappable action
     * buttons, and each ImageView and TextView pair shows one action's icon and text.
     */
    public RelativeLayout resultLayout;
    public RelativeLayout resultContainer;
    public ImageView resultBgImage;
    public ImageView resultBottomBgImage;
    public ImageView logoImage;
    public TextView logoTypeText;
    public TextView descText;
    public ImageView functionOneImage;
    public TextView functionOneText;
    public ImageView functionTwoImage;
    public TextView functionTwoText;
    public ImageView functionThreeImage;
    public TextView functionThreeText;
    public TextView formatText;
    public TextView formatDataText;
    public ImageView saveBitmapImage;
    public TextView typeText;
    public TextView typeDataText;
    public TextView timeText;
    public TextView timeDataText;
    public TextView commonResultText;
    public ImageView backImage;
    public ImageView moreImage;
    public TextView copyText;
    public LinearLayout functionOneLayout;
    public LinearLayout functionTwoLayout;
    public LinearLayout functionThreeLayout;

    /**
     * History record shown on this screen, set in onCreate from either the history list or a
     * database row. Its type, content, format, time, description and image path feed every section
     * of the screen.
     */
    public ScanHistoryItem scanRecord;

    /**
     * Bitmap that saveQrImage writes to the gallery. The storage branch of
     * onRequestPermissionsResult saves only when it is non-null, and onDestroy recycles it.
     */
    public Bitmap qrBitmap;

    /**
     * Id value that makes onCreate take the first entry of the history list instead of querying by
     * id. It is also the fallback when the intent carries no "id" extra.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * Record type string, matched against literals such as "Contacts", "Wi-Fi" and "E_mail" in
     * every switch. Any value outside those lists falls to the default cases.
     */
    public String scanType;

    /**
     * Plain text form of the result, used by copy, share and search. For structured types it is
     * rebuilt from the parsed fields as label and value lines. Otherwise it is the raw scanned
     * content.
     */
    public String resultText;
    /**
     * Text of each action button as set in onCreate. onClick compares these with localized strings
     * to decide what a tap does, so they must equal the resource strings exactly.
     * functionThreeLabel stays null for types that have no third button.
     */
    public String functionOneLabel;
    public String functionTwoLabel;
    public String functionThreeLabel;

    /**
     * Parsed pieces of the scanned content, filled by showParsedResult and read by the action
     * methods. Each stays null when the type or the content does not supply it.
     */
    public String name;
    public String phone;
    public String mobile;
    public String thirdPhone;
    public String primaryEmail;
    public String secondaryEmail;
    public String address1;
    public String address2;
    public String jobTitle;
    public String note;
    public String organization;
    public String birthday;

    /**
     * Newline-joined display forms of the phone, e-mail and address values. For example, phone
     * "111" and work phone "222" give allPhones "111\n222".
     */
    public String allPhones;
    public String allEmails;
    public String fullAddress;

    /**
     * Wi-Fi, SMS and e-mail pieces. content holds the SMS or e-mail body, and for unstructured
     * types it holds the raw scanned text instead.
     */
    public String networkName;
    public String securityType;
    public String password;
    public String content;
    public String subject;

    /**
     * Gift promotion views, looked up only when the promotion is shown. Otherwise giftView stays
     * null, and onDestroy checks for that before releasing it.
     */
    public GiftSwitchView giftView;
    public FrameLayout giftAdLayout;
    /**
     * Per-permission flags read in onRequestPermissionsResult. A Denied flag is set by a denial
     * that still allows a rationale, and it is cleared by the next denial without one and by every
     * onResume. A true NeverAsk flag stops app settings from opening.
     */
    public boolean contactsPermissionDenied;
    public boolean contactsNeverAsk;
    public boolean callPermissionDenied;
    public boolean callPermissionNeverAsk;
    public boolean storagePermissionDenied;
    public boolean storageNeverAsk;

    /**
     * The order of steps: views are bound, the record is loaded, the ad kind is chosen, the parsed
     * result and action buttons are set up, the info rows and image are filled, and click
     * listeners are attached last. That order means taps always find the labels and parsed fields
     * already in place.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        resultLayout = findViewById(R.id.scan_result_rl_result);
        resultContainer = findViewById(R.id.scan_result_rl_result_contain);
        resultBgImage = findViewById(R.id.scan_result_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.scan_result_iv_result_bottom_bg);
        logoImage = findViewById(R.id.scan_result_iv_logo);
        logoTypeText = findViewById(R.id.scan_result_tv_logo_type);
        descText = findViewById(R.id.scan_result_tv_des);
        saveBitmapImage = findViewById(R.id.scan_result_iv_save_bitmap);
        functionOneImage = findViewById(R.id.scan_result_iv_function_one);
        functionOneText = findViewById(R.id.scan_result_tv_function_one);
        functionTwoImage = findViewById(R.id.scan_result_iv_function_two);
        functionTwoText = findViewById(R.id.scan_result_tv_function_two);
        functionThreeImage = findViewById(R.id.scan_result_iv_function_three);
        functionThreeText = findViewById(R.id.scan_result_tv_function_three);
        formatDataText = findViewById(R.id.scan_result_tv_format_data);
        formatText = findViewById(R.id.scan_result_tv_format);
        typeText = findViewById(R.id.scan_result_tv_type);
        typeDataText = findViewById(R.id.scan_result_tv_type_data);
        timeDataText = findViewById(R.id.scan_result_tv_time_data);
        timeText = findViewById(R.id.scan_result_tv_time);
        commonResultText = findViewById(R.id.scan_result_tv_scan_result_common);
        backImage = findViewById(R.id.scan_result_iv_back);
        moreImage = findViewById(R.id.scan_result_iv_more);
        copyText = findViewById(R.id.scan_result_tv_copy);
        functionOneLayout = findViewById(R.id.scan_result_ll_function_one);
        functionTwoLayout = findViewById(R.id.scan_result_ll_function_two);
        functionThreeLayout = findViewById(R.id.scan_result_ll_function_three);

        Intent intent = getIntent();
        int id = intent.getIntExtra("id", DEFAULT_ID);

        if (id == DEFAULT_ID) {
            // For the default id the record is the element at index 0 of the list returned by
            // getHistory, cast to ScanHistoryItem, and no query is made. An intent without an "id"
            // extra also takes this path.
            scanRecord = (ScanHistoryItem) ScanHistoryDatabase.getInstance(this).getHistory().get(id);
        } else {
            ScanHistoryDatabase historyDatabase = ScanHistoryDatabase.getInstance(this);
            ScanHistoryItem item = new ScanHistoryItem();
            String[] args = {String.valueOf(id)};
            // Any other id is looked up with a parameterised query on the scanHistory table,
            // through the SQLiteDatabase held in target. The id is bound as a string argument
            // rather than placed into the SQL text.
            Cursor cursor = ((SQLiteDatabase) historyDatabase.target).rawQuery("select * from scanHistory where id=?", args);
            // Only the first matching row is read, each column by name. The "text" column maps to
            // content and "des" to description. If no row matches, the item keeps the values it
            // was constructed with.
            if (cursor.moveToFirst()) {
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.content = cursor.getString(cursor.getColumnIndex("text"));
                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.path = cursor.getString(cursor.getColumnIndex("path"));
                item.format = cursor.getString(cursor.getColumnIndex("format"));
                item.type = cursor.getString(cursor.getColumnIndex("type"));
                item.description = cursor.getString(cursor.getColumnIndex("des"));
                item.collect = cursor.getInt(cursor.getColumnIndex("collect"));
            }
            // The cursor is closed before the item is used, whether or not a row was found.
            cursor.close();
            scanRecord = item;
        }
        // Cached once. Every later switch and the parser read this copy rather than the record.
        scanType = scanRecord.type;

        if (MarketUtils.isAppInstalled(this, "com.android.vending") && !GiftAdUtils.isPromotionDisabled()) {

            // 初始化礼物推荐
            giftView = findViewById(R.id.iv_gift_cover);
            // This block runs only when the package com.android.vending is installed and
            // GiftAdUtils does not report the promotion as disabled.
            giftAdLayout = findViewById(R.id.fl_gift_ad);
            giftAdLayout.setVisibility(View.VISIBLE);
            GiftAdUtils.showGiftSwitch(this, giftView);
        }

        // A counter in prefs alternates the ad kind between openings. A stored 0 is raised to 1
        // and loadBanner runs. The next opening finds 1, resets it to 0 and runs loadNativeAd.
        // Both writes use apply, so they are saved asynchronously.
        int showNumber = prefs.getInt("show_banner_number", 0);
        if (showNumber == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();

        } else {
            prefs.edit().putInt("show_banner_number", ++showNumber).apply();
            loadBanner();

        }

        // Passes null for the fourth view argument.
        setupResultLayoutListener(resultContainer, resultLayout, resultBgImage,
                null,  resultBottomBgImage);
        QrUtils.setCreateTypeIcon(scanType, logoImage);
        // Runs before the action buttons are configured. It fills the parsed fields and resultText
        // that the buttons later act on, and shows either the labelled rows or the single common
        // text view.
        showParsedResult();
        // Chooses the action buttons by type. Each case sets both the visible text and the
        // matching label field, because onClick dispatches on the label. Only Contacts, MyCard and
        // E_mail show a third button and register its listener. Types with no case here, for
        // example URL or Product, get search and share.
        switch (scanType) {
            case "Contacts":
            case "MyCard":
                functionOneImage.setImageResource(R.drawable.ic_function_contacts);
                functionOneText.setText(R.string.add_to_contacts);
                functionTwoImage.setImageResource(R.drawable.ic_function_tel);
                functionTwoText.setText(R.string.call);
                functionThreeLayout.setVisibility(View.VISIBLE);
                functionThreeImage.setImageResource(R.drawable.ic_function_e_mail);
                functionThreeText.setText(R.string.send_email);
                functionOneLabel = getString(R.string.add_to_contacts);
                functionTwoLabel = getString(R.string.call);
                functionThreeLabel = getString(R.string.send_email);

                functionThreeLayout.setOnClickListener(this);
                break;
            case "Wi-Fi":
                functionOneImage.setImageResource(R.drawable.ic_function_wi_fi);
                functionOneText.setText(R.string.connect_to_network);
                functionTwoImage.setImageResource(R.drawable.ic_share);
                functionTwoText.setText(R.string.share);
                functionOneLabel = getString(R.string.connect_to_network);
                functionTwoLabel = getString(R.string.share);
                break;
            case "E_mail":
                functionOneImage.setImageResource(R.drawable.ic_function_e_mail);
                functionOneText.setText(R.string.send_email);
                functionTwoImage.setImageResource(R.drawable.ic_function_contacts);
                functionTwoText.setText(R.string.add_to_contacts);
                functionThreeLayout.setVisibility(View.VISIBLE);
                functionThreeImage.setImageResource(R.drawable.ic_share);
                functionThreeText.setText(R.string.share);
                functionOneLabel = getString(R.string.send_email);
                functionTwoLabel = getString(R.string.add_to_contacts);
                functionThreeLabel = getString(R.string.share);
                functionThreeLayout.setOnClickListener(this);
                break;
            case "SMS":
                functionOneImage.setImageResource(R.drawable.ic_function_sms);
                functionOneText.setText(R.string.send_sms);
                functionTwoImage.setImageResource(R.drawable.ic_function_mms);
                functionTwoText.setText(R.string.send_mms);
                functionOneLabel = getString(R.string.send_sms);
                functionTwoLabel = getString(R.string.send_mms);
                break;
            case "Tel":
                functionOneImage.setImageResource(R.drawable.ic_function_tel);
                functionOneText.setText(R.string.call);
                functionTwoImage.setImageResource(R.drawable.ic_function_contacts);
                functionTwoText.setText(R.string.add_to_contacts);
                functionOneLabel = getString(R.string.call);
                functionTwoLabel = getString(R.string.add_to_contacts);
                break;
            case "Text":
                functionOneImage.setImageResource(R.drawable.ic_function_sms);
                functionOneText.setText(R.string.send_sms);
                functionTwoImage.setImageResource(R.drawable.ic_function_e_mail);
                functionTwoText.setText(R.string.send_email);
                functionOneLabel = getString(R.string.send_sms);
                functionTwoLabel = getString(R.string.send_email);
                break;
            default:
                functionOneImage.setImageResource(R.drawable.ic_search);
                functionOneText.setText(R.string.search);
                functionTwoImage.setImageResource(R.drawable.ic_share);
                functionTwoText.setText(R.string.share);
                functionOneLabel = getString(R.string.search);
                functionTwoLabel = getString(R.string.share);
                break;
        }
        //格式：：
        String formatStr = getString(R.string.scan_result_format) + ":";
        // The format label gets a colon appended, and the value is the record's stored format
        // string.
        formatText.setText(formatStr);
        formatDataText.setText(scanRecord.format);
        //码型类型：：
        String typeTempStr = getString(R.string.scan_result_type);
        // Both the ASCII colon and the full-width colon U+FF1A are stripped, then one ASCII colon
        // is appended. So a resource ending in either kind of colon, or in none, ends with exactly
        // one ASCII colon.
        typeTempStr = typeTempStr.replace(":", "").replace("\uff1a", "");
        String typeStr = typeTempStr + ":";
        typeText.setText(typeStr);
        // Maps the type to a localized display name from the scanner library resources. "Text" and
        // any type not listed here show the generic text label.
        switch (scanType) {
            case "MyCard":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.my_card);
                break;
            case "Contacts":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.contacts);
                break;
            case "Tel":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.tel);
                break;
            case "E_mail":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.e_mail);
                break;
            case "SMS":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.sms);
                break;
            case "Wi-Fi":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.wifi);
                break;
            case "URL":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.url);
                break;
            case "WhatsApp":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.whatsapp);
                break;
            case "Facebook":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.facebook);
                break;
            case "Youtube":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.youtube);
                break;
            case "Instagram":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.instagram);
                break;
            case "Twitter":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.twitter);
                break;
            case "Paypal":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.paypal);
                break;
            case "Product":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.product);
                break;
            case "Website":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.website);
                break;
            case "Clipboard":
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.clipboard);
                break;
            default:
                typeDataText.setText(com.qr.barcode.scannerlibrary.R.string.text);
                break;
        }


        //时间：：
        String timeStr = getString(R.string.scan_result_time) + ":";
        // The stored time string is shown as is, without reformatting.
        timeText.setText(timeStr);
        timeDataText.setText(scanRecord.time);
        //类型logo下面的字
        String logoTypeStr = ContactsPicker.localizeTitle(this, scanType);
        // Text under the type logo, localized from scanType by ContactsPicker.
        logoTypeText.setText(logoTypeStr);
        //描述
        descText.setText(scanRecord.description);
        // The stored image is decoded twice: first only for its size, then at a reduced scale
        // chosen from that size and the screen size.
        String sfilepath = scanRecord.path;
        //通过尺寸压缩图片资源
        BitmapFactory.Options opts = new BitmapFactory.Options();//获取到这个图片的原始宽度和高度
        opts.inJustDecodeBounds = true;//为true的时候不会真正加载图片，而是得到图片的宽高信息。
        //采样率
        BitmapFactory.decodeFile(sfilepath, opts);
        // If the file is missing or is not an image, the bounds pass reports no usable size.
        // Neither side then exceeds the screen, the sample size stays 1, and the full decode below
        // returns null.
        int picWidth = opts.outWidth;
        int picHeight = opts.outHeight;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen size in pixels of the default display, used only as the target for downsampling.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
//压缩图片
        opts.inSampleSize = 1;
        // The longer side of the image is compared with the same side of the screen, and the
        // integer quotient becomes the sample size passed to the decoder. Example: a 4000 by 3000
        // image on a 1080-pixel-wide screen gives 4000 / 1080 = 3. A 1000 by 2500 image on a
        // 2340-pixel-high screen gives 2500 / 2340 = 1. An image that fits the screen keeps sample
        // size 1.
        if (picWidth > picHeight) {
            if (picWidth > screenWidth) opts.inSampleSize = picWidth / screenWidth;
        } else {
            if (picHeight > screenHeight) opts.inSampleSize = picHeight / screenHeight;
        }
//这次再真正地生成一个有像素的，经过缩放了的bitmap
        opts.inJustDecodeBounds = false;
        // Second decode with the same options. inJustDecodeBounds must now be false, or no pixels
        // would be produced.
        Bitmap bitmap = BitmapFactory.decodeFile(sfilepath, opts);
        // A null result, from a missing, unreadable or null path, shows the placeholder drawable
        // instead.
        if (bitmap != null) {
            saveBitmapImage.setImageBitmap(bitmap);
        } else {
            saveBitmapImage.setImageResource(R.drawable.ic_scan_result_defult_save_bitmap);
        }


        // Listeners are attached only after labels and parsed fields are set. The third function
        // layout is not registered here; the type switch above registers it for the three types
        // that use it.
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        copyText.setOnClickListener(this);
        functionOneLayout.setOnClickListener(this);
        functionTwoLayout.setOnClickListener(this);
        saveBitmapImage.setOnClickListener(this);
    }

    /**
     * Splits structured results into up to seven labelled rows, each made visible only when it
     * gets a value, and stores the parsed parts in fields for the action buttons. The same values
     * are joined into resultText as one line per label. Any other type shows the raw content in a
     * single text view.
     */
    public final void showParsedResult() {
        // Only these six types go through BarcodeLabels. Everything else, including URL and Text,
        // takes the else branch.
        if (scanType.equals("Wi-Fi") || scanType.equals("Contacts") ||
                scanType.equals("Tel") || scanType.equals("E_mail") ||
                scanType.equals("SMS") || scanType.equals("MyCard")) {
            // Any exception thrown while parsing or filling rows is caught and printed. Rows and
            // fields set before the exception stay as they are, and the rest keep their previous
            // values.
            try {

                // labels holds the parsed parts of scanRecord.content for the given type. Every
                // getter and field read below comes from it.
                BarcodeLabels labels = new BarcodeLabels();
                labels.parseContent(this, scanType, scanRecord.content);
                LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, sixthLayout, seventhLayout;
                TextView firstAttributeText, secondAttributeText, thirdAttributeText, fourthAttributeText, fifthAttributeText, sixthAttributeText, seventhAttributeText;
                TextView firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText;

                // The seven rows are generic slots, and which piece lands in which row depends on
                // the type. For example, birthday is row four for MyCard but row seven for
                // Contacts.
                firstLayout = findViewById(R.id.scan_result_ll_result_one);
                secondLayout = findViewById(R.id.scan_result_ll_result_two);
                thirdLayout = findViewById(R.id.scan_result_ll_result_three);
                fourthLayout = findViewById(R.id.scan_result_ll_result_four);
                fifthLayout = findViewById(R.id.scan_result_ll_result_five);
                sixthLayout = findViewById(R.id.scan_result_ll_result_six);
                seventhLayout = findViewById(R.id.scan_result_ll_result_seven);

                firstAttributeText = findViewById(R.id.tv_result_attribute_one);
                secondAttributeText = findViewById(R.id.tv_result_attribute_two);
                thirdAttributeText = findViewById(R.id.tv_result_attribute_three);
                fourthAttributeText = findViewById(R.id.tv_result_attribute_four);
                fifthAttributeText = findViewById(R.id.tv_result_attribute_five);
                sixthAttributeText = findViewById(R.id.tv_result_attribute_six);
                seventhAttributeText = findViewById(R.id.tv_result_attribute_seven);

                firstText = findViewById(R.id.tv_result_one);
                secondText = findViewById(R.id.tv_result_two);
                thirdText = findViewById(R.id.tv_result_three);
                fourthText = findViewById(R.id.tv_result_four);
                fifthText = findViewById(R.id.tv_result_five);
                sixthText = findViewById(R.id.tv_result_six);
                seventhText = findViewById(R.id.tv_result_seven);


                switch (scanType) {
                    case "MyCard":
                        firstLayout.setVisibility(View.VISIBLE);
                        firstAttributeText.setText(R.string.name_colon);
                        name = labels.name;
                        firstText.setText(name);
                        secondLayout.setVisibility(View.VISIBLE);
                        secondAttributeText.setText(R.string.tel_colon);
                        // Phones are collected in the order phone, work phone, fax. When phone is
                        // missing, the work phone starts the list. Example: phone "111", no work
                        // phone and fax "333" give allPhones "111\n333", with mobile null and
                        // thirdPhone "333".
                        if (labels.phone != null) {
                            phone = labels.phone;
                            allPhones = phone;
                            if (labels.getWorkPhone() != null) {
                                mobile = labels.getWorkPhone();
                                allPhones += '\n' + mobile;
                            }
                            if (labels.getFax() != null) {
                                thirdPhone = labels.getFax();
                                allPhones += '\n' + thirdPhone;
                            }
                        } else {
                            mobile = labels.getWorkPhone();
                            allPhones = mobile;
                            if (labels.getFax() != null) {
                                thirdPhone = labels.getFax();
                                allPhones += '\n' + thirdPhone;
                            }
                        }
                        secondText.setText(allPhones);
                        String emailStr = "";
                        // The e-mail row appears if either address is non-empty. getEmail goes to
                        // primaryEmail and is listed first, and the work address goes to
                        // secondaryEmail. With only a work address, allEmails is just that
                        // address.
                        if (labels.getWorkEmail() != null && !TextUtils.isEmpty(labels.getWorkEmail()) || labels.getEmail() != null && !TextUtils.isEmpty(labels.getEmail())) {
                            thirdLayout.setVisibility(View.VISIBLE);
                            thirdAttributeText.setText(R.string.e_mail_colon);
                            if (labels.getEmail() != null) {
                                primaryEmail = labels.getEmail();
                                allEmails = primaryEmail;
                                if (labels.getWorkEmail() != null) {
                                    secondaryEmail = labels.getWorkEmail();
                                    allEmails += '\n' + secondaryEmail;
                                }
                            } else {
                                secondaryEmail = labels.getWorkEmail();
                                allEmails = secondaryEmail;
                            }
                            thirdText.setText(allEmails);
                            // Optional sections are prebuilt as label, value and newline strings,
                            // and stay empty when absent. So resultText below contains only the
                            // lines that were shown.
                            emailStr = getString(R.string.e_mail_colon) + allEmails + '\n';
                        }
                        String noteStr = "";
                        if (labels.note != null && !TextUtils.isEmpty(labels.note)) {
                            seventhLayout.setVisibility(View.VISIBLE);
                            seventhAttributeText.setText(R.string.note_colon);
                            note = labels.note;
                            seventhText.setText(note);
                            noteStr = getString(R.string.note_colon) + note + '\n';
                        }
                        String addressStr = "";
                        // Unlike e-mail, the work address comes first here. address2 holds the
                        // work address and address1 the home one, so work "A" and home "B" give
                        // fullAddress "A\nB".
                        if (labels.getHomeAddress() != null && !TextUtils.isEmpty(labels.getHomeAddress()) || labels.getWorkAddress() != null && !TextUtils.isEmpty(labels.getWorkAddress())) {
                            fifthLayout.setVisibility(View.VISIBLE);
                            fifthAttributeText.setText(R.string.address_colon);
                            if (labels.getWorkAddress() != null) {
                                address2 = labels.getWorkAddress();
                                fullAddress = address2;
                                if (labels.getHomeAddress() != null) {
                                    address1 = labels.getHomeAddress();
                                    fullAddress += '\n' + address1;
                                }
                            } else {
                                address1 = labels.getHomeAddress();
                                fullAddress = address1;
                            }
                            fifthText.setText(fullAddress);
                            addressStr = getString(R.string.address_colon) + fullAddress + '\n';
                        }
                        String orgStr = "";
                        if (labels.getOrganization() != null && !TextUtils.isEmpty(labels.getOrganization())) {
                            sixthLayout.setVisibility(View.VISIBLE);
                            sixthAttributeText.setText(R.string.org_colon);
                            organization = labels.getOrganization();
                            sixthText.setText(organization);
                            orgStr = getString(R.string.org_colon) + organization + '\n';
                        }
                        String birthdayStr = "";
                        if (labels.getBirthday() != null && !TextUtils.isEmpty(labels.getBirthday())) {
                            fourthLayout.setVisibility(View.VISIBLE);
                            fourthAttributeText.setText(R.string.birthday_colon);
                            birthday = labels.getBirthday();
                            fourthText.setText(birthday);
                            birthdayStr = getString(R.string.birthday_colon) + birthday + '\n';
                        }

                        // The name and phone lines are always included. The optional lines follow
                        // in the order e-mail, address, note, organization, birthday, which
                        // differs from the row order on screen.
                        resultText = getString(R.string.name_colon) + name + '\n'
                                + getString(R.string.tel_colon) + allPhones + '\n'
                                + emailStr + addressStr + noteStr + orgStr + birthdayStr;
                        break;
                    // Same phone, e-mail and address handling as MyCard, but with a job title in
                    // row four, no note row, and birthday moved to row seven.
                    case "Contacts":
                        firstLayout.setVisibility(View.VISIBLE);
                        firstAttributeText.setText(R.string.name_colon);
                        name = labels.name;
                        firstText.setText(name);
                        secondLayout.setVisibility(View.VISIBLE);
                        secondAttributeText.setText(R.string.tel_colon);
                        if (labels.phone != null) {
                            phone = labels.phone;
                            allPhones = phone;
                            if (labels.getWorkPhone() != null) {
                                mobile = labels.getWorkPhone();
                                allPhones += '\n' + mobile;
                            }
                            if (labels.getFax() != null) {
                                thirdPhone = labels.getFax();
                                allPhones += '\n' + thirdPhone;
                            }
                        } else {
                            mobile = labels.getWorkPhone();
                            allPhones = mobile;
                            if (labels.getFax() != null) {
                                thirdPhone = labels.getFax();
                                allPhones += '\n' + thirdPhone;
                            }
                        }
                        secondText.setText(allPhones);
                        String contactsEmailStr = "";
                        if (labels.getEmail() != null && !TextUtils.isEmpty(labels.getEmail()) || labels.getWorkEmail() != null && !TextUtils.isEmpty(labels.getWorkEmail())) {
                            thirdLayout.setVisibility(View.VISIBLE);
                            thirdAttributeText.setText(R.string.e_mail_colon);
                            if (labels.getEmail() != null) {
                                primaryEmail = labels.getEmail();
                                allEmails = primaryEmail;
                                if (labels.getWorkEmail() != null) {
                                    secondaryEmail = labels.getWorkEmail();
                                    allEmails += '\n' + secondaryEmail;
                                }
                            } else {
                                secondaryEmail = labels.getWorkEmail();
                                allEmails = secondaryEmail;
                            }
                            thirdText.setText(allEmails);
                            contactsEmailStr = getString(R.string.e_mail_colon) + allEmails + '\n';
                        }
                        String jobTitleStr = "";
                        if (labels.title != null && !TextUtils.isEmpty(labels.title)) {
                            fourthLayout.setVisibility(View.VISIBLE);
                            fourthAttributeText.setText(R.string.jod_title_colon);
                            jobTitle = labels.title;
                            fourthText.setText(jobTitle);
                            jobTitleStr = getString(R.string.jod_title_colon) + jobTitle + '\n';
                        }
                        String contactsAddressStr = "";
                        if (labels.getHomeAddress() != null && !TextUtils.isEmpty(labels.getHomeAddress()) || labels.getWorkAddress() != null && !TextUtils.isEmpty(labels.getWorkAddress())) {
                            fifthLayout.setVisibility(View.VISIBLE);
                            fifthAttributeText.setText(R.string.address_colon);
                            if (labels.getWorkAddress() != null) {
                                address2 = labels.getWorkAddress();
                                fullAddress = address2;
                                if (labels.getHomeAddress() != null) {
                                    address1 = labels.getHomeAddress();
                                    fullAddress += '\n' + address1;
                                }
                            } else {
                                address1 = labels.getHomeAddress();
                                fullAddress = address1;
                            }
                            fifthText.setText(fullAddress);
                            contactsAddressStr = getString(R.string.address_colon) + fullAddress + '\n';
                        }
                        String contactsOrgStr = "";
                        if (labels.getOrganization() != null && !TextUtils.isEmpty(labels.getOrganization())) {
                            sixthLayout.setVisibility(View.VISIBLE);
                            sixthAttributeText.setText(R.string.org_colon);
                            organization = labels.getOrganization();
                            sixthText.setText(organization);
                            contactsOrgStr = getString(R.string.org_colon) + organization + '\n';
                        }
                        String contactsBirthdayStr = "";
                        if (labels.getBirthday() != null && !TextUtils.isEmpty(labels.getBirthday())) {
                            seventhLayout.setVisibility(View.VISIBLE);
                            seventhAttributeText.setText(R.string.birthday_colon);
                            birthday = labels.getBirthday();
                            seventhText.setText(birthday);
                            contactsBirthdayStr = getString(R.string.birthday_colon) + birthday + '\n';
                        }

                        // For Contacts the optional lines follow the order e-mail, job title,
                        // address, organization, birthday.
                        resultText = getString(R.string.name_colon) + name + '\n'
                                + getString(R.string.tel_colon) + allPhones + '\n'
                                + contactsEmailStr + jobTitleStr + contactsAddressStr + contactsOrgStr + contactsBirthdayStr;
                        break;
                    // All three Wi-Fi rows are always shown, even when a value is null.
                    // networkName and password are what the connect action uses.
                    case "Wi-Fi":
                        firstLayout.setVisibility(View.VISIBLE);
                        firstAttributeText.setText(R.string.network_name_colon);
                        networkName = labels.getWifiSsid();
                        firstText.setText(networkName);
                        secondLayout.setVisibility(View.VISIBLE);
                        secondAttributeText.setText(R.string.security_type_colon);
                        securityType = labels.wifiType;
                        secondText.setText(securityType);
                        thirdLayout.setVisibility(View.VISIBLE);
                        thirdAttributeText.setText(R.string.password_colon);
                        password = labels.wifiPassword;
                        thirdText.setText(password);
                        resultText = getString(R.string.network_name_colon) + networkName + '\n'
                                + getString(R.string.security_type_colon) + securityType + '\n'
                                + getString(R.string.password_colon) + password;
                        break;
                    // phone and content feed both the SMS and the MMS buttons. The content row is
                    // shown only when the message is non-empty.
                    case "SMS":
                        firstLayout.setVisibility(View.VISIBLE);
                        firstAttributeText.setText(R.string.tel_colon);
                        phone = labels.getSmsNumber();
                        firstText.setText(phone);
                        String contentStr = "";
                        if (labels.smsMessage != null && !TextUtils.isEmpty(labels.smsMessage)) {
                            secondLayout.setVisibility(View.VISIBLE);
                            secondAttributeText.setText(R.string.content_colon);
                            content = labels.smsMessage;
                            secondText.setText(content);
                            contentStr = getString(R.string.content_colon) + content;
                        }
                        resultText = getString(R.string.tel_colon) + phone + '\n'
                                + contentStr;
                        break;
                    // The recipient is stored in secondaryEmail, the field the send-email actions
                    // read. The subject goes to subject and the body to content.
                    case "E_mail":
                        firstLayout.setVisibility(View.VISIBLE);
                        firstAttributeText.setText(R.string.to_colon);
                        secondaryEmail = labels.getEmailTo();
                        firstText.setText(secondaryEmail);
                        String subjectStr = "";
                        if (labels.emailSubject != null && !TextUtils.isEmpty(labels.emailSubject)) {
                            secondLayout.setVisibility(View.VISIBLE);
                            secondAttributeText.setText(R.string.subject_colon);
                            subject = labels.emailSubject;
                            secondText.setText(subject);
                            subjectStr = getString(R.string.subject_colon) + subject + '\n';
                        }
                        String eMailContentStr = "";
                        if (labels.emailBody != null && !TextUtils.isEmpty(labels.emailBody)) {
                            thirdLayout.setVisibility(View.VISIBLE);
                            thirdAttributeText.setText(R.string.content_colon);
                            content = labels.emailBody;
                            thirdText.setText(content);
                            eMailContentStr = getString(R.string.content_colon) + content;
                        }
                        resultText = getString(R.string.to_colon) + secondaryEmail + '\n'
                                + subjectStr + eMailContentStr;
                        break;
                    // Tel shows only the parsed number in the common text view. resultText keeps
                    // the raw scanned content, so copy and share use the original text rather than
                    // just the number.
                    case "Tel":
                        commonResultText.setVisibility(View.VISIBLE);
                        commonResultText.setText(labels.telNumber);
                        phone = labels.telNumber;
                        resultText = scanRecord.content;
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unstructured types show the raw content, and content is set to it as well. So the
            // Text type's send-SMS and send-email buttons use the scanned text as the message
            // body.
            commonResultText.setVisibility(View.VISIBLE);
            commonResultText.setText(scanRecord.content);
            resultText = scanRecord.content;
            content = resultText;
        }
    }

    /**
     * Gate for the copy button. It becomes false as soon as a copy happens, and further taps are
     * ignored until it is set back to true.
     */
    public boolean copyEnabled = true;

    /**
     * One handler for every registered view, dispatching on view id. A function button is matched
     * by comparing its stored label with the current localized strings in a fixed order. The first
     * match wins, and a label that matches none does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan_result_iv_back) {
            finish();
        } else if (view.getId() == R.id.scan_result_iv_more) {
            // The overflow menu is anchored at the end of the more button. Item clicks go to a
            // PopupMenuListener built with this activity and the menu.
            PopupMenu popupMenu = new PopupMenu(ScanResultActivity.this, view, Gravity.END);
            popupMenu.getMenuInflater().inflate(R.menu.popup_item_more_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenuListener(ScanResultActivity.this, popupMenu));
            popupMenu.show();
        } else if (view.getId() == R.id.scan_result_tv_copy) {
            if (copyEnabled) {
                // Copies resultText, switches the button to its pressed look and disables further
                // copies. A ResetCopyRunnable given this activity is posted to run after 3000 ms,
                // on a Handler bound to the current thread's looper.
                QrUtils.copyToClipboard(this, resultText);
                copyText.setText(R.string.scan_result_copy_succeeded);
                copyText.setBackgroundResource(R.drawable.functional_button_pressed_bg_shape);
                copyText.setTextColor(getResources().getColor(R.color.white));
                copyEnabled = false;
                new Handler().postDelayed(new ResetCopyRunnable(this, 7), 3000);
            }
        } else if (view.getId() == R.id.scan_result_ll_function_one) {
            // Search passes resultText and the shared prefs to openUrl. Send SMS uses phone and
            // content from the parse, and connect uses networkName and password.
            if (functionOneLabel.equals(getString(R.string.search))) {
                QrUtils.openUrl(this, resultText, prefs);
            } else if (functionOneLabel.equals(getString(R.string.send_sms))) {
                QrUtils.sendSms(this, phone, content);
            } else if (functionOneLabel.equals(getString(R.string.connect_to_network))) {
                QrUtils.enableWifiAndConnect(this, getApplicationContext(), networkName, password);
            } else if (functionOneLabel.equals(getString(R.string.send_email))) {
                // send_email here reads only secondaryEmail, which for E_mail holds the recipient
                // parsed from the To field.
                QrUtils.sendEmail(this, secondaryEmail, subject, content);
            } else if (functionOneLabel.equals(getString(R.string.call))) {
                makeCall();
            } else if (functionOneLabel.equals(getString(R.string.add_to_contacts))) {
                addToContacts();
            }
        } else if (view.getId() == R.id.scan_result_ll_function_two) {
            // Share always shares resultText. send_mms calls the same sendSms helper as the first
            // button's send SMS.
            if (functionTwoLabel.equals(getString(R.string.share))) {
                QrUtils.shareText(this, resultText);
            } else if (functionTwoLabel.equals(getString(R.string.send_email))) {
                QrUtils.sendEmail(this, secondaryEmail, subject, content);
            } else if (functionTwoLabel.equals(getString(R.string.add_to_contacts))) {
                addToContacts();
            } else if (functionTwoLabel.equals(getString(R.string.call))) {
                makeCall();
            } else if (functionTwoLabel.equals(getString(R.string.send_mms))) {
                QrUtils.sendSms(this, phone, content);
            }
        } else if (view.getId() == R.id.scan_result_ll_function_three) {
            // Tries secondaryEmail, then primaryEmail, and shows the email_empty toast when both
            // are null or empty. For MyCard and Contacts this means the work address is preferred
            // over the general one.
            if (functionThreeLabel.equals(getString(R.string.send_email))) {
                if (secondaryEmail != null && !secondaryEmail.equals("")) {
                    QrUtils.sendEmail(this, secondaryEmail, subject, content);
                } else if (primaryEmail != null && !primaryEmail.equals("")) {
                    QrUtils.sendEmail(this, primaryEmail, subject, content);
                } else {
                    Toast.makeText(this, getString(R.string.email_empty), Toast.LENGTH_SHORT).show();
                }
            } else if (functionThreeLabel.equals(getString(R.string.share))) {
                QrUtils.shareText(this, resultText);
            }
        } else if (view.getId() == R.id.scan_result_iv_save_bitmap) {
            // 获取路径信息

            Intent intent = new Intent(this, ShowImageActivity.class);
            // Passes the record's image path as the "imagePath" extra and starts ShowImageActivity
            // through QrUtils.startWithAd.
            intent.putExtra("imagePath", scanRecord.path);
            QrUtils.startWithAd(this, intent);

        }
    }

    /**
     * Without CALL_PHONE, a ConfirmDialog explains the need and hands control to
     * PermissionDialogListener. With the permission, the first non-empty value of phone, mobile
     * and thirdPhone is dialled. When all three are empty, nothing happens.
     */
    public final void makeCall() {
        if (ContextCompat.checkSelfPermission(ScanResultActivity.this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            new ConfirmDialog(ScanResultActivity.this, R.style.AlertDialogTheme,
                    getString(R.string.call_permission), getString(R.string.call_permission_denied),
                    new PermissionDialogListener(ScanResultActivity.this, 7))
                    .show();
        } else {
            if (phone != null && !phone.equals("")) {
                QrUtils.dialNumber(ScanResultActivity.this, phone);
            } else if (mobile != null && !mobile.equals("")) {
                QrUtils.dialNumber(ScanResultActivity.this, mobile);
            } else if (thirdPhone != null && !thirdPhone.equals("")) {
                QrUtils.dialNumber(ScanResultActivity.this, thirdPhone);
            }
        }
    }

    /**
     * Checks READ_CONTACTS before inserting. Without it, a ConfirmDialog with ContactsDenyListener
     * is shown instead, and a later grant under request code 113 calls this method again.
     */
    public final void addToContacts() {
        if (ContextCompat.checkSelfPermission(ScanResultActivity.this, android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            new ConfirmDialog(ScanResultActivity.this, R.style.AlertDialogTheme,
                    getString(R.string.no_contact_permission), getString(R.string.no_contact_permission_deny),
                    new ContactsDenyListener(ScanResultActivity.this, 7))
                    .show();
        } else {
            // Passes every parsed field, null where the type did not supply one, in the order
            // secondaryEmail before primaryEmail and address1 before address2. For Tel only phone
            // is set, and for E_mail only secondaryEmail.
            QrUtils.insertContact(this, name, phone, mobile, thirdPhone, secondaryEmail, primaryEmail,
                    address1, address2, jobTitle, note, organization, birthday);
        }
    }

    /**
     * Recycles qrBitmap and drops the reference so its pixels can be freed. Then releases the gift
     * view if onCreate created it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
            System.gc();
        }

        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
    }

    /**
     * Handles three request codes, each tied by its branch to an action: 1 saves the image, 113
     * adds the contact and 115 places the call. In each branch the first denied entry ends
     * handling. If a rationale can still be shown, the branch's Denied flag is set. Otherwise app
     * settings open unless that flag or its NeverAsk flag is already set, and the Denied flag is
     * cleared. The action runs again only when nothing was denied.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a full grant for code 1, the image is saved only if both scanRecord and qrBitmap
        // exist. Otherwise the save-failed toast is shown.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        storagePermissionDenied = true;
                    } else {
                        if (!storagePermissionDenied && !storageNeverAsk) {
                            openAppSettings();
                        }
                        storagePermissionDenied = false;
                    }
                    return;
                }
            }

            // 权限已经获取，继续执行保存图片操作，避免用户取消操作或取消
            if (scanRecord != null && qrBitmap != null) {
                saveQrImage();
            } else {
                Toast.makeText(this, getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 113) {
            // An empty grantResults array skips the loop and is treated like a grant.
            // addToContacts then checks the permission again by itself.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        contactsPermissionDenied = true;
                    } else {
                        // Reached when a denial allows no rationale. Settings open only if no
                        // earlier rationale-allowing denial in this foreground period has set the
                        // flag.
                        if (!contactsPermissionDenied && !contactsNeverAsk) {
                            // 如果勾选了`再也不提示`，则跳转设置页引导用户。
                            openAppSettings();
                        }
                        contactsPermissionDenied = false;
                    }
                    return;
                }
            }

            // 权限已经获取，继续执行添加联系人的操作，避免用户取消操作或取消
            addToContacts();
        } else if (requestCode == 115) {
            // Mirrors the contacts branch. On a grant, makeCall runs again and rechecks CALL_PHONE
            // before dialling.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        callPermissionDenied = true;
                    } else {
                        if (!callPermissionDenied && !callPermissionNeverAsk) {
                            openAppSettings();
                        }
                        callPermissionDenied = false;
                    }
                    return;
                }
            }

            // 权限已经获取，继续执行拨打电话的操作，避免用户取消操作或取消
            makeCall();
        }
    }

    /**
     * Sets launchingExternalActivity on the shared AdsHelperProvider before leaving for the
     * settings screen built by QrUtils. A failure to start that screen is caught and only printed.
     */
    public final void openAppSettings() {
        Application application = getApplication();
        AdsHelperProvider.getInstance(application).launchingExternalActivity = true;
        Intent intent = QrUtils.createPermissionSettingsIntent(ScanResultActivity.this);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the three Denied flags each time the activity returns to the foreground, so each flag
     * covers only results received within one foreground period. The NeverAsk flags are left
     * unchanged.
     */
    @Override
    public final void onResume() {
        super.onResume();

        contactsPermissionDenied = false;
        callPermissionDenied = false;
        storagePermissionDenied = false;
    }

    /**
     * Saves qrBitmap under a name of the form type_n, where n is the first number whose jpg file
     * does not yet exist in the QrCode folder under external Pictures.
     * ContactsPicker.saveBitmapToGallery does the actual write with that name, and a toast reports
     * its boolean result.
     */
    public final void saveQrImage() {
        // 构建图片路径，保存到Pictures目录下的QrCode文件夹下
        String bitmapPath = new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator)
                .append(Environment.DIRECTORY_PICTURES).append(File.separator).append("QrCode").toString();

        File path, file;
        path = new File(bitmapPath);
        // The folder is created if missing. mkdir creates only the final directory level.
        if (!path.exists()) {
            path.mkdir();
        }
        String suffix = ".jpg";
        // Trace with Contacts_1.jpg and Contacts_2.jpg present. The first check finds Contacts_1,
        // so the loop rebuilds Contacts_1 and sets i to 2. It then builds Contacts_2 and sets i to
        // 3, then builds Contacts_3, which is free, so fileName ends as Contacts_3. With no files
        // present, the loop never runs and Contacts_1 is used.
        int i = 1;
        String fileName = scanType + "_" + i;
        file = new File(path, fileName + suffix);
        while (file.exists()) {
            fileName = scanType + "_" + i;
            file = new File(path, fileName + suffix);
            i++;
        }
        if (ContactsPicker.saveBitmapToGallery(this, qrBitmap, fileName)) {
            Toast.makeText(this, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
        }
    }
}
