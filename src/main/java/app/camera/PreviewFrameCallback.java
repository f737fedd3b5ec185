/*
 * Passes one preview frame to a waiting handler as message 0 carrying the preview width, height
 * and raw bytes; exceptions are printed only.
 */
package app.camera;

import android.hardware.Camera;

import decoding.FrameHandler;

public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public FrameHandler handler;

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (this.handler != null && camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                this.handler.obtainMessage(0, size.width, size.height, data).sendToTarget();
                // Clearing the handler makes delivery one-shot: later frames are ignored until a
                // handler is set again.
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
