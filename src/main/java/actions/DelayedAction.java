package actions;

import android.hardware.Camera;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

/**
 * Delayed steps of the scanner; kind 0 stops the preview and lets the camera go, kind 1 ends a
 * batch that saw no code for three minutes.
 */
public final class DelayedAction implements Runnable {
    public final ScannerFragment fragment;
    public final int kind;

    public DelayedAction(ScannerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            Camera camera = fragment.zoomState.camera;
            if (camera != null && fragment.zoomState.previewing) {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            }
            fragment.zoomState.previewing = false;
            fragment.releaseDecoder();
        } else if (kind == 1) {
            fragment.updateBatchCount(false);
        }
    }
}
