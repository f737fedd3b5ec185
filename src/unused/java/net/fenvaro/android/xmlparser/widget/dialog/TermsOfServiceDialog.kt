/*
 * Shows a terms-of-service dialog with an optional icon plus exit and agree actions. onCreate
 * reads the icon resource id from the arguments and sets the dialog style. onCreateView inflates
 * the layout and stops taps outside the dialog from dismissing it. onViewCreated loads the icon
 * through Glide with rounded corners, fills the clause text through AdsUtils and attaches the
 * click listeners.
 */
package net.fenvaro.android.xmlparser.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import net.fenvaro.android.xmlparser.utils.AdsUtils
import net.fenvaro.promotionsdk.R

class TermsOfServiceDialog : DialogFragment(), View.OnClickListener {
    /**
     * -1 means no icon. It stays -1 when there are no arguments or when ARG_ICON is absent.
     */
    private var iconResId: Int = -1
    override fun onClick(v: View) {
        when (v.id) {
            R.id.term_of_service_clause_text_view -> requireActivity()

            R.id.exit_text_view -> requireActivity()

            R.id.agree_text_view -> requireActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            iconResId = args.getInt(ARG_ICON, -1)
        }
        // setStyle must run here, before DialogFragment builds its dialog, or the style is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.Promotion_TermsOfServiceDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // dialog is null when the fragment is not shown as a dialog, and the ?. call then skips
        // this step.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.layout_dialog_term_of_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tosClauseTextView =
            view.findViewById<AppCompatTextView>(R.id.term_of_service_clause_text_view)
        val exitTextView = view.findViewById<AppCompatTextView>(R.id.exit_text_view)
        val agreeTextView = view.findViewById<AppCompatTextView>(R.id.agree_text_view)
        val floatIconImageView =
            view.findViewById<AppCompatImageView>(R.id.term_of_service_icon_image_view)

        // The corner radius is a pixel offset taken from a dimension resource. With no icon the
        // image view is left as the layout defines it.
        if (iconResId != -1) {
            Glide.with(requireContext()).load(iconResId)
                .transform(
                    RoundedCorners(
                        resources.getDimensionPixelOffset(R.dimen.promotion_term_of_service_icon_round_corner)
                    )
                )
                .into(floatIconImageView)
        }

        AdsUtils.setPrivacyPolicyText(this, tosClauseTextView)

        // Only exit and agree get this listener here.
        exitTextView.setOnClickListener(this)
        agreeTextView.setOnClickListener(this)
    }

    companion object {
        /**
         * Argument key for the icon's drawable resource id, read in onCreate.
         */
        const val ARG_ICON: String = "arg_icon"
    }
}
