package decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.camera.PreviewFrameCallback;

import com.google.zxing.Result;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

/**
 * The scanner's side of the decoding: it asks the camera for one frame at a time, hands it to the
 * decode thread, and gives a found code with its picture to the scanner.
 */
public final class DecodeHandler extends Handler {
    public static final int FOUND = 1;
    public static final int NOT_FOUND = 2;

    public final ScannerFragment fragment;
    public final HandlerThread thread;
    public final FrameHandler frameHandler;

    public DecodeHandler(ScannerFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        thread = new HandlerThread("decode");
        thread.start();
        frameHandler = new FrameHandler(thread.getLooper(), this);
    }

    /** Asks the camera for its next preview frame; nothing while the preview is stopped. */
    public void requestFrame() {
        Camera camera = fragment.zoomState == null ? null : fragment.zoomState.camera;
        if (camera == null || !fragment.zoomState.previewing) {
            return;
        }
        PreviewFrameCallback callback = new PreviewFrameCallback();
        callback.handler = frameHandler;
        camera.setOneShotPreviewCallback(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FOUND) {
            Object[] found = (Object[]) msg.obj;
            fragment.lastBitmap = (Bitmap) found[1];
            fragment.handleResult((Result) found[0], fragment.lastBitmap);
        } else if (msg.what == NOT_FOUND) {
            requestFrame();
        }
    }

    public void quit() {
        thread.quit();
    }
}
