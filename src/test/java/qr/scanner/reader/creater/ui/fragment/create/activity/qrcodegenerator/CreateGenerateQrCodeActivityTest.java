/*
 * Robolectric tests for the screen that shows a freshly created code. Each test builds that screen
 * through generated, which stores the code the way the create screens do and then starts the
 * screen from the intent MainActivity recorded. The tests click the screen's save, share, print
 * and details controls and check the toast, gallery row, clipboard or next started intent that
 * follows. AppState is cleared before MainActivity is set up in every test, so stored codes from
 * an earlier test do not carry over.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.GalleryProvider;
import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.util.QrUtils;

@RunWith(RobolectricTestRunner.class)
public class CreateGenerateQrCodeActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // The reset has to come before setupActivity so MainActivity starts on the cleared state
        // rather than on what the previous test left.
        AppState.reset();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Creates the code as the create screens do and opens the screen they open. */
    private CreateGenerateQrCodeActivity generated(String encoded, String type, String display) {
        // Under Robolectric this does not launch the created screen; it stores the code and leaves
        // the start request recorded on main.
        QrUtils.saveGeneratedAndOpen(main, main, encoded, type, display, CreateGenerateQrCodeActivity.class);
        // The recorded intent is taken from main and handed to buildActivity, so the screen gets
        // the same extras the app would pass it.
        return Robolectric.buildActivity(CreateGenerateQrCodeActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void theCodeIsShownAndSavedToTheGalleryUnderTheNameGiven() throws Exception {
        // The provider is registered under the media authority, so gallery inserts from the save
        // action land in this test double, whose pictures list and file method the asserts read
        // back.
        GalleryProvider gallery = Robolectric.setupContentProvider(GalleryProvider.class, "media");
        CreateGenerateQrCodeActivity activity = generated("hello", "Text", "hello");
        assertEquals("hello", activity.contentTextView.getText().toString());
        // Decoding the shown bitmap back to hello proves the picture encodes the content, not just
        // that the label is set.
        assertEquals("hello", AppState.read(activity.qrBitmap).getText());

        activity.saveLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_file_name);
        // The suggested name is the type followed by _1 for this first saved code; the test then
        // replaces it to check that the typed name is used.
        assertEquals("Text_1", name.getText().toString());
        name.setText("my code");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(activity.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
        assertEquals("my code", gallery.pictures.get(0).getAsString("_display_name"));
        // The written file is decoded again, so the check covers the stored pixels as well as the
        // display name in the row.
        assertEquals("hello", AppState.read(BitmapFactory.decodeFile(gallery.file(0).getPath())).getText());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theCodePictureIsSharedThroughTheFileProviderAndPrinted() {
        CreateGenerateQrCodeActivity activity = generated("hello", "Text", "hello");
        activity.shareLayout.performClick();
        // Sharing goes through a chooser, so the real share intent is the EXTRA_INTENT carried
        // inside the started one.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("qr.scanner.reader.creater.fileProvider", picture.getAuthority());
        assertEquals("image/*", share.getType());

        // Printing has no assertion here; the click only has to complete without throwing.
        activity.printButton.performClick();
    }

    @Test
    public void detailsShowTheParsedFieldsWithTheirActions() {
        // A WPA Wi-Fi payload with network Home and password pw; the details dialog should show
        // the password parsed out of it.
        CreateGenerateQrCodeActivity wifi = generated("WIFI:T:WPA;S:Home;P:pw;;", "Wi-Fi", "Home");
        wifi.detailsButton.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("pw", ((TextView) details.findViewById(R.id.tv_wifi_password_des)).getText().toString());
        // One click on the dialog's function button both opens the Wi-Fi settings and puts the
        // password on the clipboard.
        wifi.detailsDialog.functionButtonLayout.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).getNextStartedActivity().getAction());
        assertEquals("pw", ((ClipboardManager) wifi.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        CreateGenerateQrCodeActivity website = generated("https://example.com", "Website", "https://example.com");
        // For a website the details button starts a view intent on the link straight away, so no
        // dialog is read here.
        website.detailsButton.performClick();
        assertEquals("https://example.com", shadowOf(website).getNextStartedActivity().getDataString());

        CreateGenerateQrCodeActivity sms = generated("SMSTO:555:see you", "SMS", "555");
        sms.detailsButton.performClick();
        sms.detailsDialog.functionButtonLayout.performClick();
        // The SMS payload is split into an smsto URI holding the number and an sms_body extra
        // holding the message.
        Intent send = shadowOf(sms).getNextStartedActivity();
        assertEquals("smsto:555", send.getDataString());
        assertEquals("see you", send.getStringExtra("sms_body"));
        // Runs tasks that these clicks posted to the main looper, so they finish inside the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
