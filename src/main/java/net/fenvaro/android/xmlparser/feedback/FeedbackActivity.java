/*
 * The send button trims the typed text and, if any is left, builds a mailto intent to the support
 * address from AbstractApplication.rateParams. The subject comes from the app label, and the body
 * adds manufacturer, model, Android release and app version. The screen closes only when a mail
 * app accepts the intent.
 */
package net.fenvaro.android.xmlparser.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.promotionsdk.R;

/**
 * The feedback form: the text, with the app version and the device, goes by e-mail to the
 * support address of the application.
 */
public class FeedbackActivity extends AppCompatActivity {
    public EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.feedback_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        feedbackEdit = findViewById(R.id.feedback_edit_text);
        findViewById(R.id.feedback_send_button).setOnClickListener(v -> send());
    }

    public void send() {
        String text = feedbackEdit.getText().toString().trim();
        // Blank or whitespace-only text is refused with a toast and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String email = "";
        // With any other Application class the address stays empty, so the mail app opens with no
        // recipient.
        if (getApplication() instanceof AbstractApplication) {
            email = ((AbstractApplication) getApplication()).rateParams().getSecond();
        }
        String version = "";
        // If the package info can't be read, the version part of the body stays empty.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getApplicationInfo().loadLabel(getPackageManager())));
        // The body is the text, a blank line, then one line with the device maker and model, the
        // Android release and the version name.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + ", " + version);
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
