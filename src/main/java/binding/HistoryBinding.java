package binding;

import dialog.OnConfirmListener;

import qr.scanner.reader.creater.ui.activity.MainActivity;

/**
 * Ties the main screen to a history page or a dialog; {@code kind} selects the role. Kinds 0 and 1
 * confirm leaving the app from the exit dialog; kinds 2 and 3 mark the scan and the create page
 * as searched from the main screen.
 */
public class HistoryBinding implements OnConfirmListener {
    public final MainActivity parent;
    public final int kind;

    public HistoryBinding(MainActivity parent, int kind) {
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (kind == 0 || kind == 1) {
            parent.finish();
        }
    }
}
