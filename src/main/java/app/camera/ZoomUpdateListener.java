/*
 * Applies each animation frame's integer value as the camera zoom and mirrors it on the scanner
 * fragment's seek bar. kind picks the behaviour: only 0 does anything, with target a ZoomState and
 * value a ScannerHolder whose fragment is a ScannerFragment.
 */
package app.camera;

import android.animation.ValueAnimator;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import scanner.ScannerHolder;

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
        // kind 0 animates the camera zoom
        switch (this.kind) {
            case 0:
                ScannerHolder scannerHolder = (ScannerHolder) this.value;
                ZoomState zoomState = (ZoomState) this.target;
                try {
                    // The animator must produce Integer values; any other type throws
                    // ClassCastException, which is printed, and the frame is skipped.
                    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    if (zoomState.camera != null) {
                        if (zoomState.parameters == null) {
                            zoomState.parameters = zoomState.camera.getParameters();
                        }
                        // When zoom is unsupported, neither the camera nor the seek bar changes;
                        // unlike ZoomState.setZoom, no clamp to 0 is applied.
                        if (zoomState.parameters.isZoomSupported()) {
                            zoomState.parameters.setZoom(intValue);
                            zoomState.camera.setParameters(zoomState.parameters);
                            ((ScannerFragment) scannerHolder.fragment).zoomSeekBar.setProgress(intValue);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
