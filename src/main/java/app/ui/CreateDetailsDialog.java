/*
 * A centered dialog that shows the parsed fields of a stored code of type Wi-Fi, E_mail, SMS,
 * Contacts or MyCard and wires one main action button for it. onCreate inflates the layout, sizes
 * the window, and sets the icon and title. It then calls populateDetails, which parses the host
 * activity's history content, reveals the rows for the parsed values, and gives the labels in each
 * section a common width so the values line up. Row and button clicks go to ResultActionListener,
 * EmailSendClickListener and ContactSaveListener, which read this dialog's public fields.
 */
package app.ui;

import android.view.Gravity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qr.barcode.scannerlibrary.R;

import java.util.EnumMap;

import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.QrUtils;
import app.listener.EmailSendClickListener;

/**
 * The dialog is also its own click listener, registered only on the close icon.
 */
public final class CreateDetailsDialog
extends AlertDialog
implements View.OnClickListener {
    /**
     * Shown as the dialog title. ResultActionListener passes it to the SMS and Wi-Fi calls, and
     * ContactSaveListener uses it as the first contact value.
     */
    public final String content;
    /**
     * Read by ContactSaveListener and by the call action as the context for permission checks,
     * explanation dialogs, the contact insert and dialling.
     */
    public CreateGenerateQrCodeActivity hostActivity;
    public ImageView logoView;
    public TextView titleView;
    /**
     * Close icon; its click reaches this class's onClick, which dismisses the dialog.
     */
    public ImageView closeView;
    /**
     * Container that acts as the main action button. populateDetails replaces its click listener
     * for each type, so it must be bound in onCreate before populateDetails runs.
     */
    public LinearLayout functionButtonLayout;
    /**
     * Label of the main button, set by each section to that section's action string.
     */
    public TextView functionView;
    /**
     * Passed by ResultActionListener to the SMS and Wi-Fi calls. The constructor takes it
     * separately from context, so the two may be different instances.
     */
    public final CreateGenerateQrCodeActivity activity;
    public final String type;
    /**
     * Also the dialog's own Android context, since it is given to super. It supplies strings, the
     * display size, the parsed history item and the clipboard for copy actions.
     */
    public final CreateGenerateQrCodeActivity context;

    /**
     * Only stores references. No views exist until onCreate inflates the layout, so
     * populateDetails must not be called before then.
     */
    public CreateDetailsDialog(CreateGenerateQrCodeActivity create, CreateGenerateQrCodeActivity create2, String type, String content) {
        super(create2);
        this.activity = create;
        this.context = create2;
        this.type = type;
        this.content = content;
    }

    /**
     * Fills the section for the current type. The type string selects a section index and the
     * content is parsed into a BarcodeLabels. The section's rows are then made visible and filled,
     * its labels get equal widths, and functionView and functionButtonLayout receive the type's
     * action. Any other type leaves every section hidden, and this method sets no button listener.
     */
    public final void populateDetails() {
        CreateGenerateQrCodeActivity context = this.context;
        String type = this.type;
        // The type strings must match exactly, including case, the hyphen in Wi-Fi and the
        // underscore in E_mail. An unmatched type skips parsing entirely.
        if (type.equals("Wi-Fi") || type.equals("Contacts") || type.equals("E_mail") || type.equals("SMS") || type.equals("MyCard")) {
            try {
                BarcodeLabels details = new BarcodeLabels();
                // Parses the host activity's stored history content, not this.content. The parser
                // fills fields such as wifiType, emailSubject, smsMessage and phone, which the
                // branches below read.
                details.parseContent(context, type, context.historyItem.generateContent);
                int section;
                // Maps each type name to a section index. Because of the filter above, the default
                // -1 is not reached, and it would match no case.
                switch (type) {
                    case "MyCard":
                        section = 3;
                        break;
                    case "Contacts":
                        section = 4;
                        break;
                    case "SMS":
                        section = 2;
                        break;
                    case "Wi-Fi":
                        section = 0;
                        break;
                    case "E_mail":
                        section = 1;
                        break;
                    default:
                        section = -1;
                        break;
                }
                // Sections 3 and 4 share one branch, so MyCard and Contacts look and behave the
                // same here.
                switch (section) {
                    case 0: {
                        findViewById(R.id.ll_wifi).setVisibility(View.VISIBLE);
                        // Resource titles are stripped of colons before being measured and shown,
                        // so each measured width is that of the text actually set.
                        String typeTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_type_1));
                        String passwordTitle = CreateDetailsDialog.stripColons(context.getString(R.string.fenvaro_password));
                        TextView typeLabel = (TextView) findViewById(R.id.tv_wifi_type);
                        TextView passwordLabel = (TextView) findViewById(R.id.tv_wifi_password);
                        // Both widths come from the type label's paint, so they are comparable
                        // even though the password title goes into a different label.
                        float typeWidth = CreateDetailsDialog.measureTextWidth(typeLabel, typeTitle);
                        float passwordWidth = CreateDetailsDialog.measureTextWidth(typeLabel, passwordTitle);
                        // Only the narrower label is widened to the wider title's width. For
                        // example, a type title of 140 px and a password title of 96 px set the
                        // password label to 140 px and leave the type label at its layout width.
                        if (typeWidth > passwordWidth) {
                            CreateDetailsDialog.setViewWidth(typeWidth, passwordLabel);
                        } else {
                            CreateDetailsDialog.setViewWidth(passwordWidth, typeLabel);
                        }
                        // Both Wi-Fi rows are shown even when a parsed value is empty.
                        String securityType = details.wifiType;
                        findViewById(R.id.ll_wifi_type).setVisibility(View.VISIBLE);
                        typeLabel.setText(typeTitle);
                        ((TextView) findViewById(R.id.tv_wifi_type_des)).setText(securityType);
                        // The copy icon gets action 0, which falls into the clipboard branch and
                        // copies this password.
                        String password = details.wifiPassword;
                        findViewById(R.id.ll_wifi_password).setVisibility(View.VISIBLE);
                        passwordLabel.setText(passwordTitle);
                        ((TextView) findViewById(R.id.tv_wifi_password_des)).setText(password);
                        ((ImageView) findViewById(R.id.iv_wifi_password_copy)).setOnClickListener(new ResultActionListener(this, password, 0));
                        // The button label and the listener on the next line are set together, so
                        // the text always names the action that is bound.
                        this.functionView.setText(context.getString(R.string.qr_bar_code_button_wifi));
                        // The main button uses the Wi-Fi constructor, which fixes the action at 1,
                        // so a click tries to connect using this password.
                        this.functionButtonLayout.setOnClickListener(new ResultActionListener(this, securityType, password));
                        break;
                    }
                    // Email section: the subject and body rows appear only when their values are
                    // non-empty.
                    case 1: {
                        findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
                        String subject = details.emailSubject;
                        String body = details.emailBody;
                        String subjectTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_subject));
                        String bodyTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_hl));
                        TextView subjectLabel = (TextView) findViewById(R.id.tv_email_subject);
                        TextView bodyLabel = (TextView) findViewById(R.id.tv_email_content);
                        // Widths are equalised only when both rows will be shown; a single row
                        // keeps its layout width.
                        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(body)) {
                            float subjectWidth = CreateDetailsDialog.measureTextWidth(subjectLabel, subjectTitle);
                            float bodyWidth = CreateDetailsDialog.measureTextWidth(subjectLabel, bodyTitle);
                            if (subjectWidth > bodyWidth) {
                                CreateDetailsDialog.setViewWidth(subjectWidth, bodyLabel);
                            } else {
                                CreateDetailsDialog.setViewWidth(bodyWidth, subjectLabel);
                            }
                        }
                        // The same emptiness test as the width check above, so a widened label
                        // always belongs to a visible row.
                        if (!TextUtils.isEmpty(subject)) {
                            findViewById(R.id.ll_email_subject).setVisibility(View.VISIBLE);
                            subjectLabel.setText(subjectTitle);
                            ((TextView) findViewById(R.id.tv_email_subject_des)).setText(subject);
                        }
                        // An empty body leaves its row hidden while the subject row may still
                        // show.
                        if (!TextUtils.isEmpty(body)) {
                            findViewById(R.id.ll_email_content).setVisibility(View.VISIBLE);
                            bodyLabel.setText(bodyTitle);
                            ((TextView) findViewById(R.id.tv_email_content_des)).setText(body);
                        }
                        this.functionView.setText(context.getString(R.string.qr_bar_code_af));
                        // The send button is bound even when the subject and body are both empty,
                        // and both values are handed to EmailSendClickListener.
                        this.functionButtonLayout.setOnClickListener(new EmailSendClickListener(this, subject, body, 1));
                        break;
                    }
                    case 2: {
                        // SMS shows at most one row, so no width alignment is needed. The parsed
                        // smsMessage is both the shown text and the content for action 2.
                        String smsNumber = details.smsMessage;
                        // An empty message hides the row but does not skip the button binding
                        // below.
                        if (!TextUtils.isEmpty(smsNumber)) {
                            findViewById(R.id.ll_sms).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_sms)).setText(CreateDetailsDialog.stripColons(context.getString(R.string.sms)));
                            ((TextView) findViewById(R.id.tv_sms_des)).setText(smsNumber);
                        }
                        this.functionView.setText(context.getString(R.string.qr_bar_code_ak));
                        // Action 2 sends an SMS using this dialog's content and the parsed text,
                        // and it is bound even when that text is empty.
                        this.functionButtonLayout.setOnClickListener(new ResultActionListener(this, smsNumber, 2));
                        break;
                    }
                    // MyCard and Contacts share one layout. The phone row is always visible, and
                    // the other five rows appear only when their values are non-empty.
                    case 3:
                    case 4: {
                        findViewById(R.id.ll_my_card).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_my_card_phone).setVisibility(View.VISIBLE);
                        TextView phoneLabel = (TextView) findViewById(R.id.tv_my_card_phone);
                        String phoneTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_tel));
                        phoneLabel.setText(phoneTitle);
                        TextView phoneValue = (TextView) findViewById(R.id.tv_my_card_phone_des);
                        // The call icon next to this value gets action 3, which dials only after a
                        // CALL_PHONE permission check.
                        String phone = details.phone;
                        phoneValue.setText(phone);
                        ((ImageView) findViewById(R.id.iv_my_card_call)).setOnClickListener(new ResultActionListener(this, phone, 3));
                        // The five optional values are read through getters, while phone and note
                        // are read as fields.
                        String email = details.getEmail();
                        String address = details.getHomeAddress();
                        String birthday = details.getBirthday();
                        String organization = details.getOrganization();
                        String note = details.note;
                        String emailTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_email));
                        String addressTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_address));
                        String birthdayTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_birthday));
                        String orgTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_org));
                        String noteTitle = CreateDetailsDialog.stripColons(context.getString(R.string.qr_bar_code_content_note));
                        TextView emailLabel = (TextView) findViewById(R.id.tv_my_card_email);
                        TextView addressLabel = (TextView) findViewById(R.id.tv_my_card_address);
                        TextView birthdayLabel = (TextView) findViewById(R.id.tv_my_card_birthday);
                        TextView orgLabel = (TextView) findViewById(R.id.tv_my_card_org);
                        TextView noteLabel = (TextView) findViewById(R.id.tv_my_card_remark);
                        // All six titles are measured with the phone label's paint, so their
                        // widths can be compared directly.
                        float phoneWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, phoneTitle);
                        float emailWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, emailTitle);
                        float addressWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, addressTitle);
                        float birthdayWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, birthdayTitle);
                        float orgWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, orgTitle);
                        float noteWidth = CreateDetailsDialog.measureTextWidth(phoneLabel, noteTitle);
                        // align the labels of all shown rows to the widest one
                        if (!TextUtils.isEmpty(email)) {
                            // The nesting tests email, address, birthday, organization and note in
                            // that order. Each leaf takes the maximum of the phone width and the
                            // widths of the present fields, and applies it to exactly those
                            // labels. For example, with only email and note present, the leaf uses
                            // maxWidth(phoneWidth, emailWidth, noteWidth), and the address,
                            // birthday and organization labels keep their layout widths.
                            if (!TextUtils.isEmpty(address)) {
                                if (!TextUtils.isEmpty(birthday)) {
                                    if (!TextUtils.isEmpty(organization)) {
                                        if (!TextUtils.isEmpty(note)) {
                                            // All five optional values are present, so all six
                                            // labels share the widest title width.
                                            float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, birthdayWidth, orgWidth, noteWidth);
                                            CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                            CreateDetailsDialog.setViewWidth(width, emailLabel);
                                            CreateDetailsDialog.setViewWidth(width, addressLabel);
                                            CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                            CreateDetailsDialog.setViewWidth(width, orgLabel);
                                            CreateDetailsDialog.setViewWidth(width, noteLabel);
                                        } else {
                                            float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, birthdayWidth, orgWidth);
                                            CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                            CreateDetailsDialog.setViewWidth(width, emailLabel);
                                            CreateDetailsDialog.setViewWidth(width, addressLabel);
                                            CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                            CreateDetailsDialog.setViewWidth(width, orgLabel);
                                        }
                                    } else if (!TextUtils.isEmpty(note)) {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, birthdayWidth, noteWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                        CreateDetailsDialog.setViewWidth(width, noteLabel);
                                    } else {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, birthdayWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                    }
                                } else if (!TextUtils.isEmpty(organization)) {
                                    if (!TextUtils.isEmpty(note)) {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, orgWidth, noteWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                        CreateDetailsDialog.setViewWidth(width, noteLabel);
                                    } else {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, orgWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    }
                                } else if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    // Only email and address are present. For example, titles of
                                    // 90, 110 and 130 px give 130 px to all three labels.
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, addressWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                }
                            } else if (!TextUtils.isEmpty(birthday)) {
                                if (!TextUtils.isEmpty(organization)) {
                                    if (!TextUtils.isEmpty(note)) {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, birthdayWidth, orgWidth, noteWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                        CreateDetailsDialog.setViewWidth(width, noteLabel);
                                    } else {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, birthdayWidth, orgWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, emailLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    }
                                } else if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, birthdayWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, birthdayWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                }
                            } else if (!TextUtils.isEmpty(organization)) {
                                if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, orgWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, orgWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, emailLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                }
                            } else if (!TextUtils.isEmpty(note)) {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth, noteWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, emailLabel);
                                CreateDetailsDialog.setViewWidth(width, noteLabel);
                            } else {
                                // Email is the only optional value present, so the phone and email
                                // labels take the wider of the two widths.
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, emailWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, emailLabel);
                            }
                        } else if (!TextUtils.isEmpty(address)) {
                            // No email: the same pattern continues over the remaining fields and
                            // still always includes the phone label.
                            if (!TextUtils.isEmpty(birthday)) {
                                if (!TextUtils.isEmpty(organization)) {
                                    if (!TextUtils.isEmpty(note)) {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, birthdayWidth, orgWidth, noteWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                        CreateDetailsDialog.setViewWidth(width, noteLabel);
                                    } else {
                                        float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, birthdayWidth, orgWidth);
                                        CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                        CreateDetailsDialog.setViewWidth(width, addressLabel);
                                        CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                        CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    }
                                } else if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, birthdayWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, birthdayWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                }
                            } else if (!TextUtils.isEmpty(organization)) {
                                if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, orgWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, orgWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, addressLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                }
                            } else if (!TextUtils.isEmpty(note)) {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth, noteWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, addressLabel);
                                CreateDetailsDialog.setViewWidth(width, noteLabel);
                            } else {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, addressWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, addressLabel);
                            }
                        } else if (!TextUtils.isEmpty(birthday)) {
                            // No email and no address: birthday leads the remaining tests.
                            if (!TextUtils.isEmpty(organization)) {
                                if (!TextUtils.isEmpty(note)) {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, birthdayWidth, orgWidth, noteWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                    CreateDetailsDialog.setViewWidth(width, noteLabel);
                                } else {
                                    float width = CreateDetailsDialog.maxWidth(phoneWidth, birthdayWidth, orgWidth);
                                    CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                    CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                    CreateDetailsDialog.setViewWidth(width, orgLabel);
                                }
                            } else if (!TextUtils.isEmpty(note)) {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, birthdayWidth, noteWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                                CreateDetailsDialog.setViewWidth(width, noteLabel);
                            } else {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, birthdayWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, birthdayLabel);
                            }
                        } else if (!TextUtils.isEmpty(organization)) {
                            if (!TextUtils.isEmpty(note)) {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, orgWidth, noteWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, orgLabel);
                                CreateDetailsDialog.setViewWidth(width, noteLabel);
                            } else {
                                float width = CreateDetailsDialog.maxWidth(phoneWidth, orgWidth);
                                CreateDetailsDialog.setViewWidth(width, phoneLabel);
                                CreateDetailsDialog.setViewWidth(width, orgLabel);
                            }
                        } else if (!TextUtils.isEmpty(note)) {
                            // Only the note is present. If none of the five optional values is
                            // present, no branch runs and the phone label keeps its layout width.
                            float width = CreateDetailsDialog.maxWidth(phoneWidth, noteWidth);
                            CreateDetailsDialog.setViewWidth(width, phoneLabel);
                            CreateDetailsDialog.setViewWidth(width, noteLabel);
                        }
                        // Row visibility uses the same emptiness tests as the width tree, so the
                        // widened labels are exactly the visible ones.
                        if (!TextUtils.isEmpty(email)) {
                            findViewById(R.id.ll_my_card_email).setVisibility(View.VISIBLE);
                            // This row's copy icon gets action 4, which ResultActionListener
                            // treats like any code outside 1 to 3, copying the value to the
                            // clipboard.
                            emailLabel.setText(emailTitle);
                            ((TextView) findViewById(R.id.tv_my_card_email_des)).setText(email);
                            ((ImageView) findViewById(R.id.iv_my_card_email_copy)).setOnClickListener(new ResultActionListener(this, email, 4));
                        }
                        // Address has no icon action; it is shown only.
                        if (!TextUtils.isEmpty(address)) {
                            findViewById(R.id.ll_my_card_address).setVisibility(View.VISIBLE);
                            addressLabel.setText(addressTitle);
                            ((TextView) findViewById(R.id.tv_my_card_address_des)).setText(address);
                        }
                        if (!TextUtils.isEmpty(birthday)) {
                            findViewById(R.id.ll_my_card_birthday).setVisibility(View.VISIBLE);
                            birthdayLabel.setText(birthdayTitle);
                            ((TextView) findViewById(R.id.tv_my_card_birthday_des)).setText(birthday);
                        }
                        if (!TextUtils.isEmpty(organization)) {
                            findViewById(R.id.ll_my_card_org).setVisibility(View.VISIBLE);
                            orgLabel.setText(orgTitle);
                            ((TextView) findViewById(R.id.tv_my_card_org_des)).setText(organization);
                        }
                        // Like address, birthday and organization, the note row is display-only.
                        if (!TextUtils.isEmpty(note)) {
                            findViewById(R.id.ll_my_card_remark).setVisibility(View.VISIBLE);
                            noteLabel.setText(noteTitle);
                            ((TextView) findViewById(R.id.tv_my_card_remark_des)).setText(note);
                        }
                        // The main button saves the card, with the parsed strings captured as they
                        // are at this point.
                        this.functionView.setText(context.getString(R.string.qr_bar_code_ac));
                        // The phone value is passed even when empty, because the phone row is
                        // always shown.
                        this.functionButtonLayout.setOnClickListener(new ContactSaveListener(this, phone, email, address, birthday, organization, note));
                        break;
                    }
                }
            } catch (Exception exception) {
                // Any exception from parsing, view lookups or casts is printed and swallowed. The
                // sections filled so far stay as they are, and the dialog is still shown.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the close icon is registered with this listener, and clicks from any other view id
        // are ignored.
        if (view.getId() == R.id.iv_close) {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The content view must be set before the findViewById calls, and the button fields must
        // be bound before populateDetails, which writes to them.
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_create_details);
        this.logoView = (ImageView)this.findViewById(R.id.iv_logo);
        this.titleView = (TextView)this.findViewById(R.id.tv_title);
        this.closeView = (ImageView)this.findViewById(R.id.iv_close);
        this.functionButtonLayout = (LinearLayout)this.findViewById(R.id.ll_function_btn);
        this.functionView = (TextView)this.findViewById(R.id.tv_function);
        Window window = this.getWindow();
        // If there is no window, sizing and centering are skipped and the dialog keeps its default
        // size and position.
        if (window != null) {
            // A transparent color (0) removes the default window background, so only the layout's
            // own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Context context = this.context;
            EnumMap enumMap = ContactsPicker.HINTS;
            // The dialog width is 86% of the default display width, truncated to an int. For
            // example, a 1080 px display gives 928 px (928.8 truncated). The height keeps its
            // existing attribute value.
            layoutParams.width = (int)(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.86);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }
        // The icon is chosen from the type string, and the title shows the content string.
        QrUtils.setCreateTypeIcon(this.type, this.logoView);
        this.titleView.setText(this.content);
        this.populateDetails();
        // The close listener is set last. populateDetails catches its own exceptions, so this line
        // still runs when parsing fails.
        this.closeView.setOnClickListener(this);
    }

    /**
     * Removes every ASCII colon and every full-width colon (U+FF1A); for example, Password:
     * becomes Password. Other punctuation and spaces stay.
     */
    public static String stripColons(String text) {
        return text.replace(":", "").replace("\uff1a", "");
    }

    /**
     * Returns the advance width from measureText using the given view's paint, so that view's text
     * size and typeface apply. The result does not depend on the text currently shown in the view.
     */
    public static float measureTextWidth(TextView textView, String text) {
        Rect rect = new Rect();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), rect);
        return paint.measureText(text);
    }

    /**
     * Returns the largest argument; for example, maxWidth(80, 120, 95) gives 120. With no
     * arguments, it returns the starting value unchanged.
     */
    public static float maxWidth(float ... widths) {
        // The starting value is far below any measured text width, so the first real width
        // replaces it.
        float max = -2.14748365E9f;
        for (float width : widths) {
            if (width > max) {
                max = width;
            }
        }
        return max;
    }

    /**
     * Sets a fixed pixel width and drops the fraction, so 120.7 becomes 120.
     */
    public static void setViewWidth(float width, TextView textView) {
        // The cast requires the view's parent to be a LinearLayout; other layout params types
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
        layoutParams.width = (int)width;
        // Setting the params again makes the view request a new layout with the changed width.
        textView.setLayoutParams(layoutParams);
    }
}
