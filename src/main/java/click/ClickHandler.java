package click;

import android.view.View;

import qr.scanner.reader.creater.ui.activity.MainActivity;

/**
 * Clicks of the main screen's title bar; kind 5 empties the search field.
 */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            activity.searchEditText.setText("");
        }
    }
}
