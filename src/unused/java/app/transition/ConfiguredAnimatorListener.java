/*
 * Routes the callbacks of one android.animation.Animator to one of several owners, picked by an
 * integer type fixed at construction, with target and holder cast to what that type needs. Type 0
 * keeps a TransitionBase's list of running animators in step, adding on start and removing on end;
 * types 1, 2 and 4 swap an animation view for a Group at the end; type 5 forwards each event to a
 * ViewAnimatorListener with the target view; type 6 sets a circular-reveal overlay drawable on
 * start, which ends without a listed case clear again.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import net.fenvaro.android.xmlparser.activity.ExitRateActivity;
import net.fenvaro.android.xmlparser.widget.dialog.BottomRateDialog;
import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;
import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomRandomDialog;

import animation.ViewAnimatorListener;

public final class ConfiguredAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Both fields are untyped and each case casts them, so a type paired with objects of other
     * classes throws ClassCastException only when that event fires.
     */
    public final Object holder;
    public final Object target;
    public final int type;

    public ConfiguredAnimatorListener(int type, Object target, Object holder) {
        super();
        this.type = type;
        this.target = target;
        this.holder = holder;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationCancel(Animator animator) {
        // Only type 5 acts on cancel; Android's Animator.cancel also calls onAnimationEnd
        // afterwards, so type 0 still drops a cancelled animator from currentAnimators there.
        switch(this.type) {
            case 5: {
                ((ViewAnimatorListener)this.holder).onAnimationCancel(((View)this.target));
                return;
            }
            default: {
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        switch(this.type) {
            case 0: {
                ((collection.IndexedMap)this.holder).remove(animator);
                ((TransitionBase)this.target).currentAnimators.remove(animator);
                return;
            }
            case 1: {
                super.onAnimationEnd(animator);
                ((ExitRateActivity)this.target).animationView.setVisibility(4);
                ((Group)this.holder).setVisibility(0);
                return;
            }
            case 2: {
                super.onAnimationEnd(animator);
                ((BottomRateDialog)this.target).animationView.setVisibility(4);
                ((Group)this.holder).setVisibility(0);
                return;
            }
            case 4: {
                super.onAnimationEnd(animator);
                ((ExitBottomRandomDialog)this.target).animationView.setVisibility(4);
                ((Group)this.holder).setVisibility(0);
                return;
            }
            case 5: {
                ((ViewAnimatorListener)this.holder).onAnimationEnd(((View)this.target));
                return;
            }
        }

        ((reveal.RevealOverlayHost)this.holder).setCircularRevealOverlayDrawable(null);
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        switch(this.type) {
            case 0: {
                ((TransitionBase)this.target).currentAnimators.add(animator);
                return;
            }
            case 5: {
                ((ViewAnimatorListener)this.holder).onAnimationStart(((View)this.target));
                return;
            }
        }

        if(this.type != 6) {
            super.onAnimationStart(animator);
            return;
        }

        ((reveal.RevealOverlayHost)this.holder).setCircularRevealOverlayDrawable(((Drawable)this.target));
    }

    /**
     * Takes holder before target, the reverse of the other constructor; holderFirst is not stored
     * and only tells the two overloads apart.
     */
    public ConfiguredAnimatorListener(int type, Object holder, Object target, boolean holderFirst) {
        super();
        this.type = type;
        this.holder = holder;
        this.target = target;
    }
}
