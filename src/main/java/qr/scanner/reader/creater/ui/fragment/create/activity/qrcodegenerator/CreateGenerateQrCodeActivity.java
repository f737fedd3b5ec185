/*
 * Shows a QR code saved in the create history and lets the user print it, view its details, save a
 * copy or share the stored image. onCreate loads the history record named by the "id" intent extra
 * and fills historyItem, contentType, contentText and qrBitmap, which onClick and
 * showFileNameDialog read later. If the record has no generated content, onCreate tries an intent
 * extra and then decodes the stored image. Saving and calling can require runtime permissions.
 * Their results arrive in onRequestPermissionsResult, and onResume clears that method's denial
 * flags.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator;

import callback.FileNameCancelListener;
import callback.FileNameConfirmListener;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ads.AdsHelperProvider;

import db.CallPermissionDenyListener;
import db.CreateHistoryItem;

import androidx.core.app.ActivityCompat;

import gift.GiftAdUtils;

import record.ContactsDenyListener;

import androidx.print.PrintHelper;

import dialog.ConfirmDialog;
import app.ui.CreateDetailsDialog;

import androidx.core.content.ContextCompat;

import java.io.File;

import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

import com.google.zxing.Result;

import tasks.ResetCopyRunnable;

/**
 * One instance serves as the click listener for all seven tappable views, and onClick branches on
 * the view id.
 */
public class CreateGenerateQrCodeActivity extends BaseManagerActivity implements View.OnClickListener {
    public ImageView qrCodeImage, backButton, returnButton, printButton, detailsButton, logoImage;
    public TextView contentTextView, logoTypeText;
    public LinearLayout saveLayout, shareLayout;
    /**
     * Loaded in onCreate. Its qrCodePath is the image file that is shown, printed, shared and
     * decoded.
     */
    public CreateHistoryItem historyItem;
    public EditText fileNameEdit;
    public String savedFileUnused;
    public String contentText;
    public String contentType;
    /**
     * Decoded from historyItem.qrCodePath. It is null when that file cannot be decoded, and in
     * that case save and share only show a failure toast.
     */
    public Bitmap qrBitmap;
    /**
     * Each flag is set to true when a permission is denied while a rationale can still be shown. A
     * set flag stops the next denial from opening app settings. onResume clears the flags.
     */
    public boolean storagePermissionDenied;
    public boolean contactsPermissionDenied;
    public boolean callPermissionDenied;
    public boolean storageNeverAsk;
    public boolean contactsNeverAsk;
    public boolean callPermissionNeverAsk;
    public RelativeLayout resultLayout;
    public ImageView resultBackground;
    public ImageView resultBottomBackground;
    public RelativeLayout resultContainer;
    public GiftSwitchView giftCover;
    public FrameLayout giftAdContainer;
    /**
     * Created on the first details tap for the types that use it, reused after that, and dismissed
     * and cleared in onDestroy.
     */
    public CreateDetailsDialog detailsDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_generate_qr_code);

        qrCodeImage = findViewById(R.id.create_generate_iv_qr_code);
        backButton = findViewById(R.id.create_generate_iv_back);
        returnButton = findViewById(R.id.create_generate_iv_return);
        printButton = findViewById(R.id.create_generate_iv_print);
        detailsButton = findViewById(R.id.create_generate_iv_details);
        saveLayout = findViewById(R.id.create_generate_ll_save);
        shareLayout = findViewById(R.id.create_generate_ll_share);
        logoImage = findViewById(R.id.create_generate_iv_logo);
        logoTypeText = findViewById(R.id.create_generate_tv_logo_type);
        contentTextView = findViewById(R.id.create_generate_tv_content);
        resultLayout = findViewById(R.id.create_generate_rl_result);
        resultContainer = findViewById(R.id.create_generate_rl_result_contain);
        resultBackground = findViewById(R.id.create_generate_iv_result_bg);
        resultBottomBackground = findViewById(R.id.create_generate_iv_result_bottom_bg);

        // An id of 0, which is also the default when the extra is missing, takes element 0 of the
        // full history list. Any other id is looked up with a parameterised query.
        int historyId = getIntent().getIntExtra("id", 0);
        if (historyId == 0) {
            historyItem = (CreateHistoryItem) CallPermissionDenyListener.getInstance(this).getAll().get(historyId);
        } else {
            CallPermissionDenyListener db = CallPermissionDenyListener.getInstance(this);
            CreateHistoryItem item = new CreateHistoryItem();
            String[] selectionArgs = {String.valueOf(historyId)};
            Cursor cursor = ((SQLiteDatabase) db.database).rawQuery("select * from createHistory where id=?", selectionArgs);
            // When no row matches, the item keeps its default field values.
            if (cursor.moveToFirst()) {
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.content = cursor.getString(cursor.getColumnIndex("content"));
                item.type = cursor.getString(cursor.getColumnIndex("type"));
                item.qrCodePath = cursor.getString(cursor.getColumnIndex("generateQrCodePath"));
                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.description = cursor.getString(cursor.getColumnIndex("des"));
                item.collect = cursor.getInt(cursor.getColumnIndex("collect"));
                item.generateContent = cursor.getString(cursor.getColumnIndex("generateContent"));
            }
            cursor.close();
            historyItem = item;
        }

        contentType = historyItem.type;
        contentText = historyItem.content;

        // The gift promotion is wired up only when the Play Store package is installed and
        // promotion is not disabled. Otherwise giftCover stays null, which onDestroy checks for.
        if (MarketUtils.isAppInstalled(this, "com.android.vending") && !GiftAdUtils.isPromotionDisabled()) {
            giftCover = findViewById(R.id.iv_gift_cover);
            giftAdContainer = findViewById(R.id.fl_gift_ad);
            giftAdContainer.setVisibility(View.VISIBLE);
            GiftAdUtils.showGiftSwitch(this, giftCover);
        }

        // Alternates ad types across visits. A stored 0 loads a banner and stores 1. The next
        // visit reads 1, resets it to 0 and loads a native ad.
        int bannerShowCount = prefs.getInt("show_banner_number", 0);
        if (bannerShowCount == 1) {
            prefs.edit().putInt("show_banner_number", 0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", bannerShowCount + 1).apply();
            loadBanner();
        }

        setupResultLayoutListener(resultContainer, resultLayout, resultBackground, null, resultBottomBackground);

        contentTextView.setText(contentText);
        String logoName = ContactsPicker.localizeTitle(this, contentType);
        logoTypeText.setText(logoName);

        // BitmapFactory returns null for a missing or unreadable file, so the image view is left
        // empty.
        qrBitmap = BitmapFactory.decodeFile(historyItem.qrCodePath);
        qrCodeImage.setImageBitmap(qrBitmap);

        // Precedence is the stored record value first, then the "generated_content" intent extra,
        // then decoding the image.
        String generatedContent = historyItem.generateContent;
        if (TextUtils.isEmpty(generatedContent)) {
            generatedContent = getIntent().getStringExtra("generated_content");
        }

        if (TextUtils.isEmpty(generatedContent)) {
            // Fall back to decoding the saved QR code image
            String path = historyItem.qrCodePath;
            // Calls decodeBarcodeFile with 2, 4, 6 and 8 in turn and stops at the first non-null
            // result. If all four calls fail, generatedContent ends up null.
            Result scanResult = ContactsPicker.decodeBarcodeFile(2, path);

            if (scanResult != null) {
                generatedContent = scanResult.getText();
            } else {
                scanResult = ContactsPicker.decodeBarcodeFile(4, path);
                if (scanResult != null) {
                    generatedContent = scanResult.getText();
                } else {
                    scanResult = ContactsPicker.decodeBarcodeFile(6, path);
                    if (scanResult != null) {
                        generatedContent = scanResult.getText();
                    } else {
                        scanResult = ContactsPicker.decodeBarcodeFile(8, path);
                        if (scanResult != null) {
                            generatedContent = scanResult.getText();
                        } else {
                            generatedContent = null;
                        }
                    }
                }
            }
        }

        // The value is stored only on the in-memory item. Nothing here writes it back to the
        // database.
        historyItem.generateContent = generatedContent;
        if (!TextUtils.isEmpty(generatedContent)) {
            // No type needs extra handling here
            switch (contentType) {
                case "SMS":
                    break;
                case "Tel":
                    break;
                case "Wi-Fi":
                    break;
                case "Contacts":
                    break;
                case "MyCard":
                    break;
                case "E_mail":
                    break;
                case "Website":
                    break;
            }
        }

        QrUtils.attachLayoutListener(getWindow().getDecorView(), adFrame);
        QrUtils.setCreateTypeIcon(contentType, logoImage);

        backButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        contentTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_generate_iv_back) {
            finish();
        } else if (v.getId() == R.id.create_generate_iv_return) {
            // Starts MainActivity without finishing this activity, unlike the back button.
            startActivity(new Intent(this, MainActivity.class));
        } else if (v.getId() == R.id.create_generate_iv_print) {
            // SCALE_MODE_FIT scales the whole bitmap to fit the page, and the app name becomes the
            // print job name.
            PrintHelper bitmapSaver = new PrintHelper(this);
            bitmapSaver.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            bitmapSaver.printBitmap(getString(R.string.app_name), qrBitmap);
        } else if (v.getId() == R.id.create_generate_iv_details) {
            // The five structured types open the shared details dialog, Website opens the URL and
            // Tel dials. Any other type does nothing.
            switch (contentType) {
                case "MyCard":
                case "Contacts":
                case "SMS":
                case "Wi-Fi":
                case "E_mail":
                    if (detailsDialog == null) {
                        detailsDialog = new CreateDetailsDialog(this, this, contentType, contentText);
                        detailsDialog.hostActivity = this;
                    }
                    detailsDialog.show();
                    break;
                case "Website":
                    QrUtils.openUrl(this, contentText, prefs);
                    break;
                case "Tel":
                    int permission = ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE");
                    // 0 is PackageManager.PERMISSION_GRANTED. Any other result shows the
                    // explanation dialog instead of dialing.
                    if (permission != 0) {
                        new ConfirmDialog(this, R.style.AlertDialogTheme, getString(R.string.call_permission),
                                getString(R.string.call_permission_denied),
                                new CallPermissionDenyListener(this, 1)).show();
                    } else {
                        QrUtils.dialNumber(this, contentText);
                    }
                    break;
            }
        } else if (v.getId() == R.id.create_generate_ll_save) {
            // Storage permissions are checked only below API 33. The explanation dialog appears
            // only when both read and write are denied, so one grant is enough to continue.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
                if (writePermission != 0 && readPermission != 0) {
                    new ConfirmDialog(this, R.style.AlertDialogTheme, getString(R.string.scan_dialog_gallery_title),
                            getString(R.string.request_storage_permission),
                            new ContactsDenyListener(this, 1)).show();
                    return;
                }
            }
            // Needs both the record and a decoded bitmap before suggesting a file name.
            if (historyItem != null && qrBitmap != null) {
                showFileNameDialog();
            } else {
                Toast.makeText(this, getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.create_generate_ll_share) {
            if (historyItem != null && qrBitmap != null) {
                String filePath = historyItem.qrCodePath;
                File file = new File(filePath);
                if (file.exists()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    // The authority must match a FileProvider declared for this package. The read
                    // grant lets the receiving app open the content URI. If the file no longer
                    // exists, the tap does nothing and shows no message.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    Intent chooser = Intent.createChooser(shareIntent,
                            getString(com.qr.barcode.scannerlibrary.R.string.choose_sharing_app));
                    // Failures to start the chooser are logged and swallowed, so the activity
                    // stays open.
                    try {
                        startActivity(chooser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.msgs_operation_failure), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.create_generate_tv_content) {
            // Shows the full content text, which the text view may truncate.
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setMessage(contentText)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    public final void showFileNameDialog() {
        View dialogView = View.inflate(this, R.layout.file_name_dialog, null);
        fileNameEdit = dialogView.findViewById(R.id.et_file_name);
        // Suggests the first free name in the sequence type_1, type_2 and so on, under
        // Pictures/QrCode. For example, if Contacts_1.jpg and Contacts_2.jpg exist, the first loop
        // pass re-checks Contacts_1 and the second checks Contacts_2. The third pass yields
        // Contacts_3, which does not exist, so that is the suggestion.
        String baseName = contentType + "_1";
        String fileName3 = baseName + ".jpg";
        StringBuilder dirBuilder = new StringBuilder().append(Environment.getExternalStorageDirectory());
        File filePath = new File(
                dirBuilder.append(File.separator)
                        .append(Environment.DIRECTORY_PICTURES)
                        .append(File.separator)
                        .append("QrCode").toString()
        );

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        File file0 = new File(filePath, fileName3);
        int counter = 1;
        while (file0.exists()) {
            baseName = contentType + "_" + counter;
            file0 = new File(filePath, baseName + ".jpg");
            counter++;
        }
        fileNameEdit.setText(baseName);
        ImageView deleteButton = dialogView.findViewById(R.id.iv_delete_file_name);
        QrUtils.bindClearButton(fileNameEdit, deleteButton);

        // Clears the window flags that stop this window from interacting with the soft keyboard.
        // The window then pans for the keyboard, which starts hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Posts ResetCopyRunnable to run 100 ms later on the current thread's looper.
        new Handler().postDelayed(new ResetCopyRunnable(this, 0), 100L);
        // Selecting all on focus lets typing replace the suggested name outright.
        fileNameEdit.setSelectAllOnFocus(true);

        // The positive button is given a null listener here. Its real handler is attached after
        // show so that a tap does not dismiss the dialog automatically.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.file_name)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new FileNameCancelListener(this, 0))
                .create();
        // The dialog can then only be closed through its buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // getButton returns a button only after show, so this line must stay after dialog.show().
        // The listener is handed the dialog itself.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new FileNameConfirmListener(0, this, dialog));
    }

    public final void openAppSettings() {
        Application application = getApplication();
        // Flags the ads helper that an external activity is being launched before leaving the app
        // for settings.
        AdsHelperProvider.getInstance(application).launchingExternalActivity = true;
        Intent intent = QrUtils.createPermissionSettingsIntent(this);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request that the save flow uses.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A false rationale answer after a denial means the system will not ask again.
                    // Settings opens only when no rationale-time denial came just before this one.
                    // For example, a first denial with a rationale sets the flag, a following
                    // permanent denial only clears it, and a later automatic denial opens
                    // settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (!storagePermissionDenied && !storageNeverAsk) {
                            openAppSettings();
                        }
                        storagePermissionDenied = false;
                    } else {
                        storagePermissionDenied = true;
                    }
                    // The first denied entry decides the outcome, and later entries are not
                    // examined.
                    return;
                }
            }
            // Reached when no entry was denied, including an empty result array. It resumes the
            // save path that the permission request interrupted.
            if (historyItem != null && qrBitmap != null) {
                showFileNameDialog();
            } else {
                Toast.makeText(this, getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 113) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (!contactsPermissionDenied && !contactsNeverAsk) {
                            openAppSettings();
                        }
                        contactsPermissionDenied = false;
                    } else {
                        contactsPermissionDenied = true;
                    }
                    return;
                }
            }
        } else if (requestCode == 115) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        if (!callPermissionDenied && !callPermissionNeverAsk) {
                            openAppSettings();
                        }
                        callPermissionDenied = false;
                    } else {
                        callPermissionDenied = true;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flags on every resume means a denial only suppresses the settings jump
        // until the user next returns to this screen.
        contactsPermissionDenied = false;
        callPermissionDenied = false;
        storagePermissionDenied = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses the details dialog and releases the gift view so neither outlives the
        // activity. The references are then cleared.
        if (detailsDialog != null) {
            detailsDialog.dismiss();
            detailsDialog = null;
        }
        if (giftCover != null) {
            giftCover.release();
            giftCover = null;
        }
    }
}
