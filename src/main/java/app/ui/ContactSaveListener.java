/*
 * Click handler that saves the contact values parsed for a details dialog into the device
 * contacts. The values are captured when the listener is built. On click it checks READ_CONTACTS
 * against the dialog's host activity; if that is not granted, it shows an explanation dialog
 * instead of inserting.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.view.View;

import app.bridge.ContactsPermissionDenyListener;

import dialog.ConfirmDialog;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.QrUtils;
import androidx.core.content.ContextCompat;

public final class ContactSaveListener
implements View.OnClickListener {
    /**
     * Dialog whose host activity serves as the context for the permission check and the insert,
     * and whose content string is passed as the first contact value.
     */
    public final CreateDetailsDialog dialog;
    public final String phone;
    public final String email;
    public final String address;
    public final String birthday;
    public final String organization;
    public final String note;

    public ContactSaveListener(CreateDetailsDialog dialog, String phone, String email, String address, String birthday, String organization, String note) {
        this.dialog = dialog;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.birthday = birthday;
        this.organization = organization;
        this.note = note;
    }

    @Override
    public final void onClick(View view) {
        CreateDetailsDialog createDetailsDialog = this.dialog;
        CreateGenerateQrCodeActivity generateQrCodeActivity = createDetailsDialog.hostActivity;
        // The check compares against PERMISSION_GRANTED, so any other result leads to the
        // explanation dialog, and the method returns without inserting anything.
        if (ContextCompat.checkSelfPermission(generateQrCodeActivity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            String title = generateQrCodeActivity.getString(R.string.no_contact_permission);
            String message = generateQrCodeActivity.getString(R.string.no_contact_permission_deny);
            ContactsPermissionDenyListener contactsPermissionDenyListener = new ContactsPermissionDenyListener(generateQrCodeActivity, 1);
            new ConfirmDialog(generateQrCodeActivity, R.style.AlertDialogTheme, title, message, contactsPermissionDenyListener).show();
            return;
        }
        // Phone, email, address, note, organization and birthday go into their fixed argument
        // slots, and the remaining slots are passed as null.
        QrUtils.insertContact(generateQrCodeActivity, createDetailsDialog.content, this.phone, null, null, this.email, null, this.address, null, null, this.note, this.organization, this.birthday);
    }
}
