/*
 * Robolectric tests for ScanResultActivity, the screen that shows one saved scan. open stores the
 * scan through AppState.scanned and starts the activity with an intent that has no extras, so the
 * screen has to find the scan in the stored state. Each test checks the fields parsed for one
 * content type and clicks the function layouts, copy text, picture or more menu, reading the
 * outcome through next, the clipboard or the latest dialog. The same three function layouts lead
 * to different actions per type, such as add, call and mail for a contact card.
 */
package qr.scanner.reader.creater.ui.fragment.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.EditText;

import com.qr.barcode.scannerlibrary.ui.activity.ShowImageActivity;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.history.ScanHistoryDatabase;
import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.GalleryProvider;
import qr.scanner.reader.creater.R;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {
    /**
     * The application context is used for the clipboard and the cache directory, independent of
     * any one result screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
    }

    /** Saves a scan as the scanner does and opens the result screen on it, as the scanner does. */
    private ScanResultActivity open(String text, String type, String format) {
        // Scans without a saved picture pass a null path.
        return open(text, type, format, null);
    }

    private ScanResultActivity open(String text, String type, String format, String path) {
        AppState.scanned(text, type, format, path);
        return Robolectric.buildActivity(ScanResultActivity.class, new Intent(context, ScanResultActivity.class))
                .setup().get();
    }

    /**
     * Returns null when nothing was started, which the permission test relies on.
     */
    private static Intent next(ScanResultActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLinkShowsItsDataAndIsCopiedOpenedAndShared() {
        ScanResultActivity activity = open("https://example.com/a", "URL", "QR code");
        assertEquals("https://example.com/a", activity.commonResultText.getText().toString());
        // The type row shows the localized URL label rather than the raw type string, while the
        // format is shown as given.
        assertEquals(activity.getString(R.string.url), activity.typeDataText.getText().toString());
        assertEquals("QR code", activity.formatDataText.getText().toString());

        activity.copyText.performClick();
        assertEquals("https://example.com/a",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the copy button's label switches to the success text.
        assertEquals(activity.getString(R.string.scan_result_copy_succeeded), activity.copyText.getText().toString());

        activity.functionOneLayout.performClick();
        Intent view = next(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        activity.functionTwoLayout.performClick();
        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/a", share.getStringExtra(Intent.EXTRA_TEXT));

    }

    @Test
    public void theScannedPictureOpensInTheImageViewer() throws Exception {
        File file = new File(context.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 by 200 QR picture is written to the cache as PNG, and its path is stored with
            // the scan.
            AppState.picture("hello", BarcodeFormat.QR_CODE, 200, 200).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanResultActivity activity = open("hello", "Text", "QR code", file.getPath());

        // Tapping the picture opens the image viewer rather than saving the image.
        activity.saveBitmapImage.performClick();
        Intent show = next(activity);
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        // The viewer shows the picture at its full 200 pixel width.
        assertEquals(200, ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap().getWidth());
        viewer.backButton.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void plainTextIsSearchedForOnTheWeb() {
        ScanResultActivity activity = open("4006381333931", "Product", "EAN13");
        activity.functionOneLayout.performClick();
        // Only the end of the URI is checked, so the test fixes the query text but not the search
        // host.
        assertTrue(next(activity).getDataString().endsWith("search?q=4006381333931"));
    }

    @Test
    public void aContactCardIsParsedAndAddedCalledAndMailed() {
        // With both permissions granted the call starts at once, unlike in
        // callingWithoutThePermissionAsksForItFirst.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        // A MECARD with name, phone, mail and company fields; the name is shown in the first
        // result row.
        ScanResultActivity activity = open("MECARD:N:Ann Lee;TEL:5551234;EMAIL:ann@example.com;ORG:Acme;;", "Contacts", "QR code");
        assertEquals("Ann Lee", ((android.widget.TextView) activity.findViewById(R.id.tv_result_one)).getText().toString());

        activity.functionOneLayout.performClick();
        Intent insert = next(activity);
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The insert intent carries each parsed field in its ContactsContract extra.
        assertEquals("Acme", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));

        activity.functionTwoLayout.performClick();
        assertEquals("tel:5551234", next(activity).getDataString());

        activity.functionThreeLayout.performClick();
        assertEquals("mailto:ann@example.com", next(activity).getDataString());

        // A vCard 3.0 is parsed from its FN and TEL lines in the same way as the MECARD.
        ScanResultActivity vcard = open("BEGIN:VCARD\nVERSION:3.0\nFN:Bob Ray\nTEL:5559876\nEMAIL:bob@example.com\nEND:VCARD",
                "Contacts", "QR code");
        assertEquals("Bob Ray", ((android.widget.TextView) vcard.findViewById(R.id.tv_result_one)).getText().toString());
        vcard.functionTwoLayout.performClick();
        assertEquals("tel:5559876", next(vcard).getDataString());

        // A vCard 4.0 with three TEL lines that carry parameters and tel: URI values.
        ScanResultActivity v4 = open("BEGIN:VCARD\nVERSION:4.0\nFN:Cy\nTEL;VALUE=uri;TYPE=cell:tel:5551\n"
                + "TEL;VALUE=uri;TYPE=WORK:tel:5552\nTEL;VALUE=uri;TYPE=FAX:tel:5553\nEND:VCARD", "Contacts", "QR code");
        // Parameters and the tel: prefix are dropped, and the three numbers are joined with
        // newlines in the order they appear.
        assertEquals("5551\n5552\n5553", ((android.widget.TextView) v4.findViewById(R.id.tv_result_two)).getText().toString());
    }

    @Test
    public void theLookCodeDialogDrawsABarcodeAgainInItsOwnFormatAndSavesIt() throws Exception {
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, "media");
        ScanResultActivity activity = open("4006381333931", "Product", "EAN13");
        activity.moreImage.performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is fed straight to the popup's listener, since the popup is not drawn in
        // the test.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_look_cord));
        Bitmap drawn = ((BitmapDrawable) ((android.widget.ImageView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.iv_cord)).getDrawable()).getBitmap();
        com.google.zxing.Result read = AppState.read(drawn);
        // The dialog redraws the code in EAN-13, the scan's own format, rather than as a QR code,
        // and it decodes back to the same digits.
        assertEquals(BarcodeFormat.EAN_13, read.getBarcodeFormat());
        assertEquals("4006381333931", read.getText());

        ShadowDialog.getLatestDialog().findViewById(R.id.iv_save).performClick();
        assertEquals(activity.getString(R.string.saved_to_gallery), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The saved picture is named from the type plus _1, as for created codes.
        assertEquals("Product_1", gallery.pictures.get(0).getAsString("_display_name"));
    }

    @Test
    public void callingWithoutThePermissionAsksForItFirst() {
        ScanResultActivity activity = open("tel:5551234", "Tel", "QR code");
        // The tel: prefix is stripped before the number is shown.
        assertEquals("5551234", activity.commonResultText.getText().toString());

        activity.functionOneLayout.performClick();
        // Without the CALL_PHONE permission nothing is started; a dialog shows instead.
        assertNull(next(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void smsMailAndWifiCodesGiveTheirActions() {
        ScanResultActivity sms = open("SMSTO:5551234:see you at 10:30", "SMS", "QR code");
        sms.functionOneLayout.performClick();
        Intent send = next(sms);
        assertEquals("smsto:5551234", send.getDataString());
        // Only the colon after the number splits the payload, so the colon inside the time stays
        // in the body.
        assertEquals("see you at 10:30", send.getStringExtra("sms_body"));

        ScanResultActivity mail = open("MATMSG:TO:bob@example.com;SUB:Hi;BODY:Hello there;;", "E_mail", "QR code");
        mail.functionOneLayout.performClick();
        Intent email = next(mail);
        assertEquals("mailto:bob@example.com", email.getDataString());
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // MATMSG fields become the mailto address, subject and text extras.
        assertEquals("Hello there", email.getStringExtra(Intent.EXTRA_TEXT));

        ScanResultActivity wifi = open("WIFI:S:Home\\;Net;T:WPA;P:se\\:cret;;", "Wi-Fi", "QR code");
        // Backslash escapes are undone, so the network name keeps its semicolon and the copied
        // password keeps its colon.
        assertEquals("Home;Net", ((android.widget.TextView) wifi.findViewById(R.id.tv_result_one)).getText().toString());
        wifi.functionOneLayout.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(wifi).getAction());
        assertEquals("se:cret",
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMoreMenuSavesANoteAndShowsTheCodeAgain() {
        ScanResultActivity activity = open("hello", "Text", "QR code");
        activity.moreImage.performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add_des));
        android.app.AlertDialog note = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_file_name)).setText("my note");
        note.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the posted save finish before the newest history entry's description is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("my note", ScanHistoryDatabase.getInstance(context).getHistory().get(0).description);

        activity.moreImage.performClick();
        menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_look_cord));
        Dialog look = ShadowDialog.getLatestDialog();
        assertNotNull(((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) look.findViewById(R.id.iv_cord)).getDrawable()).getBitmap());
    }
}
