/*
 * A global-layout listener that copies the measured height of resultLayout onto resultBg's layout
 * params after each layout pass, so the background follows the preview's height as its rows
 * change.
 */
package layoutlistener;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

/**
 * Keeps the background of a result preview as tall as the preview, whatever rows it shows.
 */
public final class GlobalLayoutAnimator implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseManagerActivity activity;
    public final RelativeLayout resultLayout;
    public final ImageView resultBottomBg;
    public final ScrollView scrollView;
    public final ImageView resultBg;
    public final RelativeLayout contentLayout;

    public GlobalLayoutAnimator(BaseManagerActivity activity, RelativeLayout resultLayout, ImageView resultBottomBg,
                                ScrollView scrollView, ImageView resultBg, RelativeLayout contentLayout) {
        this.activity = activity;
        this.resultLayout = resultLayout;
        this.resultBottomBg = resultBottomBg;
        this.scrollView = scrollView;
        this.resultBg = resultBg;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onGlobalLayout() {
        int height = resultLayout.getHeight();
        ViewGroup.LayoutParams params = resultBg.getLayoutParams();
        // Skips a height of 0 (not laid out yet) and an unchanged height; setting layout params
        // requests a new layout, so setting them every time would start another pass and call this
        // again. Example: preview 640 px and background 480 sets 640; on the next pass both are
        // 640 and nothing happens.
        if (height > 0 && params.height != height) {
            params.height = height;
            resultBg.setLayoutParams(params);
        }
    }
}
