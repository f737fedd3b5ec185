/*
 * Turns pinch gestures into camera zoom steps. Each onScale call moves the zoom by one step in the
 * pinch direction, keeps it within 0 to the camera's maximum, and animates from the old to the new
 * value over 250 ms with an animator kept in ZoomState. Returning true marks every event as
 * handled, so the detector restarts its scale factor instead of accumulating movement.
 */
package app.ui.listener;

import app.camera.ZoomState;
import app.camera.ZoomUpdateListener;

import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.view.ScaleGestureDetector;
import android.view.animation.LinearInterpolator;

import scanner.ScannerHolder;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import qr.scanner.reader.creater.ui.activity.MainActivity;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MainActivity activity;

    public ZoomScaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        ScannerFragment scannerFragment = this.activity.scannerFragment;
        if (scannerFragment == null) return true;
        ZoomState zoomState = scannerFragment.zoomState;
        if (zoomState == null) return true;
        ScannerHolder zoomCallback = new ScannerHolder(scannerFragment, 6);
        try {
            Camera camera = zoomState.camera;
            if (camera == null) {
                return true;
            }
            // Camera parameters are read once and cached in ZoomState for later gestures.
            if (zoomState.parameters == null) {
                zoomState.parameters = camera.getParameters();
            }
            int maxZoom = zoomState.parameters.getMaxZoom();
            int currentZoom = zoomState.zoom;
            int targetZoom;
            // Only the direction counts: a factor of 1.03 and one of 1.5 both give one step up.
            if (scaleFactor > 1.0f) {
                targetZoom = currentZoom + 1;
            } else if (scaleFactor < 1.0f) {
                targetZoom = zoomState.zoom - 1;
            } else {
                return true;
            }
            // With a maximum of 30 and zoom at 30, pinching out gives 31, clamped to 30, so
            // nothing changes.
            int clampedZoom = Math.max(0, Math.min(targetZoom, maxZoom));

            if (zoomState.zoom != clampedZoom) {
                if (zoomState.zoomAnimator == null) {
                    zoomState.zoomAnimator = ValueAnimator.ofInt(currentZoom, clampedZoom);
                    zoomState.zoomAnimator.setDuration(250L);
                    zoomState.zoomAnimator.setInterpolator(new LinearInterpolator());
                    zoomState.zoomAnimator.addUpdateListener(new ZoomUpdateListener(0, zoomState, zoomCallback));
                    zoomState.zoomAnimator.start();
                } else {
                    // A running animation is cancelled and restarted from the stored zoom, so
                    // rapid pinches reuse one animator.
                    zoomState.zoomAnimator.cancel();
                    zoomState.zoomAnimator.setIntValues(zoomState.zoom, clampedZoom);
                    zoomState.zoomAnimator.start();
                }
                // Stores the target at once, so the next step starts from the target rather than
                // the value still being animated.
                zoomState.zoom = clampedZoom;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
