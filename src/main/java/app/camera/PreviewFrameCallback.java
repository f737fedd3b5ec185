package app.camera;

import android.hardware.Camera;

import decoding.FrameHandler;

public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public FrameHandler handler;
    public final ZoomState controller;

    public PreviewFrameCallback(ZoomState zoomState) {
        this.controller = zoomState;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (this.handler != null && camera != null) {
                this.handler.obtainMessage(0, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height, data).sendToTarget();
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
