/*
 * Builds a YouTube QR code from one text field read in one of three modes: URL, video ID or
 * channel ID. onCreate fills the shared create layout with the mode selector and input, starts in
 * video ID mode, picks an ad from the shared counter and wires the buttons to onClick. The mode
 * taps keep the three selected flags, the input hint and isChannelMode in step. On create, the
 * trimmed text is used as typed for URL, or appended to a watch or channel format string resource,
 * and then passed to QrUtils.saveGeneratedAndOpen.
 */
package qr.scanner.reader.creater.ui.fragment.create.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import qr.scanner.util.FormUtils;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.QrUtils;

/**
 * Use this Activity to create YouTube QR code
 */
public class CreateYoutubeActivity extends BaseManagerActivity implements View.OnClickListener {

    public LinearLayout containerLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView logoText;
    public LinearLayout switchModeLayout;

    public ImageView backImage;
    public ImageView createImage;
    public TextView modeOneText;
    public TextView modeTwoText;
    public TextView modeThreeText;
    public EditText contentInput;

    public RelativeLayout resultContainLayout;
    public RelativeLayout resultLayout;
    public ImageView resultBgImage;
    public ImageView resultBottomBgImage;

    /**
     * True only while the channel ID mode is selected; each mode tap sets it along with the
     * selection.
     */
    public boolean isChannelMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_common);

        containerLayout = findViewById(R.id.create_ll_container);
        titleText = findViewById(R.id.create_tv_title_type);
        logoImage= findViewById(R.id.create_iv_logo);
        logoText = findViewById(R.id.create_tv_logo);
        switchModeLayout = findViewById(R.id.create_ll_switch_mode);

        backImage = findViewById(R.id.create_iv_back);
        createImage = findViewById(R.id.create_iv_create);
        modeOneText = findViewById(R.id.create_tv_mode_one);
        modeTwoText = findViewById(R.id.create_tv_mode_two);
        modeThreeText = findViewById(R.id.create_tv_mode_three);
        contentInput = findViewById(R.id.create_et_input_mode_content);

        //Result
        //The showing result QR code-setting
        resultLayout = findViewById(R.id.create_rl_result);
        resultContainLayout = findViewById(R.id.create_rl_result_contain);
        resultBgImage = findViewById(R.id.create_iv_result_bg);
        resultBottomBgImage = findViewById(R.id.create_iv_result_bottom_bg);

        //The Activity title type-setting
        titleText.setText(R.string.youtube);
        logoImage.setImageResource(R.drawable.ic_create_youtube);
        logoText.setText(R.string.youtube);

        //The YouTube QR code item-setting
        switchModeLayout.setVisibility(View.VISIBLE);
        modeOneText.setText(R.string.url);
        modeTwoText.setText(R.string.video_id);
        modeThreeText.setVisibility(View.VISIBLE);
        modeThreeText.setText(R.string.channel_id);

        contentInput.setVisibility(View.VISIBLE);
        // The starting hint is the video ID one, matching the default mode selected below.
        QrUtils.setStyledHint(contentInput, getResources().getString(R.string.create_youtube_hint_video_id));

        // Same alternating native/banner counter shared with the WhatsApp and Wi-Fi screens.
        int showBannerNumber = prefs.getInt("show_banner_number",0);
        if(showBannerNumber == 1) {
            prefs.edit().putInt("show_banner_number",0).apply();
            loadNativeAd();
        } else {
            prefs.edit().putInt("show_banner_number", ++showBannerNumber).apply();
            loadBanner();
        }


        // Null is passed where the Wi-Fi screen passes its scroll view.
        setupResultLayoutListener(resultContainLayout, resultLayout, resultBgImage, null, resultBottomBgImage);

        // Video ID is the default mode, so isChannelMode starts false and mode two is the only
        // selected view.
        modeTwoText.setSelected(true);
        isChannelMode = false;
        backImage.setOnClickListener(this);
        createImage.setOnClickListener(this);
        modeTwoText.setOnClickListener(this);
        modeThreeText.setOnClickListener(this);
        modeOneText.setOnClickListener(this);

        QrUtils.attachLayoutListener(containerLayout,adFrame);
        QrUtils.focusAndShowKeyboard(contentInput, this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.create_iv_back) {
            finish();
        } else if(v.getId() == R.id.create_iv_create) {
            //Set the code that is executed while the QR code create button is pressed

            EditText contentTextEdit = contentInput;
            // The channel flag is read once at the start of the tap; the URL case is told apart
            // further down by mode one's selected state.
            boolean isChannelModeNow = isChannelMode;
            if (contentTextEdit.getText() == null) {
                FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_edit_no_content,getApplicationContext(),Toast.LENGTH_SHORT);
            } else {
                String contentText = FormUtils.getTrimmedText(contentTextEdit);
                if (TextUtils.isEmpty(contentText)) {
                    FormUtils.showToast(getResources(),com.qr.barcode.scannerlibrary.R.string.create_edit_no_content,getApplicationContext(),Toast.LENGTH_SHORT);
                } else {

                    String youtubeProtocol;
                    // The cases are checked in order: channel flag, then URL selection, with video
                    // ID as the fallback. So any state where neither is set encodes a watch link,
                    // e.g. "abc123" becomes the watch format string followed by "abc123". A URL is
                    // used as typed, with no check that it is a YouTube link.
                    if(isChannelModeNow) {
                        //Youtube channel protocol
                        youtubeProtocol = this.getString(com.qr.barcode.scannerlibrary.R.string.youtube_channel_qr_code_format)+contentText;
                    } else if(modeOneText.isSelected()) {
                        //A full link, as typed
                        youtubeProtocol = contentText;
                    } else {
                        //Youtube watch protocol
                        youtubeProtocol = this.getString(com.qr.barcode.scannerlibrary.R.string.youtube_watch_qr_code_format)+contentText;
                    }

                    // The display string is the raw trimmed input, not the full encoded link; the
                    // type label is "Youtube".
                    QrUtils.saveGeneratedAndOpen(this, this,
                            youtubeProtocol,
                            "Youtube",
                            contentText,
                            CreateGenerateQrCodeActivity.class
                    );
                }
            }
        } else if(v.getId() == R.id.create_tv_mode_one) {
            //URL
            //If the URL text program is already in the selected status, there is no need to re-operate
            if(!modeOneText.isSelected()) {
                // Changing mode keeps the typed text and only swaps the hint, so text typed for
                // one mode is encoded under the newly chosen format.
                modeTwoText.setSelected(false);
                modeThreeText.setSelected(false);
                modeOneText.setSelected(true);
                QrUtils.setStyledHint(contentInput, getResources().getString(R.string.create_youtube_hint_url));
                // Leaving channel mode clears the flag, so the create branch falls through to the
                // URL or video ID cases.
                if(isChannelMode) {
                   isChannelMode = false;
                }
            }
        } else if(v.getId() == R.id.create_tv_mode_two) {
            //VIDEO ID
            //If the VIDEO ID text program is already in the selected status, there is no need to re-operate
            if(!modeTwoText.isSelected()) {
                modeTwoText.setSelected(true);
                modeThreeText.setSelected(false);
                modeOneText.setSelected(false);
                // Returning to video ID restores the same hint set in onCreate.
                QrUtils.setStyledHint(contentInput, getResources().getString(R.string.create_youtube_hint_video_id));
                if(isChannelMode) {
                  isChannelMode = false;
                }
            }
        } else if(v.getId() == R.id.create_tv_mode_three) {
            //CHANNEL ID
            //If the CHANNEL ID text program is already in the selected status, there is no need to re-operate
            if(!modeThreeText.isSelected()) {
                // Channel mode is the only one that sets isChannelMode, which makes the create
                // branch use the channel format string.
                modeThreeText.setSelected(true);
                modeTwoText.setSelected(false);
                modeOneText.setSelected(false);
                QrUtils.setStyledHint(contentInput, getResources().getString(R.string.create_youtube_hint_channel_id));
                if(!isChannelMode) {
                    isChannelMode = true;
                }
            }
        }
    }
}
