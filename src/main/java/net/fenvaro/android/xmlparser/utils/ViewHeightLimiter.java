/*
 * Caps a view group's height from a layout-change callback: whenever a layout leaves the observed
 * view taller than threshold, target's layout height is set to height.
 */
package net.fenvaro.android.xmlparser.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resets the target's height once its laid-out height exceeds the threshold.
 */
public final class ViewHeightLimiter implements View.OnLayoutChangeListener {
    public final int threshold;
    public final ViewGroup target;
    public final int height;

    public ViewHeightLimiter(int threshold, ViewGroup target, int height) {
        this.threshold = threshold;
        this.target = target;
        this.height = height;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // With threshold 300 and height 150, a 320 px layout sets the height to 150, while exactly
        // 300 leaves it unchanged.
        if (bottom - top > threshold) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = height;
            target.setLayoutParams(layoutParams);
        }
    }
}
