/*
 * Static helpers for barcode work and its files. encodeBarcodeBitmap maps a type label to a ZXing
 * format and size, then renderBitmap turns the encoded matrix into a black and white bitmap, while
 * decodeBarcodeFile reads an image file and decodes it with the shared HINTS. readContact reads
 * name, phone and email for a picked contact Uri, pickContact starts that pick, and localizeTitle
 * maps type keys to string resources. The two save methods write a bitmap as JPEG either to a
 * private app folder or through MediaStore to the public Pictures folder.
 */
package qr.scanner.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.qr.barcode.scannerlibrary.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Hashtable;

import qr.scanner.reader.creater.ui.base.BaseManagerActivity;


public abstract class ContactsPicker {
    /**
     * Decode hints shared by every decodeBarcodeFile call: UTF-8 text, slower but more thorough
     * search, every ZXing format, and PURE_BARCODE, which expects an image holding only the code
     * and its quiet zone.
     */
    public static final EnumMap HINTS = new EnumMap(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
    }

    /**
     * Converts 6 dp to pixels, rounding to nearest: density 2.75 gives 16.5 + 0.5 = 17.
     */
    public static int sixDpToPixels(Context context) {
        return (int) ((context.getResources().getDisplayMetrics().density * 6.0f) + 0.5f);
    }

    public static Bitmap encodeBarcodeBitmap(String mime, String text) {
        int size;
        int margin;
        // The leading checks exclude the three 2D labels, so only the listed 1D labels and "PDF417
        // code" reach the wide 1200 px size with a margin of 10; 2D and unrecognised labels get
        // 600 px with a margin of 1.
        if (!mime.equals("QR code") && !mime.equals("AZTEC code") && !mime.equals("DATAMATRIX code") && (mime.equals("EAN8 code") || mime.equals("EAN13") || mime.equals("UPCCODE_A") || mime.equals("UPCCODE_E") || mime.equals("ITF14 code") || mime.equals("CODABAR") || mime.equals("CODE39") || mime.equals("CODE93") || mime.equals("CODE128") || mime.equals("PDF417 code"))) {
            margin = 10;
            size = 1200;
        } else {
            size = 600;
            margin = 1;
        }
        try {
            // Any label not matched below, including "QR code" and unknown strings, encodes as QR.
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            switch (mime) {
                case "EAN8 code":
                    format = BarcodeFormat.EAN_8;
                    break;
                case "ITF14 code":
                    format = BarcodeFormat.ITF;
                    break;
                case "CODABAR":
                    format = BarcodeFormat.CODABAR;
                    break;
                case "DATAMATRIX code":
                    format = BarcodeFormat.DATA_MATRIX;
                    break;
                case "CODE39":
                    format = BarcodeFormat.CODE_39;
                    break;
                case "CODE128":
                    format = BarcodeFormat.CODE_128;
                    break;
                case "CODE93":
                    format = BarcodeFormat.CODE_93;
                    break;
                case "PDF417 code":
                    format = BarcodeFormat.PDF_417;
                    break;
                case "AZTEC code":
                    format = BarcodeFormat.AZTEC;
                    break;
                case "EAN13":
                    format = BarcodeFormat.EAN_13;
                    break;
                case "UPCCODE_A":
                    format = BarcodeFormat.UPC_A;
                    break;
                case "UPCCODE_E":
                    format = BarcodeFormat.UPC_E;
                    break;
                default:
                    break;
            }
            return renderBitmap(text, format, size, margin);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes content into a square matrix of the requested size, then copies each module into an
     * ARGB pixel array, black for set and white for clear.
     */
    public static Bitmap renderBitmap(String content, BarcodeFormat format, int size, int margin) throws WriterException {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Error correction level H is set for every format; encoders that have no such setting are
        // expected to ignore it.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(margin));
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, size, size, hints);
        // The bitmap takes the matrix's own width and height, not the requested size, so it
        // matches whatever dimensions the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are row-major: with width 600, pixel (5, 2) sits at index 2 * 600 + 5 = 1205.
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[rowOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns {display name, phone, email} for a contact data Uri, or null if the first query
     * gives no cursor or any step throws; a phone or email that is not found stays null in the
     * array.
     */
    public static String[] readContact(BaseManagerActivity baseManagerActivity, Uri uri) {
        String[] contact = new String[3];
        ContentResolver contentResolver = baseManagerActivity.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Reads columns from the first row only; the contact_id read here links to the email
            // lookup below.
            cursor.moveToFirst();
            contact[0] = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            // The same Uri is queried again for data1, which for a picked phone row holds the
            // number.
            Cursor phoneCursor = contentResolver.query(uri, new String[]{"data1"}, null, null, null);
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    contact[1] = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                }
                phoneCursor.close();
            }
            // Looks up emails by contact_id in the Email table and keeps only the first match.
            Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"data1"}, "contact_id=" + contactId, null, null);
            if (emailCursor != null) {
                if (emailCursor.moveToNext()) {
                    contact[2] = emailCursor.getString(emailCursor.getColumnIndex("data1"));
                }
                emailCursor.close();
            }
            cursor.close();
            return contact;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a fixed set of type keys to localized strings; any other key, including ones that
     * differ only in case, is returned unchanged.
     */
    public static String localizeTitle(Context context, String type) {
        switch (type) {
            case "Contacts":
                return context.getString(R.string.contacts);
            case "Tel":
                return context.getString(R.string.tel);
            case "SMS":
                return context.getString(R.string.sms);
            case "E_mail":
                return context.getString(R.string.e_mail);
            case "Product":
                return context.getString(R.string.product);
            case "URL":
                return context.getString(R.string.url);
            case "Wi-Fi":
                return context.getString(R.string.wifi);
            case "Website":
                return context.getString(R.string.website);
            case "Text":
                return context.getString(R.string.text);
            case "Clipboard":
                return context.getString(R.string.clipboard);
            case "MyCard":
                return context.getString(R.string.my_card);
            default:
                return type;
        }
    }

    /**
     * Opens the system picker filtered to phone entries; the caller's activity-result handling
     * must recognise request code 114 and then pass the returned Uri to readContact.
     */
    public static void pickContact(BaseManagerActivity baseManagerActivity) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("vnd.android.cursor.dir/phone_v2");
        QrUtils.startForResultWithAd(baseManagerActivity, intent, 114);
    }

    /**
     * sampleSize is inSampleSize, so 2 decodes at half width and half height. Returns null when
     * the file cannot be read or nothing decodes.
     */
    public static Result decodeBarcodeFile(int sampleSize, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // decodeFile returns null for a missing or unreadable file, and then null is returned
        // without a decode attempt.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Result scanResult = null;
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // The luminance source is built from the bitmap's ARGB pixels, the form
                // RGBLuminanceSource reads.
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                try {
                    Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
                    if (decoded != null) {
                        scanResult = decoded;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The bitmap is recycled on every path once its pixels are copied or the copy fails,
            // freeing its memory right away.
            bitmap.recycle();
        }
        return scanResult;
    }

    /**
     * Writes the bitmap as JPEG to a QrScan folder under the app's external Pictures directory and
     * returns the file path, or null when that directory is unavailable or any step throws.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, Boolean reducedQuality) {
        try {
            if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
                return null;
            }
            String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "QrScan";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A .nomedia file tells media scanners to skip the folder, keeping these files out of
            // gallery apps.
            File noMediaFile = new File(dirPath + "/.nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The file name is a timestamp to the second plus ".jpg".
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            String path = dir.getAbsolutePath() + File.separator + (format + ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
            // Quality 80 when reducedQuality is true, else 100.
            if (reducedQuality) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as name.jpg to Pictures/QrCode through MediaStore and returns true only
     * when the JPEG has been written to the new entry.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String name) {
        StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory());
        String separator = File.separator;
        File dir = new File(builder.append(separator).append(Environment.DIRECTORY_PICTURES).append(separator).append("QrCode").toString());
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(dir, fileName);
        // An existing file of the same name ends the save with false, so an earlier image is never
        // overwritten.
        if (file.exists()) {
            return false;
        }
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            // From Android Q the entry is placed by relative path; older releases instead take the
            // absolute file path in the _data column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + separator + "QrCode");
            } else {
                contentValues.put("_data", file.getAbsolutePath());
            }
            contentValues.put("_display_name", name);
            contentValues.put("_size", Long.valueOf(file.length()));
            // MediaStore keeps date_modified in seconds, so milliseconds are divided by 1000:
            // 12,345 ms becomes 12.
            contentValues.put("date_modified", Long.valueOf(System.currentTimeMillis() / 1000));
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("width", Integer.valueOf(bitmap.getWidth()));
            contentValues.put("height", Integer.valueOf(bitmap.getHeight()));
            // The entry is inserted before any bytes are written, because the Uri it returns is
            // where the image stream is opened.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed insert leaves uri null, and the method returns false without writing.
        if (uri == null) {
            return false;
        }
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
