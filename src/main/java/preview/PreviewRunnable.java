/*
 * A runnable that acts only for kind 5. It opens the camera through the fragment's zoom state,
 * reads the zoom range and torch support, and starts the preview. It then starts the scan-line
 * animation and asks the decode handler for a frame. On a failed open it hides the scanner layout
 * and stops. The animator and the decode handler live on the fragment and are created only on
 * first use, so later runs reuse them.
 */
package preview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import decoding.DecodeHandler;

import java.util.List;

/**
 * Steps of the scanner's camera; kind 5 opens the camera on the preview surface, starts the
 * preview and the scan line, and asks for frames to decode.
 */
public final class PreviewRunnable implements Runnable {
    public final int kind;
    public final ScannerFragment fragment;
    public final SurfaceHolder holder;

    public PreviewRunnable(int kind, ScannerFragment fragment, SurfaceHolder holder) {
        this.kind = kind;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Any other kind, or a fragment without a zoom state, does nothing.
        if (kind != 5 || fragment.zoomState == null) {
            return;
        }
        boolean opened;
        // An exception while opening counts the same as openCamera returning false.
        try {
            opened = fragment.zoomState.openCamera(holder, fragment.screenWidth, fragment.screenHeight);
        } catch (Exception e) {
            opened = false;
        }
        if (!opened) {
            fragment.updateLayoutVisibility(false);
            return;
        }
        Camera camera = fragment.zoomState.camera;
        Camera.Parameters parameters = camera.getParameters();
        // The seek bar ranges from 0 to the camera's maximum zoom, or from 0 to 0 when zoom is
        // unsupported.
        fragment.zoomSeekBar.setMax(parameters.isZoomSupported() ? parameters.getMaxZoom() : 0);
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A camera that reports no flash modes gives null here, which counts as no torch.
        fragment.zoomState.flashSupported = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        camera.startPreview();
        fragment.zoomState.previewing = true;

        fragment.scanLine.setVisibility(View.VISIBLE);
        // Created once; later runs only make the line visible again and leave the running
        // animation alone.
        if (fragment.scanAnimator == null) {
            ObjectAnimator move = ObjectAnimator.ofFloat(fragment.scanLine, "translationY", fragment.frameTop, fragment.frameBottom);
            move.setRepeatCount(ValueAnimator.INFINITE);
            // The four alpha values are spread evenly over the 3000 ms cycle. While the line moves
            // from frameTop to frameBottom, it fades in over the first second, stays opaque for
            // the next, and fades out in the last.
            ObjectAnimator fade = ObjectAnimator.ofFloat(fragment.scanLine, "alpha", 0f, 1f, 1f, 0f);
            fade.setRepeatCount(ValueAnimator.INFINITE);
            fragment.scanAnimator = new AnimatorSet();
            fragment.scanAnimator.playTogether(move, fade);
            fragment.scanAnimator.setDuration(3000L);
            fragment.scanAnimator.start();
        }

        if (fragment.decodeHandler == null) {
            fragment.decodeHandler = new DecodeHandler(fragment);
        }
        // Because the handler is kept on the fragment, every run asks the same handler for frames.
        fragment.decodeHandler.requestFrame();
    }
}
