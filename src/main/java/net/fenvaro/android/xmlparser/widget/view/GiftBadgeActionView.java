package net.fenvaro.android.xmlparser.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import fg.ImageLoader;

import gift.GiftAdUtils;

import model.GiftItem;

import widget.ImageTarget;

/**
 * The gift button of the title bar: it shows the icon of one promoted app, in turn, and opens it
 * in the store when tapped.
 */
public class GiftBadgeActionView extends AppCompatImageView {

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> openGift());
    }

    public GiftItem currentGift() {
        if (GiftAdUtils.giftItems == null || GiftAdUtils.giftItems.isEmpty()) {
            return null;
        }
        return GiftAdUtils.giftItems.get(GiftAdUtils.playIconIndex % GiftAdUtils.giftItems.size());
    }

    /** Shows the icon of the app whose turn it is; with no gift, the button goes. */
    public void refresh() {
        GiftItem gift = currentGift();
        if (gift == null) {
            setVisibility(GONE);
            return;
        }
        Bitmap icon = new ImageLoader(4).loadIcon(GiftAdUtils.iconDirPath, gift, new ImageTarget(this, 3));
        if (icon != null) {
            setImageBitmap(icon);
        }
    }

    public void openGift() {
        GiftItem gift = currentGift();
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (gift == null || !(context instanceof Activity)) {
            return;
        }
        GiftAdUtils.playIconIndex++;
        GiftAdUtils.openGiftInMarket((Activity) context, gift.packageName,
                "&referrer=utm_source%3D" + GiftAdUtils.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download");
    }
}
