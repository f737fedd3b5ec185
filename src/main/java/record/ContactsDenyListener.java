/*
 * Keeps the two history refresh flags in a private preferences file and runs the permission
 * prompts behind two confirm dialogs. Which of these an instance does depends on kind, and target
 * must be of the matching type: preferences for kind 0, the generated-code activity for kind 1,
 * the scan result activity for kind 7. Any other pairing fails with ClassCastException when a cast
 * runs. getEntries and save pack and unpack both flags as one HistoryEntry. The next getEntries
 * reads what the last save wrote, because both use the same keys.
 */
package record;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import dialog.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

import qr.scanner.util.QrUtils;

/**
 * Shared implementation of several callbacks; {@code kind} selects which role an instance serves.
 * Kind 0 is the store of the history refresh flags (getInstance); kind 1 asks for the storage
 * permission of the generated-code screen, kind 7 for the contacts permission of the scan result.
 */
public class ContactsDenyListener implements OnConfirmListener {
    /**
     * Created on the first getInstance call and shared after that; it holds preferences taken from
     * the application context, not from the calling screen.
     */
    public static ContactsDenyListener instance;
    public final int kind;
    public Object target;

    public ContactsDenyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public static synchronized ContactsDenyListener getInstance(Context context) {
        if (instance == null) {
            // Going through the application context means every caller gets the same
            // "history_refresh" file, whichever activity or service asks first.
            instance = new ContactsDenyListener(context.getApplicationContext().getSharedPreferences("history_refresh", Context.MODE_PRIVATE), 0);
        }
        return instance;
    }

    /**
     * Entry 0 holds both refresh flags; the list is never empty.
     */
    public List getEntries() {
        // Only valid on the kind-0 instance; on a kind 1 or 7 instance target is an activity and
        // this cast throws.
        SharedPreferences prefs = (SharedPreferences) target;
        HistoryEntry entry = new HistoryEntry();
        // Keys that were never written read as 0, so a first run reports both lists as unchanged.
        entry.scanChanged = prefs.getInt("scanChanged", 0);
        entry.createChanged = prefs.getInt("createChanged", 0);
        List entries = new ArrayList();
        entries.add(entry);
        return entries;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a getEntries
     * call right after sees the new flags.
     */
    public void save(HistoryEntry entry) {
        ((SharedPreferences) target).edit()
                .putInt("scanChanged", entry.scanChanged)
                .putInt("createChanged", entry.createChanged)
                .apply();
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 1:
                // On Android 13 and above nothing is requested, and confirming only closes the
                // dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    CreateGenerateQrCodeActivity activity = (CreateGenerateQrCodeActivity) target;
                    // The rationale answer is read before the request is made, so the stored value
                    // reflects the state from before this prompt.
                    activity.storageNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE");
                    ActivityCompat.requestPermissions(activity, QrUtils.storagePermissions, 1);
                }
                return;
            case 7: {
                ScanResultActivity activity = (ScanResultActivity) target;
                activity.contactsNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS");
                // Request code 113 is the value the activity's permission result callback receives
                // for this prompt.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 113);
                return;
            }
            default:
                return;
        }
    }
}
