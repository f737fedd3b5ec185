/*
 * Watches global layout passes and compares the window's visible frame height with the last height
 * stored in the shared static QrUtils.lastVisibleHeight. A shrink of more than 300 px hides
 * hiddenView; a growth of more than 300 px posts a TaskRunnable built with this listener and 10,
 * to run after 20 ms. Both cases store the new height, the first call only records it, and smaller
 * changes are ignored.
 */
package qr.scanner.util;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import tasks.TaskRunnable;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public final View hiddenView;

    public LayoutListener(View rootView, View hiddenView) {
        this.rootView = rootView;
        this.hiddenView = hiddenView;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // lastVisibleHeight holds the last visible frame height; 0 means it has not been recorded
        // yet.
        int lastHeight = QrUtils.lastVisibleHeight;
        if (lastHeight == 0) {
            QrUtils.lastVisibleHeight = height;
        } else if (lastHeight != height) {
            // Only react to visible height changes larger than 300px
            if (lastHeight - height > 300) {
                if (hiddenView.getVisibility() == View.VISIBLE) {
                    hiddenView.setVisibility(View.GONE);
                }
                QrUtils.lastVisibleHeight = height;
            } else if (height - lastHeight > 300) {
                new Handler().postDelayed(new TaskRunnable(this, 10), 20L);
                QrUtils.lastVisibleHeight = height;
            }
        }
    }
}
