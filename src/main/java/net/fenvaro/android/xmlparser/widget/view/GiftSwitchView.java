/*
 * Cycles an image view through a list of promoted apps. setGifts shows the first icon and posts a
 * runnable on the main-thread handler; the runnable advances one gift every 3000 ms and reposts
 * itself. The shared index decides both which icon is shown and which app a tap opens. release
 * stops the cycle.
 */
package net.fenvaro.android.xmlparser.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import fg.ImageLoader;

import gift.GiftAdUtils;

import java.util.List;

import model.GiftItem;

import widget.ImageTarget;

/**
 * Shows the promoted apps one after another, every three seconds; a tap opens the one shown in
 * the store.
 */
public class GiftSwitchView extends AppCompatImageView {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<GiftItem> gifts;
    public int index;
    /**
     * Reposts itself after each step, so the cycle runs until release removes it.
     */
    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            showGift(index + 1);
            handler.postDelayed(this, 3000L);
        }
    };

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifts(Activity activity, List<GiftItem> gifts) {
        this.gifts = gifts;
        // With a null or empty list, no click listener is set and the cycle never starts, so
        // showGift is never reached with a size of zero.
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        // The index is read at tap time, so the app opened is the one shown then.
        setOnClickListener(v -> GiftAdUtils.openGiftInMarket(activity, gifts.get(index).packageName,
                "&referrer=utm_source%3D" + GiftAdUtils.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download"));
        showGift(0);
        handler.postDelayed(next, 3000L);
    }

    public void showGift(int position) {
        // Wraps around: with three gifts, stepping from index 2 gives 3 % 3 = 0, which is the
        // first gift again.
        index = position % gifts.size();
        // Only a bitmap the loader returns at once is set here.
        Bitmap icon = new ImageLoader(4).loadIcon(GiftAdUtils.iconDirPath, gifts.get(index), new ImageTarget(this, 2));
        if (icon != null) {
            setImageBitmap(icon);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
