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
        // pendingRequestCode holds the last visible frame height; 0 means it has not been recorded
        // yet.
        int i = QrUtils.pendingRequestCode;
        if (i == 0) {
            QrUtils.pendingRequestCode = height;
        } else if (i != height) {
            // Only react to visible height changes larger than 300px
            if (i - height > 300) {
                View view = this.hiddenView;
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
                QrUtils.pendingRequestCode = height;
            } else if (height - i > 300) {
                new Handler().postDelayed(new TaskRunnable(this, 10), 20L);
                QrUtils.pendingRequestCode = height;
            }
        }
    }
}
