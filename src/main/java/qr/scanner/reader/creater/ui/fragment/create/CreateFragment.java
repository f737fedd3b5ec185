/*
 * Shows the grid of QR content types on the create tab and routes a tap on each tile to the screen
 * that builds that kind of code. onCreateView inflates fragment_create and keeps the root.
 * onActivityCreated then looks up the tiles and registers this fragment as their click listener.
 * onClick maps the tapped view id to a target activity plus an optional "logoType" extra, which
 * lets an activity shared by several tiles tell the content types apart. Every tile except
 * clipboard is opened through startCreateActivity, which hands the intent to QrUtils.startWithAd.
 */
package qr.scanner.reader.creater.ui.fragment.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateClipboardOrTextActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateContactsOrMyCardActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateEmailActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSMSOrTelActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSwitchModeActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWebsiteActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWhatsappActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWifiActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateYoutubeActivity;

public class CreateFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so onActivityCreated can search the inflated tree, since that callback receives no
     * view.
     */
    public View rootView;
    /**
     * llOne and llFour are looked up but get no click listener here.
     */
    public LinearLayout llOne;
    public LinearLayout llFour;
    public LinearLayout llClipboard;
    public LinearLayout llWebsite;
    public LinearLayout llWifi;
    public LinearLayout llFacebook;
    public LinearLayout llYoutube;
    public LinearLayout llWhatsapp;
    public LinearLayout llText;
    public LinearLayout llContacts;
    public LinearLayout llTel;
    public LinearLayout llEmail;
    public LinearLayout llSms;
    public LinearLayout llMyCard;
    public LinearLayout llPaypal;
    public LinearLayout llInstagram;
    public LinearLayout llTwitter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so rootView is already set at this point.
        View parentView = rootView;

        llOne = parentView.findViewById(R.id.ll_one);

        llFour = parentView.findViewById(R.id.ll_four);

        llClipboard = parentView.findViewById(R.id.create_ll_clipboard);

        llWebsite = parentView.findViewById(R.id.create_ll_website);

        llWifi = parentView.findViewById(R.id.create_ll_wifi);

        llFacebook = parentView.findViewById(R.id.create_ll_facebook);

        llYoutube = parentView.findViewById(R.id.create_ll_youtube);

        llWhatsapp = parentView.findViewById(R.id.create_ll_whatsapp);

        llText = parentView.findViewById(R.id.create_ll_text);

        llContacts = parentView.findViewById(R.id.create_ll_contacts);

        llTel = parentView.findViewById(R.id.create_ll_tel);

        llEmail = parentView.findViewById(R.id.create_ll_e_mail);

        llSms = parentView.findViewById(R.id.create_ll_sms);

        llMyCard = parentView.findViewById(R.id.create_ll_my_card);

        llPaypal = parentView.findViewById(R.id.create_ll_paypal);

        llInstagram = parentView.findViewById(R.id.create_ll_instagram);

        llTwitter = parentView.findViewById(R.id.create_ll_twitter);

        // All fifteen tiles share this fragment as their listener, so onClick has to tell them
        // apart by view id.
        llClipboard.setOnClickListener(this);
        llWebsite.setOnClickListener(this);
        llWifi.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llYoutube.setOnClickListener(this);
        llWhatsapp.setOnClickListener(this);
        llText.setOnClickListener(this);
        llContacts.setOnClickListener(this);
        llTel.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        llSms.setOnClickListener(this);
        llMyCard.setOnClickListener(this);
        llPaypal.setOnClickListener(this);
        llInstagram.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The clipboard tile builds its intent by hand and calls startActivity directly, so it
        // skips QrUtils.startWithAd. Its "Clipboard" extra makes the target show the clipboard
        // logo and post a paste into the edit box.
        if (v.getId() == R.id.create_ll_clipboard) {
            Intent intent = new Intent(getActivity(), CreateClipboardOrTextActivity.class);
            intent.putExtra("logoType", "Clipboard");
            getActivity().startActivity(intent);

        } else if (v.getId() == R.id.create_ll_website) {
            // Passing null adds no logoType extra, so the target's getStringExtra("logoType")
            // returns null; single-purpose screens receive null here.
            startCreateActivity(getActivity(), CreateWebsiteActivity.class, null);

        } else if (v.getId() == R.id.create_ll_wifi) {
            startCreateActivity(getActivity(), CreateWifiActivity.class, null);

        } else if (v.getId() == R.id.create_ll_facebook) {
            // CreateSwitchModeActivity serves Facebook, Paypal, Instagram and Twitter, and only
            // this string distinguishes them.
            startCreateActivity(getActivity(), CreateSwitchModeActivity.class, "Facebook");

        } else if (v.getId() == R.id.create_ll_youtube) {
            startCreateActivity(getActivity(), CreateYoutubeActivity.class, null);

        } else if (v.getId() == R.id.create_ll_whatsapp) {
            startCreateActivity(getActivity(), CreateWhatsappActivity.class, null);

        } else if (v.getId() == R.id.create_ll_text) {
            // "Text" reaches the non-clipboard branch of CreateClipboardOrTextActivity, which
            // shows the text logo and title and posts no clipboard paste.
            startCreateActivity(getActivity(), CreateClipboardOrTextActivity.class, "Text");

        } else if (v.getId() == R.id.create_ll_contacts) {
            // Contacts and MyCard share CreateContactsOrMyCardActivity and differ only by this
            // extra.
            startCreateActivity(getActivity(), CreateContactsOrMyCardActivity.class, "Contacts");

        } else if (v.getId() == R.id.create_ll_tel) {
            // Tel and SMS share CreateSMSOrTelActivity, told apart by "Tel" versus "SMS".
            startCreateActivity(getActivity(), CreateSMSOrTelActivity.class, "Tel");

        } else if (v.getId() == R.id.create_ll_e_mail) {
            startCreateActivity(getActivity(), CreateEmailActivity.class, null);

        } else if (v.getId() == R.id.create_ll_sms) {
            startCreateActivity(getActivity(), CreateSMSOrTelActivity.class, "SMS");
        } else if (v.getId() == R.id.create_ll_my_card) {
            startCreateActivity(getActivity(), CreateContactsOrMyCardActivity.class, "MyCard");
        } else if (v.getId() == R.id.create_ll_paypal) {
            startCreateActivity(getActivity(), CreateSwitchModeActivity.class, "Paypal");
        } else if (v.getId() == R.id.create_ll_instagram) {
            startCreateActivity(getActivity(), CreateSwitchModeActivity.class, "Instagram");
        } else if (v.getId() == R.id.create_ll_twitter) {
            startCreateActivity(getActivity(), CreateSwitchModeActivity.class, "Twitter");
        }
    }

    /**
     * Static, so it needs the host activity passed in. A null logoType leaves the extra out
     * entirely rather than storing a null, and the actual launch is delegated to
     * QrUtils.startWithAd.
     */
    public static void startCreateActivity(FragmentActivity activity, Class<?> cls, String logoType) {
        Intent intent = new Intent(activity, cls);
        if (logoType != null) {
            intent.putExtra("logoType", logoType);
        }
        QrUtils.startWithAd(activity, intent);
    }
}
