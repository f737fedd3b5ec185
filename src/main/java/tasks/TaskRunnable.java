package tasks;

import android.view.View;

import qr.scanner.util.LayoutListener;

/**
 * A delayed step; kind 10 shows the ad strip again once the keyboard has closed.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            ((LayoutListener) target).hiddenView.setVisibility(View.VISIBLE);
        }
    }
}
