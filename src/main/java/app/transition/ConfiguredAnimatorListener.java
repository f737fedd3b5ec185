/*
 * Listener that, once an animation ends with type 3, hides the ExitBottomDialog's animationView
 * (keeping its layout space) and shows the Group given as holder; for any other type it only
 * forwards the end event to the adapter.
 */
package app.transition;

import android.view.View;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.constraintlayout.widget.Group;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

public final class ConfiguredAnimatorListener extends AnimatorListenerAdapter {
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
    public final void onAnimationEnd(Animator animator) {
        // For type 3 both fields are cast without a check, so target must be an ExitBottomDialog
        // and holder a Group, or the cast throws.
        switch(this.type) {
            case 3: {
                super.onAnimationEnd(animator);
                ((ExitBottomDialog)this.target).animationView.setVisibility(View.INVISIBLE);
                ((Group)this.holder).setVisibility(View.VISIBLE);
                return;
            }
        }
        super.onAnimationEnd(animator);
    }
}
