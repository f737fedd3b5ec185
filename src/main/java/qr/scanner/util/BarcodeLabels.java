/*
 * Turns the raw text of a code value into readable parts, chosen by a fragment type string such as
 * "Wi-Fi", "Contacts" or "SMS". The static extractContent returns one headline string per type.
 * The instance method parseContent fills the public fields and hands card-style text to
 * parseMyCard. Both split the text on semicolons, colons or line breaks and cut known key prefixes
 * by fixed offsets. Text shorter than an offset, or lacking an expected separator, makes the
 * substring or array indexing throw.
 */
package qr.scanner.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qr.barcode.scannerlibrary.R;

import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

public final class BarcodeLabels {

    /**
     * Every field starts null and is set only by parseContent or parseMyCard when its key is
     * found; a later matching segment overwrites an earlier one.
     */
    public String name;
    public String phone;
    public String email;
    public String note;
    public String birthday;
    public String homeAddress;
    public String workAddress;
    public String organization;
    public String title;
    public String fax;
    public String workPhone;
    public String workEmail;
    public String emailTo;
    public String emailSubject;
    public String emailBody;
    public String telNumber;
    public String smsNumber;
    public String smsMessage;
    public String wifiType;
    public String wifiSsid;
    public String wifiPassword;

    public final String getHomeAddress() {
        return homeAddress;
    }

    public final String getWorkAddress() {
        return workAddress;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final String getEmail() {
        return email;
    }

    public final String getWorkEmail() {
        return workEmail;
    }

    public final String getOrganization() {
        return organization;
    }

    public final String getFax() {
        return fax;
    }

    public final String getWorkPhone() {
        return workPhone;
    }

    public final String getEmailTo() {
        return emailTo;
    }

    public final String getSmsNumber() {
        return smsNumber;
    }

    public final String getWifiSsid() {
        return wifiSsid;
    }

    /**
     * Returns one display string for the given type and touches no instance state. Most branches
     * cut a fixed number of leading characters or take the second colon-separated field, and an
     * unknown type returns the text unchanged. Text shorter than a cut throws
     * StringIndexOutOfBoundsException.
     */
    public static String extractContent(@NonNull Context context, @NonNull String fragmentType, @NonNull String valueRaw) {

        switch (fragmentType) {
            case "MyCard": {
                // The text is split on semicolons, and the first segment that contains N: wins
                // after losing its first 9 characters.
                String[] myCardStrings = valueRaw.split(";");

                for (String content : myCardStrings) {

                    if (content.contains("N:")) {
                        return content.substring(9);
                    }
                }

                // No name entry: fall back to the Wi-Fi SSID lookup.
                String[] wifiStrings = valueRaw.split(";");

                for (String content : wifiStrings) {

                    if (content.contains("S:")) {

                        // Example: the segment WIFI:S:Home gives Home, and the segment S:Home also
                        // gives Home, since the 7- and 2-character cuts match the key lengths
                        // exactly.
                        if (content.contains("WIFI:S:")) {
                            return content.substring(7);
                        } else {
                            return content.substring(2);
                        }
                    }
                }
                // Reached only when no segment holds N: or S:, in which case the first 4
                // characters are dropped.
                return valueRaw.substring(4);
            }

            case "WhatsApp": {

                // Drops a fixed 22-character prefix, so text of exactly 22 characters gives an
                // empty string.
                return valueRaw.substring(22);
            }

            case "Contacts": {
                if (valueRaw.contains(context.getString(R.string.create_contacts_begin))) {

                    String[] values;

                    // CRLF is tested first because splitting such text on LF alone would leave a
                    // trailing carriage return on every line.
                    if (valueRaw.contains("\r\n")) {
                        values = valueRaw.split("\r\n");
                    } else {
                        values = valueRaw.split("\n");
                    }

                    for (String value : values) {
                        String[] stringArray = value.split(":");

                        // Example: the line FN:Example splits to [FN, Example] and returns
                        // Example; a name that holds a colon is cut at that colon.
                        if (value.contains("FN:")) {
                            return stringArray[1];
                        }

                    }
                }

                // Without the begin marker or an FN line, the text is scanned exactly as in the
                // MyCard branch.
                String[] myCardStrings = valueRaw.split(";");

                for (String content : myCardStrings) {

                    if (content.contains("N:")) {
                        return content.substring(9);
                    }
                }

                // No name entry: fall back to the Wi-Fi SSID lookup.
                String[] wifiStrings = valueRaw.split(";");

                for (String content : wifiStrings) {

                    if (content.contains("S:")) {

                        if (content.contains("WIFI:S:")) {
                            return content.substring(7);
                        } else {
                            return content.substring(2);
                        }
                    }
                }
                return valueRaw.substring(4);
            }

            case "Tel": {

                return valueRaw.substring(4);
            }

            case "Wi-Fi": {

                String[] wifiStrings = valueRaw.split(";");

                for (String content : wifiStrings) {

                    // Unlike parseContent, this split ignores backslash escapes, so an SSID that
                    // holds an escaped semicolon is cut at it.
                    if (content.contains("S:")) {

                        if (content.contains("WIFI:S:")) {
                            return content.substring(7);
                        } else {
                            return content.substring(2);
                        }
                    }
                }
                return valueRaw.substring(4);
            }

            case "Youtube": {

                // Past the watch or channel prefix; a shorter link is shown whole
                return valueRaw.length() > 32 ? valueRaw.substring(32) : valueRaw;
            }

            case "Facebook": {

                // Facebook, Instagram, Twitter and Paypal each drop a fixed prefix of 13, 26, 27
                // and 22 characters, and each throws on shorter text.
                return valueRaw.substring(13);
            }

            case "Instagram": {

                return valueRaw.substring(26);
            }

            case "Twitter": {

                return valueRaw.substring(27);
            }

            case "Paypal": {

                return valueRaw.substring(22);
            }

            case "E_mail": {

                String[] emailStrings = valueRaw.split(";");

                for (String content : emailStrings) {

                    if (content.contains("MATMSG:TO:")) {
                        return content.substring(10);
                    }
                }
                // With no MATMSG:TO: segment, the text between the first and second colon is
                // returned; text with no colon throws ArrayIndexOutOfBoundsException.
                return valueRaw.split(":")[1];
            }

            case "SMS": {

                // Example: a:555:hi splits to [a, 555, hi] and returns 555; any message text is
                // ignored here.
                String[] smsStrings = valueRaw.split(":");

                return smsStrings[1];
            }
            default:
                return valueRaw;

        }

    }

    /**
     * Fills this object's fields from the raw text for the given type, and leaves every field as
     * it was for an unknown type. Fields that the text does not mention keep their earlier values,
     * so reusing an instance can mix values from two inputs.
     */
    public final void parseContent(@NonNull BaseManagerActivity activity, @NonNull String fragmentType, @NonNull String valueRaw) {
        switch (fragmentType) {
            case "MyCard": {
                parseMyCard(valueRaw);
                break;
            }
            case "Contacts": {
                // Text that holds the begin marker is read as line-based card data; any other text
                // goes to parseMyCard.
                if (valueRaw.contains(activity.getString(R.string.create_contacts_begin))) {

                    String[] values;

                    if (valueRaw.contains("\r\n")) {
                        values = valueRaw.split("\r\n");
                    } else {
                        values = valueRaw.split("\n");
                    }

                    for (String value : values) {
                        // Each line is split on every colon, so index 1 is the text after the
                        // first colon, up to the next colon.
                        String[] stringArray = value.split(":");

                        // Checks run in order and each match skips the rest, so a line is assigned
                        // to the first key it contains.
                        if (value.contains("FN:")) {

                            name = stringArray[1];
                            continue;
                        }
                        if (value.contains("ORG:")) {

                            organization = stringArray[1];
                            continue;
                        }
                        if (value.contains("TITLE:")) {

                            title = stringArray[1];
                            continue;
                        }
                        if (value.contains("PHOTO:")) {

                            String photo = stringArray[1];
                            continue;
                        }
                        // Matches any line that contains TEL, whatever its parameters; the checks
                        // below choose work phone, fax or main phone.
                        if (value.contains("TEL")) {

                            if (value.contains("work") || value.contains("WORK")) {

                                // For version 4.0 text the number is the last colon field. For
                                // example, TEL;VALUE=uri:tel:5551234 splits to [TEL;VALUE=uri,
                                // tel, 5551234]. Older versions use index 1.
                                if (valueRaw.contains("VERSION:4.0")) {

                                    if (value.contains("FAX")) {

                                        fax = stringArray[stringArray.length - 1];
                                    } else {

                                        workPhone = stringArray[stringArray.length - 1];
                                    }
                                } else {
                                    if (value.contains("FAX")) {

                                        fax = stringArray[1];
                                    } else {

                                        workPhone = stringArray[1];
                                    }
                                }
                            } else if (value.contains("FAX") && fax == null) {

                                // A non-work fax is stored only while fax is still null, so the
                                // first such line wins, whereas a work fax line overwrites fax
                                // every time.
                                if (valueRaw.contains("VERSION:4.0")) {

                                    fax = stringArray[stringArray.length - 1];
                                } else {
                                    fax = stringArray[1];
                                }
                            } else {
                                // Each remaining TEL line overwrites phone, so the last one in the
                                // text is kept.
                                if (valueRaw.contains("VERSION:4.0")) {

                                    phone = stringArray[stringArray.length - 1];
                                } else {
                                    phone = stringArray[1];
                                }
                            }
                            continue;
                        }
                        if (value.contains("ADR")) {

                            String valueAddress = stringArray[1];

                            // A structured address starts at component 2 and appends each later
                            // non-empty component after a comma. Example: ;;1 Main
                            // St;Springfield;;12345 gives 1 Main St,Springfield,12345.
                            if (valueAddress.contains(";")) {

                                String[] stringArrayAddress = valueAddress.split(";");

                                // Only uppercase WORK marks a work address here, whereas TEL and
                                // EMAIL lines also accept lowercase work.
                                if (value.contains("WORK")) {

                                    workAddress = stringArrayAddress[2];
                                    for (int i = 3; i < stringArrayAddress.length; i++) {
                                        if (!stringArrayAddress[i].equals("")) {

                                            workAddress += "," + stringArrayAddress[i];
                                        }
                                    }
                                } else {

                                    homeAddress = stringArrayAddress[2];
                                    for (int i = 3; i < stringArrayAddress.length; i++) {
                                        if (!stringArrayAddress[i].equals("")) {

                                            homeAddress += "," + stringArrayAddress[i];
                                        }
                                    }
                                }
                            } else {
                                if (value.contains("WORK")) {

                                    workAddress = stringArray[1];
                                } else {

                                    homeAddress = stringArray[1];
                                }
                            }
                            continue;
                        }
                        if (value.contains("EMAIL")) {

                            if (value.contains("work") || value.contains("WORK")) {

                                workEmail = stringArray[1];
                            } else {

                                email = stringArray[1];
                            }
                        }
                    }
                } else {
                    parseMyCard(valueRaw);
                }
                break;
            }
            case "Tel": {
                telNumber = valueRaw.substring(4);
                break;
            }
            case "Wi-Fi": {

                // Fields end at a semicolon that no backslash escapes; each escaped character is kept as itself
                String[] stringArray = valueRaw.split("(?<!\\\\);");
                for (String value : stringArray) {
                    value = value.replaceAll("\\\\(.)", "$1");

                    // T: is tested before S: and P:, so a segment that contains several keys goes
                    // to the first in that order. For T and S, the WIFI: forms cut 7 characters
                    // and the bare forms cut 2.
                    if (value.contains("T:")) {
                        if (value.contains("WIFI:T:")) {
                            wifiType = value.substring(7);
                        } else {
                            wifiType = value.substring(2);
                        }
                    } else if (value.contains("S:")) {

                        if (value.contains("WIFI:S:")) {

                            wifiSsid = value.substring(7);
                        } else {

                            wifiSsid = value.substring(2);
                        }
                    } else if (value.contains("P:")) {
                        wifiPassword = value.substring(2);
                    }
                }
                break;
            }
            case "E_mail": {
                // Segments are split on plain semicolons, so a subject or body that contains one
                // is cut there. The cuts of 10, 4 and 5 characters match the keys MATMSG:TO:, SUB:
                // and BODY:.
                String[] emailStrings = valueRaw.split(";");

                for (String value : emailStrings) {

                    if (value.contains("MATMSG:TO:")) {

                        emailTo = value.substring(10);
                    } else if (value.contains("SUB:")) {

                        emailSubject = value.substring(4);
                    } else if (value.contains("BODY:")) {
                        emailBody = value.substring(5);
                    }
                }
                break;
            }
            case "SMS":
                // The limit of 3 keeps colons inside the message. Example: a:555:see you at 5:30
                // gives number 555 and message see you at 5:30. Without a second colon, smsMessage
                // is left unchanged.
                String[] smsStrings = valueRaw.split(":", 3);

                smsNumber = smsStrings[1];

                if (smsStrings.length == 3) {
                    smsMessage = smsStrings[2];
                }
                break;
        }

    }

    /**
     * Reads semicolon-separated key segments into the card fields, assigning each segment to the
     * first key it contains, checked from N: down to TIL:. Every cut equals its key's length
     * except for N:, which drops 9 characters. Segments that hold none of the keys are ignored.
     */
    public final void parseMyCard(@NonNull String content) {

        String[] stringArray = content.split(";");

        for (String value : stringArray) {

            if (value.contains("N:")) {

                name = value.substring(9);
            } else if (value.contains("TEL:")) {

                phone = value.substring(4);
            } else if (value.contains("EMAIL:")) {

                email = value.substring(6);
            } else if (value.contains("NOTE:")) {
                note = value.substring(5);
            } else if (value.contains("BDAY:")) {

                birthday = value.substring(5);
            } else if (value.contains("ADR:")) {

                homeAddress = value.substring(4);
            } else if (value.contains("ORG:")) {
                organization = value.substring(4);
            } else if (value.contains("TIL:")) {
                title = value.substring(4);
            }
        }
    }

}
