/*
 * Builds each child that the switcher asks for: a new image view that fills the switcher and fits
 * its picture inside it.
 */
package widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.DialogFragment;

/**
 * Makes the image views of a switcher; kind 1 is the star picture of the exit dialog.
 */
public final class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final DialogFragment owner;
    public final int kind;

    public ImageSwitcherFactory(DialogFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public View makeView() {
        // requireContext throws if the dialog is not attached, so makeView must only run while the
        // dialog is attached.
        ImageView imageView = new ImageView(owner.requireContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FrameLayout parameters fit here because a ViewSwitcher is a FrameLayout.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
