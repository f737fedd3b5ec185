package qr.scanner.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

public final class DateSetListenerAdapter implements DatePickerDialog.OnDateSetListener {
    public final TextView textView;

    public DateSetListenerAdapter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The DatePicker month is 0-based, hence the +1. Month and day are zero padded, so month 2,
        // day 7 ends in "-03-07".
        this.textView.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
