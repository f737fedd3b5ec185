/*
 * Supplies a compact native ad layout and binds a Google Mobile Ads NativeAd into it. The binding
 * method first looks up each optional asset view by id and registers it with the NativeAdView. It
 * then shows, hides or fills each view depending on whether the ad supplies that asset, and moves
 * the ad tag depending on whether media content is present. setNativeAd is called last, after
 * every asset view has been registered and filled.
 */
package app.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvaro.promotion.ads.admob.R

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class SmallNativeAdStyle : NativeAdStyle() {
    /**
     * Name, summary and label all come from resolveString with the same first number, and differ
     * only in the second argument.
     */
    override fun getName(context: Context?): String {
        return resolveString(context,4628,6319)
    }

    override fun getSummary(context: Context?): String {
        return resolveString(context,4628,6320)
    }

    override fun getLabel(context: Context?): String {
        return resolveString(context,4628,6318)
    }

    /**
     * The density argument is ignored, so every density gets the same small layout.
     */
    override fun getLayoutId(density: Float): Int {
        return R.layout.promotion_ads_layout_native_content_small_type
    }

    override fun populateNativeAdView(nativeAd: NativeAd, view: NativeAdView) {
        var mediaView: MediaView? = null
        var headlineTextView: TextView? = null
        var bodyTextView: TextView? = null
        var callToActionBtn: View? = null
        var iconImageView: ImageView? = null
        var advertiserTextView: TextView? = null
        var adMediaLayout:FrameLayout? = null
        // A fresh MediaView is created on each call and replaces whatever the frame held. Clearing
        // the frame first keeps a reused view from stacking several media views.
        if (view.findViewById<View?>(R.id.ads_media_view_layout) != null) {
            adMediaLayout = view.findViewById<FrameLayout>(R.id.ads_media_view_layout)
            mediaView = MediaView(view.getContext())
            adMediaLayout.removeAllViews()
            adMediaLayout.addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view.setMediaView(mediaView)
        }
        // Each lookup is guarded, so a layout without that child leaves the variable null and is
        // registered as null rather than failing.
        if (view.findViewById<View?>(R.id.ads_headline_text_view) != null) {
            headlineTextView = view.findViewById<TextView?>(R.id.ads_headline_text_view)
        }
        if (view.findViewById<View?>(R.id.ads_body_text_view) != null) {
            bodyTextView = view.findViewById<TextView?>(R.id.ads_body_text_view)
        }
        if (view.findViewById<View?>(R.id.ads_call_to_action_button) != null) {
            callToActionBtn = view.findViewById<View?>(R.id.ads_call_to_action_button)
        }

        if (view.findViewById<View?>(R.id.ads_advertiser_text_view) != null) {
            advertiserTextView = view.findViewById<TextView?>(R.id.ads_advertiser_text_view)
        }

        if (view.findViewById<View?>(R.id.ads_app_icon_image_view) != null) {
            iconImageView = view.findViewById<ImageView?>(R.id.ads_app_icon_image_view)
        }

        // The ad tag is looked up without a null check, so the layout must contain this id.
        val adIconSizeView: TextView = view.findViewById(R.id.ads_text_view)

        // Asset views are registered before any content is set, so that the getters used below
        // return these same views.
        view.setHeadlineView(headlineTextView)
        view.setBodyView(bodyTextView)
        view.setCallToActionView(callToActionBtn)
        view.setIconView(iconImageView)
        view.setAdvertiserView(advertiserTextView)


        // Headline
        var headlineView: View? = view.getHeadlineView()
        // With no headline the view is set to GONE, so it gives up its space instead of showing
        // empty text.
        if (headlineView != null) {
            if (nativeAd.getHeadline() == null) {
                headlineView.setVisibility(View.GONE)
            } else {
                headlineView.setVisibility(View.VISIBLE)
                (headlineView as TextView).setText(nativeAd.getHeadline())
            }
        }

        // Media
        var mediaView1: MediaView? = view.getMediaView()
        if (mediaView1 != null) {
            // Without media content, the frame is hidden, the ad tag moves beside the headline,
            // and the headline ends at the tag.
            if (nativeAd.getMediaContent() == null) {
                if (adMediaLayout != null) {
                    adMediaLayout.setVisibility(View.GONE)
                }

                // Without media, the ad tag is anchored next to the headline
                if (adIconSizeView.getLayoutParams() is ConstraintLayout.LayoutParams) {
                    val calculatedParams =
                        adIconSizeView.getLayoutParams() as ConstraintLayout.LayoutParams

                    // Each branch clears the constraint that the other branch sets (startToStart
                    // here, endToStart there). A reused view that switches between ads with and
                    // without media therefore never keeps a stale constraint.
                    calculatedParams.topToTop = R.id.ads_headline_text_view
                    calculatedParams.endToStart = R.id.ads_media_view_layout
                    calculatedParams.startToStart = ConstraintLayout.LayoutParams.UNSET

                    // Zeroing the margins undoes the tag inset that the media branch applies.
                    calculatedParams.setMargins(0, 0, 0, 0)
                    // Reassigning the mutated params is what makes the new constraints take
                    // effect.
                    adIconSizeView.setLayoutParams(calculatedParams)
                }

                if(headlineView!= null && headlineView.getLayoutParams() is ConstraintLayout.LayoutParams) {
                    val headLineMainParams =
                        headlineView.getLayoutParams() as ConstraintLayout.LayoutParams
                    // The headline ends at the tag's start, so its text stops before the tag.
                    headLineMainParams.endToStart = R.id.ads_text_view
                    headlineView.setLayoutParams(headLineMainParams)
                }
            } else {
                if (adMediaLayout != null) {
                    adMediaLayout.setVisibility(View.VISIBLE)
                }
                // CENTER_CROP makes image media fill the frame, cropping any overflow.
                mediaView1.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                mediaView1.setMediaContent(nativeAd.getMediaContent())

                // With media, the ad tag is placed on the media view
                if (adIconSizeView.getLayoutParams() is ConstraintLayout.LayoutParams) {
                    val calculatedParams =
                        adIconSizeView.getLayoutParams() as ConstraintLayout.LayoutParams

                    // The tag is pinned to the top-start corner of the media frame and inset by
                    // the same dimension on all four sides.
                    calculatedParams.startToStart = R.id.ads_media_view_layout
                    calculatedParams.topToTop = R.id.ads_media_view_layout
                    calculatedParams.endToStart = ConstraintLayout.LayoutParams.UNSET

                    val margin = adIconSizeView.getResources().getDimensionPixelOffset(R.dimen.promotion_native_ads_tag_margin)
                    calculatedParams.setMargins(margin, margin, margin, margin)
                    adIconSizeView.setLayoutParams(calculatedParams)
                }

                if(headlineView!= null && headlineView.getLayoutParams() is ConstraintLayout.LayoutParams) {
                    val headLineMainParams =
                        headlineView.getLayoutParams() as ConstraintLayout.LayoutParams
                    // With media present, the headline ends at the media frame instead of at the
                    // tag.
                    headLineMainParams.endToStart = R.id.ads_media_view_layout
                    headlineView.setLayoutParams(headLineMainParams)
                }

            }
        }

        // Body
        var bodyView: View? = view.getBodyView()
        if (bodyView != null) {
            if (nativeAd.getBody() == null) {
                bodyView.setVisibility(View.GONE)
            } else {
                bodyView.setVisibility(View.VISIBLE)
                (bodyView as TextView).setText(nativeAd.getBody())
            }
        }

        var callToActionView: View? = view.getCallToActionView()
        if (callToActionView != null) {
            if (nativeAd.getCallToAction() == null) {
                // Call-to-action and advertiser use INVISIBLE rather than GONE, so their space
                // stays reserved and the layout does not shift.
                callToActionView.setVisibility(View.INVISIBLE)
            } else {
                callToActionView.setVisibility(View.VISIBLE)
                (callToActionView as TextView).setText(nativeAd.getCallToAction())
            }
        }

        var iconView: View? = view.getIconView()
        if (iconView != null) {
            // The icon is hidden both when the ad has no icon and when its icon has no drawable.
            val icon: NativeAd.Image? = nativeAd.getIcon()
            var iconDrawable: Drawable? = null
            if (icon != null) {
                iconDrawable = icon.getDrawable()
            }
            if (icon == null || iconDrawable == null) {
                iconView.setVisibility(View.GONE)
            } else {
                iconView.setVisibility(View.VISIBLE)
                (iconView as ImageView).setImageDrawable(iconDrawable)
            }
        }

        // No star rating view is registered above, so this branch acts only if one was set on the
        // view elsewhere. The Double rating is converted to Float for the RatingBar.
        var starRatingView: View? = view.getStarRatingView()
        if (starRatingView != null) {
            if (nativeAd.getStarRating() == null) {
                starRatingView.setVisibility(View.GONE)
            } else {
                starRatingView.setVisibility(View.VISIBLE)
                (starRatingView as RatingBar).setRating(nativeAd.getStarRating().toFloat())
            }
        }

        var advertiserView: View? = view.getAdvertiserView()
        if (advertiserView != null) {
            if (nativeAd.getAdvertiser() == null) {
                advertiserView.setVisibility(View.INVISIBLE)
            } else {
                advertiserView.setVisibility(View.VISIBLE)
                (advertiserView as TextView).setText(nativeAd.getAdvertiser())
            }
        }

        // Called last, so that the ad is attached only after every registered asset view holds its
        // content.
        view.setNativeAd(nativeAd)
    }

}
