/*
 * Drives the create tab from start to finish. Each test taps a tile, follows the intent it fires
 * into an editor activity, fills in fields and taps Create. On valid input the editor starts
 * CreateGenerateQrCodeActivity with the encoded text in generated_content and saves a record
 * reachable through CallPermissionDenyListener. On invalid input it shows a toast naming the
 * missing field and starts nothing. The tests pin down the text formats: plain text, links built
 * from user names, WIFI, MECARD, MATMSG, SMSTO and tel.
 */
package qr.scanner.reader.creater.ui.fragment.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import db.CallPermissionDenyListener;
import db.CreateHistoryItem;
import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateClipboardOrTextActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateContactsOrMyCardActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateEmailActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSMSOrTelActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSwitchModeActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWebsiteActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWhatsappActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWifiActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateYoutubeActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Fresh singletons make the create history start empty, which get(0) and the counts below
        // rely on. The idle runs the tab switch so the fragment's view exists before any tile is
        // tapped.
        AppState.reset();
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_nav_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the type's tile and returns the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        main.createFragment.getView().findViewById(tile).performClick();
        // The tile only fires an intent. The editor is then built from that same intent, so any
        // extras it carries reach the editor.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the type's tile, fills the screen it opens and taps Create; returns the encoded content. */
    private <T extends Activity> String create(int tile, Class<T> screen, Consumer<T> fill) {
        T activity = open(tile, screen);
        fill.accept(activity);
        activity.findViewById(R.id.create_iv_create).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        // No started activity means the input was rejected. null is returned before any assertion,
        // so the failure tests can check the toast instead.
        if (result == null) {
            return null;
        }
        assertEquals(CreateGenerateQrCodeActivity.class.getName(), result.getComponent().getClassName());
        return result.getStringExtra("generated_content");
    }

    private static void type(EditText field, String text) {
        // Sets the text directly, without key events.
        field.setText(text);
    }

    @Test
    public void aTextCodeIsCreatedSavedToTheHistoryAndShown() {
        String content = create(R.id.create_ll_text, CreateClipboardOrTextActivity.class, a -> type(a.inputEditText, "hello"));
        assertEquals("hello", content);
        // The history was empty before, so the only record is at index 0 and holds the content and
        // the tile's type.
        CreateHistoryItem saved = (CreateHistoryItem) CallPermissionDenyListener.getInstance(main).getAll().get(0);
        assertEquals("hello", saved.generateContent);
        assertEquals("Text", saved.type);
    }

    @Test
    public void eachTypeEncodesItsFields() {
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "copied"));
        // The clipboard screen needs no typing: the clip set above becomes the content.
        assertEquals("copied", create(R.id.create_ll_clipboard, CreateClipboardOrTextActivity.class, a -> { }));
        assertEquals("https://example.com", create(R.id.create_ll_website, CreateWebsiteActivity.class,
                a -> type(a.urlEditText, "https://example.com")));
        // With a password in the default mode, the network type is WPA.
        assertEquals("WIFI:T:WPA;S:Home;P:pw;;", create(R.id.create_ll_wifi, CreateWifiActivity.class, a -> {
            type(a.ssidInput, "Home");
            type(a.passwordInput, "pw");
        }));
        // The third mode makes an open network: type None with an empty password, which is then
        // not required.
        assertEquals("WIFI:T:None;S:Cafe;P:;;", create(R.id.create_ll_wifi, CreateWifiActivity.class, a -> {
            type(a.ssidInput, "Cafe");
            a.modeThreeText.performClick();
        }));
        // In the default mode these screens turn a bare user name into a link or app URI.
        assertEquals("fb://profile/me", create(R.id.create_ll_facebook, CreateSwitchModeActivity.class, a -> type(a.inputEditText, "me")));
        assertEquals("https://www.youtube.com/watch?v=abc", create(R.id.create_ll_youtube, CreateYoutubeActivity.class,
                a -> type(a.contentInput, "abc")));
        assertEquals("https://www.youtube.com/channel/xyz", create(R.id.create_ll_youtube, CreateYoutubeActivity.class, a -> {
            a.modeThreeText.performClick();
            type(a.contentInput, "xyz");
        }));
        // Area code and number are joined with nothing between them: 1 and 5551234 give 15551234.
        assertEquals("whatsapp://send?phone=15551234", create(R.id.create_ll_whatsapp, CreateWhatsappActivity.class, a -> {
            type(a.areaCodeInput, "1");
            type(a.phoneNumberInput, "5551234");
        }));
        // Contacts writes only name, phone and email. My Card below adds organisation, birthday,
        // address and note, and keeps empty fields as empty entries.
        assertEquals("MECARD:N:Ann;TEL:555;EMAIL:ann@example.com;;", create(R.id.create_ll_contacts,
                CreateContactsOrMyCardActivity.class, a -> {
                    type(a.nameEdit, "Ann");
                    type(a.phoneEdit, "555");
                    type(a.emailEdit, "ann@example.com");
                }));
        assertEquals("tel:555", create(R.id.create_ll_tel, CreateSMSOrTelActivity.class, a -> type(a.importEditText, "555")));
        assertEquals("MATMSG:TO:bob@example.com;SUB:Hi;BODY:Yo;;", create(R.id.create_ll_e_mail, CreateEmailActivity.class, a -> {
            type(a.emailEdit, "bob@example.com");
            type(a.subjectEdit, "Hi");
            type(a.bodyEdit, "Yo");
        }));
        assertEquals("SMSTO:555:see you", create(R.id.create_ll_sms, CreateSMSOrTelActivity.class, a -> {
            type(a.importEditText, "555");
            type(a.boxEditText, "see you");
        }));
        assertEquals("MECARD:N:Me;ORG:Acme;TEL:555;EMAIL:;BDAY:20000102;ADR:Main St;NOTE:hi;;", create(R.id.create_ll_my_card,
                CreateContactsOrMyCardActivity.class, a -> {
                    type(a.nameEdit, "Me");
                    // The birthday is set straight on the date text. The dashes of that yyyy-MM-dd
                    // text are dropped, giving yyyyMMdd in BDAY.
                    a.dateText.setText("2000-01-02");
                    type(a.phoneEdit, "555");
                    type(a.orgEdit, "Acme");
                    type(a.addressEdit, "Main St");
                    type(a.noteEdit, "hi");
                }));
        assertEquals("https://www.paypal.me/me", create(R.id.create_ll_paypal, CreateSwitchModeActivity.class, a -> type(a.inputEditText, "me")));
        assertEquals("https://www.instagram.com/me", create(R.id.create_ll_instagram, CreateSwitchModeActivity.class, a -> type(a.inputEditText, "me")));
        assertEquals("twitter://user?screen_name=me", create(R.id.create_ll_twitter, CreateSwitchModeActivity.class, a -> type(a.inputEditText, "me")));
        // Sixteen creates above give sixteen saved records.
        assertEquals(16, CallPermissionDenyListener.getInstance(main).getAll().size());
    }

    @Test
    public void linksSpecialCharactersAndPickedDatesAreEncodedAsReadersExpectThem() {
        assertEquals("https://www.instagram.com/me", create(R.id.create_ll_instagram, CreateSwitchModeActivity.class, a -> {
            // Mode two takes a full link and passes it through unchanged instead of building one.
            a.modeTwoText.performClick();
            type(a.inputEditText, "https://www.instagram.com/me");
        }));
        assertEquals("https://youtu.be/abc", create(R.id.create_ll_youtube, CreateYoutubeActivity.class, a -> {
            a.modeOneText.performClick();
            type(a.contentInput, "https://youtu.be/abc");
        }));
        // Semicolon, colon and backslash are each escaped with a backslash: Cafe;2 becomes
        // S:Cafe\;2 and a:b\c becomes P:a\:b\\c. The Java literals double every backslash.
        assertEquals("WIFI:T:WPA;S:Cafe\\;2;P:a\\:b\\\\c;;", create(R.id.create_ll_wifi, CreateWifiActivity.class, a -> {
            type(a.ssidInput, "Cafe;2");
            type(a.passwordInput, "a:b\\c");
        }));
        assertEquals("MECARD:N:Me;ORG:;TEL:555;EMAIL:;BDAY:20000102;ADR:;NOTE:;;", create(R.id.create_ll_my_card,
                CreateContactsOrMyCardActivity.class, a -> {
                    type(a.nameEdit, "Me");
                    type(a.phoneEdit, "555");
                    // Tapping the date opens a DatePickerDialog, whose months count from 0, so 0
                    // is the first month. Confirming writes the date into the field, and the idle
                    // runs any pending main-looper work before Create.
                    a.dateText.performClick();
                    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                    picker.updateDate(2000, 0, 2);
                    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }));
    }

    @Test
    public void theMailAndPasswordFieldsTakeText() {
        CreateEmailActivity mail = open(R.id.create_ll_e_mail, CreateEmailActivity.class);
        // Masking with TYPE_MASK_CLASS keeps only the input class, so these checks ask for a text
        // keyboard whatever the variation.
        assertEquals(InputType.TYPE_CLASS_TEXT, mail.emailEdit.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, mail.subjectEdit.getInputType() & InputType.TYPE_MASK_CLASS);
        CreateWifiActivity wifi = open(R.id.create_ll_wifi, CreateWifiActivity.class);
        // Both states of the show-password toggle keep the text class.
        wifi.showPasswordImage.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, wifi.passwordInput.getInputType() & InputType.TYPE_MASK_CLASS);
        wifi.showPasswordImage.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, wifi.passwordInput.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void emptyRequiredFieldsAreNamedAndNothingIsCreated() {
        // A lone space counts as empty.
        assertNull(create(R.id.create_ll_text, CreateClipboardOrTextActivity.class, a -> type(a.inputEditText, " ")));
        assertEquals(main.getString(R.string.create_edit_no_content), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_contacts, CreateContactsOrMyCardActivity.class, a -> type(a.nameEdit, "Ann")));
        assertEquals(main.getString(R.string.create_phone_number_null), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_my_card, CreateContactsOrMyCardActivity.class, a -> { }));
        assertEquals(main.getString(R.string.create_name_null), ShadowToast.getTextOfLatestToast());
        // Each case leaves out one required field and checks that the toast names it. A network
        // name with no password asks for the password; no fields at all asks for the name first.
        assertNull(create(R.id.create_ll_wifi, CreateWifiActivity.class, a -> type(a.ssidInput, "Home")));
        assertEquals(main.getString(R.string.create_wifi_password_null), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_wifi, CreateWifiActivity.class, a -> { }));
        assertEquals(main.getString(R.string.create_wifi_name_null), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_e_mail, CreateEmailActivity.class, a -> type(a.subjectEdit, "Hi")));
        assertEquals(main.getString(R.string.create_e_mail_null), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_sms, CreateSMSOrTelActivity.class, a -> type(a.boxEditText, "hi")));
        assertEquals(main.getString(R.string.create_phone_number_null), ShadowToast.getTextOfLatestToast());
        assertNull(create(R.id.create_ll_whatsapp, CreateWhatsappActivity.class, a -> type(a.areaCodeInput, "1")));
        assertEquals(main.getString(R.string.create_phone_number_null), ShadowToast.getTextOfLatestToast());
        // None of the rejected attempts saved anything.
        assertEquals(0, CallPermissionDenyListener.getInstance(main).getAll().size());
    }
}
