/*
 * Static helpers shared across the app's screens. Some start screens through the ad helper: it
 * either takes the intent in a ResourceHolder, or declines, and then the screen starts at once.
 * The create path encodes text as a QR image, stores the image and a create-history row, and sets
 * the create refresh flag in the first history entry. The remaining helpers act on a scanned or
 * created code: clipboard, sharing, browser, dialer, SMS, e-mail, contacts and Wi-Fi. They also
 * read and turn upright a picked image.
 */
package qr.scanner.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import android.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;

import ads.AdsHelperProvider;

import app.task.ResourceHolder;

import db.CallPermissionDenyListener;
import db.CreateHistoryItem;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;

import record.ContactsDenyListener;
import record.HistoryEntry;

/**
 * The app's shared helpers: opening screens behind the ad slot, the create step, the history
 * refresh flags, and the actions a scanned or created code offers.
 */
public final class QrUtils {
    public static final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The last visible window height that LayoutListener saw; 0 until it has seen one.
     */
    public static int lastVisibleHeight;

    private QrUtils() {
    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates: 6 dp at density
     * 2.75 gives 16.5, stored as 16.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Stores both history refresh flags; 1 makes that page reload on its next onResume.
     */
    public static void saveRefreshState(HistoryEntry entry, ContactsDenyListener store, int scanChanged, int createChanged) {
        // The caller supplies both flags. Passing the entry's current scanChanged, as
        // saveGeneratedAndOpen does, changes only the create flag.
        entry.scanChanged = scanChanged;
        entry.createChanged = createChanged;
        store.save(entry);
    }

    /**
     * Opens the screen once the full-screen ad the helper may show has closed, or at once.
     */
    public static void startWithAd(FragmentActivity activity, Intent intent) {
        // When showAd returns true, the start is left to the ResourceHolder, which carries the
        // intent. It gets -1 here, where the for-result variant passes its request code. When
        // showAd returns false, the activity starts here at once.
        if (!AdsHelperProvider.getInstance(activity.getApplication()).showAd(activity, "", true, new ResourceHolder(activity, -1, 1, intent))) {
            activity.startActivity(intent);
        }
    }

    public static void startForResultWithAd(BaseManagerActivity activity, Intent intent, int requestCode) {
        // Same as startWithAd, except that the request code goes both into the holder and, on the
        // direct path, into startActivityForResult.
        if (!AdsHelperProvider.getInstance(activity.getApplication()).showAd(activity, "", true, new ResourceHolder(activity, requestCode, 1, intent))) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void openHistoryDelete(FragmentActivity activity, int position, boolean isScan, String keyword) {
        Intent intent = new Intent(activity, HistoryDeleteActivity.class);
        // The delete screen receives the position, the scan or create choice and the current
        // search keyword as extras. hasSelectedId is always true from this method.
        intent.putExtra("id", position);
        intent.putExtra("hasSelectedId", true);
        intent.putExtra("isScan", isScan);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
        // overridePendingTransition follows startActivity directly so the slide-up animation
        // applies to this start.
        activity.overridePendingTransition(com.qr.barcode.scannerlibrary.R.anim.from_bottom_to_top, com.qr.barcode.scannerlibrary.R.anim.anim_silent);
    }

    public static void setCreateTypeIcon(String type, ImageView imageView) {
        int icon;
        // A null type is replaced by an empty string because switching on a null String throws
        // NullPointerException. It then falls to the default text icon, as any unknown type does.
        switch (type == null ? "" : type) {
            case "Clipboard":
                icon = R.drawable.ic_create_clipboard;
                break;
            case "Website":
            // Website and URL share one icon.
            case "URL":
                icon = R.drawable.ic_create_website;
                break;
            case "Wi-Fi":
                icon = R.drawable.ic_create_wifi;
                break;
            case "Facebook":
                icon = R.drawable.ic_create_facebook;
                break;
            case "Youtube":
                icon = R.drawable.ic_create_youtube;
                break;
            case "WhatsApp":
                icon = R.drawable.ic_create_whatsapp;
                break;
            case "Contacts":
                icon = R.drawable.ic_create_contacts;
                break;
            case "Tel":
                icon = R.drawable.ic_create_tel;
                break;
            case "E_mail":
                icon = R.drawable.ic_create_e_mail;
                break;
            case "SMS":
                icon = R.drawable.ic_create_sms;
                break;
            case "MyCard":
                icon = R.drawable.ic_create_my_card;
                break;
            case "Paypal":
                icon = R.drawable.ic_create_paypal;
                break;
            case "Instagram":
                icon = R.drawable.ic_create_instagram;
                break;
            case "Twitter":
                icon = R.drawable.ic_create_twitter;
                break;
            default:
                icon = R.drawable.ic_create_text;
                break;
        }
        imageView.setImageResource(icon);
    }

    /**
     * Encodes the content as a QR code, saves its image and a create-history row, flags the create
     * page for reloading and opens the result screen, which shows the newest row.
     */
    public static void saveGeneratedAndOpen(Activity activity, Context context, String encoded, String type, String display, Class<?> target) {
        // A null bitmap means encoding failed: the user gets a failure toast, and nothing is
        // stored or opened.
        Bitmap bitmap = ContactsPicker.encodeBarcodeBitmap("QR code", encoded);
        if (bitmap == null) {
            Toast.makeText(context, R.string.msgs_operation_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        CreateHistoryItem item = new CreateHistoryItem();
        item.content = display;
        item.type = type;
        // The image is written to the cache before the bitmap is recycled below, and the row keeps
        // that file path.
        item.qrCodePath = ContactsPicker.saveBitmapToCache(context, bitmap, false);
        // The time is stored already formatted, as a short date and short time in the device
        // locale.
        item.time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());
        // content holds the text shown to the user, and generateContent holds the text actually
        // encoded. generateQrFromEdit passes the same text for both.
        item.generateContent = encoded;
        CallPermissionDenyListener.getInstance(context).insert(item);
        bitmap.recycle();
        ContactsDenyListener store = ContactsDenyListener.getInstance(context);
        // Takes the first entry of the store and keeps its scanChanged, so only the create page is
        // flagged.
        HistoryEntry entry = (HistoryEntry) store.getEntries().get(0);
        saveRefreshState(entry, store, entry.scanChanged, 1);
        Intent intent = new Intent(activity, target);
        intent.putExtra("generated_content", encoded);
        activity.startActivity(intent);
    }

    public static void generateQrFromEdit(Activity activity, Context context, EditText editText, String type) {
        String text = editText.getText().toString();
        // Text made only of spaces counts as empty and gets a toast. Otherwise the untrimmed text
        // is encoded.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(context, com.qr.barcode.scannerlibrary.R.string.create_edit_no_content, Toast.LENGTH_SHORT).show();
            return;
        }
        saveGeneratedAndOpen(activity, context, text, type, text, CreateGenerateQrCodeActivity.class);
    }

    /**
     * Hides the ad strip while the keyboard takes the screen; without an ad strip there is nothing
     * to hide.
     */
    public static void attachLayoutListener(View root, View adFrame) {
        // The listener fires on every layout pass of the root's view tree and stays registered.
        // With a null ad frame, nothing is added.
        if (adFrame != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(root, adFrame));
        }
    }

    public static void focusAndShowKeyboard(EditText editText, Activity activity) {
        // Focus comes first so the keyboard attaches to this field. SHOW_IMPLICIT makes a
        // non-forced request to show it.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Closes the keyboard through the window token of the field's window.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The clear icon shows only while the field holds text, and empties it when tapped.
     */
    public static void bindClearButton(EditText editText, ImageView clearButton) {
        // The starting visibility comes from the text already in the field, because the watcher
        // reacts only to later changes. INVISIBLE, rather than GONE, keeps the icon's space so the
        // layout does not shift.
        clearButton.setVisibility(editText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new ClearTextListener(editText, 0));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * A hint in a smaller type than the field's text.
     */
    public static void setStyledHint(EditText editText, String hint) {
        SpannableString styled = new SpannableString(hint);
        // The true flag reads 14 as density-independent pixels, and the span covers the whole
        // hint.
        styled.setSpan(new AbsoluteSizeSpan(14, true), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(styled);
    }

    public static Intent createPermissionSettingsIntent(Activity activity) {
        // Returns, without starting it, an intent for this app's details screen in system
        // settings, where its permissions can be changed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "text" and replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user to pick the app each time, under a localized title.
        activity.startActivity(Intent.createChooser(intent, activity.getString(com.qr.barcode.scannerlibrary.R.string.choose_sharing_app)));
    }

    /**
     * A link opens in the browser; any other text is searched for on the web.
     */
    public static void openUrl(Activity activity, String text, SharedPreferences prefs) {
        if (text == null) {
            return;
        }
        Uri uri;
        String lower = text.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            uri = Uri.parse(text.trim());
        } else if (lower.startsWith("www.")) {
            uri = Uri.parse("http://" + text.trim());
        } else {
            // Any other text, such as plain words, is encoded whole and untrimmed as the query of
            // a web search.
            uri = Uri.parse("https://www.google.com/search?q=" + Uri.encode(text));
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.msgs_operation_failure, Toast.LENGTH_SHORT).show();
        }
    }

    public static void dialNumber(Activity activity, String number) {
        try {
            // ACTION_CALL places the call directly and needs the call permission. When it throws,
            // the dialer opens with the number filled in instead.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    public static void sendSms(Activity activity, String number, String body) {
        // A null number gives "smsto:" with no recipient, so the user picks one in the messaging
        // app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the contacts app with a new contact filled in; empty fields are left out.
     */
    public static void insertContact(Activity activity, String name, String phone, String mobile, String thirdPhone,
                                     String email, String secondEmail, String address, String secondAddress,
                                     String jobTitle, String note, String organization, String birthday) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        putIfPresent(intent, ContactsContract.Intents.Insert.NAME, name);
        putIfPresent(intent, ContactsContract.Intents.Insert.PHONE, phone);
        putIfPresent(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, mobile);
        putIfPresent(intent, ContactsContract.Intents.Insert.TERTIARY_PHONE, thirdPhone);
        putIfPresent(intent, ContactsContract.Intents.Insert.EMAIL, email);
        putIfPresent(intent, ContactsContract.Intents.Insert.SECONDARY_EMAIL, secondEmail);
        // secondAddress is used only when address is null. The chosen value is then put only if it
        // is non-empty.
        putIfPresent(intent, ContactsContract.Intents.Insert.POSTAL, address != null ? address : secondAddress);
        putIfPresent(intent, ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
        putIfPresent(intent, ContactsContract.Intents.Insert.COMPANY, organization);
        // Birthday and note share the notes field. With both, the note comes first and the
        // birthday goes on the next line; with only one, that one stands alone.
        String notes = birthday == null ? note : (note == null ? birthday : note + "\n" + birthday);
        putIfPresent(intent, ContactsContract.Intents.Insert.NOTES, notes);
        activity.startActivity(intent);
    }

    private static void putIfPresent(Intent intent, String key, String value) {
        // Null and empty values are skipped, so the contacts app leaves those fields blank.
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Below Android 10 the app joins the network itself; from Android 10 on only the user may, so
     * the Wi-Fi settings open with the password on the clipboard.
     */
    public static void enableWifiAndConnect(Activity activity, Context context, String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An empty password is not copied, so for an open network the clipboard stays as it
            // was.
            if (!TextUtils.isEmpty(password)) {
                copyToClipboard(context, password);
            }
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID, and a text pre-shared key, wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            // Without a password, the network is configured as open, with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the configuration is refused, and then nothing is enabled.
        // The true flag in enableNetwork disables the other saved networks so this one is joined.
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
        }
    }

    /**
     * Reads the picked image at 1/sample of its size; null when it can't be read.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int sample) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize divides each side: sample 4 turns a 4000 by 3000 image into 1000 by
            // 750. Values below 1 are treated as 1.
            options.inSampleSize = sample;
            return BitmapFactory.decodeStream(input, null, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Turns the bitmap upright as the image's EXIF orientation says.
     */
    public static Bitmap rotateBitmapByExif(Context context, Uri uri, Bitmap bitmap) {
        // Null in gives null out, so this can follow decodeSampledBitmap directly.
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // A missing tag reads as normal. Flipped and transposed orientations fall to the
            // default case and leave the image unrotated.
            switch (new ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // When the EXIF data can't be read, the bitmap comes back unrotated.
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Turning by 90 or 270 degrees swaps width and height. The filter flag smooths the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input bitmap is recycled, so after a rotation the caller must use only the returned
        // one.
        bitmap.recycle();
        return rotated;
    }
}
