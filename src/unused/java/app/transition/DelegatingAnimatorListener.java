/*
 * Turns the callbacks of an android.animation.Animator into updates on one owner object, whose
 * class and handling depend on an integer type given at construction. Most types act only at the
 * end of the animation, clearing a reference the owner holds or running the owner's next step;
 * type 5 forwards start, end and cancel to a motion.AnimationStrategy, and types 7 and 8 step a
 * colour index on each repeat. A type without a case for an event falls back to the empty
 * AnimatorListenerAdapter method.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import app.history.ScanHistoryDatabase;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.Iterator;

import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

public final class DelegatingAnimatorListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int type;

    public DelegatingAnimatorListener(Object owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationCancel(Animator animator) {
        if(this.type != 5) {
            super.onAnimationCancel(animator);
            return;
        }

        ((motion.AnimationStrategy)this.owner).onAnimationCancel();
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animator) {
        switch(this.type) {
            case 0: {
                ((TransitionBase)this.owner).end();
                // Detaching makes the TransitionBase end run once, and not again if the same
                // animator is started later.
                animator.removeListener(this);
                return;
            }
            case 1: {
                ((HideBottomViewOnScrollBehavior)this.owner).d = null;
                return;
            }
            case 2: {
                // The identity check keeps a newer animator that the owner may already hold in
                // place of the one that just ended.
                if(((anim.AnimatorOwner)this.owner).animator == animator) {
                    ((anim.AnimatorOwner)this.owner).animator = null;
                }

                return;
            }
            case 3: {
                super.onAnimationEnd(animator);
                com.google.android.material.slider.c_2 slider = (com.google.android.material.slider.c_2)this.owner;
                Iterator iterator = slider.o.iterator();
                while(iterator.hasNext()) {
                    tooltip.LabelDrawable labelDrawable = (tooltip.LabelDrawable)iterator.next();
                    // Each label drawable is taken off the ViewOverlay of the root view that
                    // ViewHelpers finds for the owner, reached through a ScanHistoryDatabase built
                    // around that root, so none stays drawn after the animation.
                    ViewGroup root = viewutil.ViewHelpers.getOverlayRoot(slider);
                    ViewOverlay overlay = root == null ? null : (ViewOverlay) new ScanHistoryDatabase(root).overlay;
                    ((ViewOverlay)overlay).remove(labelDrawable);
                }

                return;
            }
            case 4: {
                com.google.android.material.textfield.n_2 delegate = (com.google.android.material.textfield.n_2)this.owner;
                delegate.c.setChecked(delegate.j);
                delegate.p.start();
                return;
            }
            case 5: {
                ((motion.AnimationStrategy)this.owner).onAnimationEnd();
                return;
            }
            case 8: {
                super.onAnimationEnd(animator);
                // Only a requested stop ends the cycle: the repeat count goes back to -1,
                // ValueAnimator.INFINITE, for the next start, the owner's completion callback
                // runs, and the request is cleared last.
                if(((indicator.RepeatingColorCycleAnimator)this.owner).stopRequested) {
                    ((indicator.RepeatingColorCycleAnimator)this.owner).animator.setRepeatCount(-1);
                    ((indicator.RepeatingColorCycleAnimator)this.owner).completeCallback.onAnimationComplete();
                    ((indicator.RepeatingColorCycleAnimator)this.owner).stopRequested = false;
                }

                return;
            }
            case 9: {
                ((ExpandableTransformationBehavior)this.owner).b = null;
                return;
            }
        }

        super.onAnimationEnd(animator);
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationRepeat(Animator animator) {
        switch(this.type) {
            case 7: {
                super.onAnimationRepeat(animator);
                ((indicator.ColorCycleAnimator)this.owner).colorIndex = (((indicator.ColorCycleAnimator)this.owner).colorIndex + 1) % ((indicator.ColorCycleAnimator)this.owner).spec.indicatorColors.length;
                ((indicator.ColorCycleAnimator)this.owner).colorDirty = true;
                return;
            }
            case 8: {
                super.onAnimationRepeat(animator);
                ((indicator.RepeatingColorCycleAnimator)this.owner).colorIndex = (((indicator.RepeatingColorCycleAnimator)this.owner).colorIndex + 1) % ((indicator.RepeatingColorCycleAnimator)this.owner).spec.indicatorColors.length;
                ((indicator.RepeatingColorCycleAnimator)this.owner).colorDirty = true;
                return;
            }
        }

        super.onAnimationRepeat(animator);
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animator) {
        switch(this.type) {
            case 5: {
                ((motion.AnimationStrategy)this.owner).onAnimationStart(animator);
                return;
            }
        }

        super.onAnimationStart(animator);
    }
}
