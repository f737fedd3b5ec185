/*
 * Animator update listener that, on each frame, passes the stored value as a View to the target's
 * ViewAnimationCallback; kind, target and value are fixed at construction.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.view.View;

import animation.ViewAnimationCallback;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public ZoomUpdateListener(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // kind 0 animates the camera zoom; any other kind forwards to a view animation callback
        switch (this.kind) {
            // Every kind reaches this branch, so target must be a ViewAnimationCallback and value
            // a View, or the casts throw ClassCastException.
            default:
                ((ViewAnimationCallback) this.target).onAnimationUpdate((View) this.value);
                return;
        }
    }
}
