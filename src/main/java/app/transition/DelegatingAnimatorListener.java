/*
 * Listener that, for type 6, swaps which part of a RateDialog is visible around an animation:
 * starGroup is hidden when the animation starts, and when it ends starGroup is shown again and
 * animationView is hidden. Other types only forward both events to the adapter.
 */
package app.transition;

import android.view.View;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

public final class DelegatingAnimatorListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int type;

    /**
     * When type is 6, owner must be a RateDialog, since both callbacks cast it without a check.
     */
    public DelegatingAnimatorListener(Object owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        switch(this.type) {
            case 6: {
                super.onAnimationEnd(animator);
                ((RateDialog)this.owner).starGroup.setVisibility(View.VISIBLE);
                ((RateDialog)this.owner).animationView.setVisibility(View.INVISIBLE);
                return;
            }
        }

        super.onAnimationEnd(animator);
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        switch(this.type) {
            case 6: {
                super.onAnimationStart(animator);
                ((RateDialog)this.owner).starGroup.setVisibility(View.INVISIBLE);
                return;
            }
        }

        super.onAnimationStart(animator);
    }
}
