/*
 * Owns one android.hardware.Camera and its cached Parameters for a scanner preview. openCamera
 * must run first: it opens the camera, checks a reflected permission flag, picks a focus mode and
 * preview size, and applies them. setZoom and setTorch return silently while no camera is open,
 * and releaseCamera frees it. setZoom and the zoom animator's listener share the cached parameters
 * field, while setTorch reads a fresh copy on each call. setTorch acts only once the caller has
 * set flashSupported.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public final class ZoomState {
    public boolean flashSupported;
    public boolean previewing;
    public int zoom;
    public Camera camera;
    public Camera.Parameters parameters;
    public ValueAnimator zoomAnimator;

    /**
     * Release failures are printed and swallowed; the field is nulled only when release succeeds,
     * so a later openCamera opens a new camera.
     */
    public synchronized void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once if a camera is already held. Note the argument order: height comes
     * before width.
     */
    public synchronized boolean openCamera(SurfaceHolder surfaceHolder, int previewHeight, int previewWidth) throws IOException {
        synchronized (this) {
            if (this.camera != null) {
                return true;
            } else {
                this.camera = Camera.open();
                boolean hasPermission;
                // Reads the camera's hidden permission flag; treated as granted when it can't be read
                try {
                    Field declaredField = this.camera.getClass().getDeclaredField("mHasPermission");
                    declaredField.setAccessible(true);
                    hasPermission = ((Boolean) declaredField.get(this.camera)).booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    hasPermission = true;
                }
                // A device with no camera also ends here: Camera.open returns null, the reflective
                // read throws, the flag defaults to true, and this null check returns false.
                if (!hasPermission || this.camera == null) {
                    releaseCamera();
                    return false;
                } else {
                    this.camera.setPreviewDisplay(surfaceHolder);
                    this.parameters = this.camera.getParameters();
                    List<String> supportedFocusModes = this.parameters.getSupportedFocusModes();
                    // Preference order is continuous autofocus, then fixed, then infinity; if none
                    // is offered, the device's default focus mode stays.
                    if (supportedFocusModes.contains("continuous-picture")) {
                        this.parameters.setFocusMode("continuous-picture");
                    } else if (supportedFocusModes.contains("fixed")) {
                        this.parameters.setFocusMode("fixed");
                    } else if (supportedFocusModes.contains("infinity")) {
                        this.parameters.setFocusMode("infinity");
                    }
                    List<android.hardware.Camera.Size> supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
                    // Example: a 1280 by 720 request gives 1.778; a 640 by 480 candidate differs
                    // by 0.444, while a 1280 by 720 candidate matches exactly and ends the loop.
                    // Ties keep the earlier size because the comparison is strict.
                    float targetRatio = (float) previewWidth / previewHeight;
                    android.hardware.Camera.Size bestSize = null;
                    float bestDifference = Float.MAX_VALUE;
                    // An exact size match wins; otherwise the first size with the closest aspect ratio
                    for (android.hardware.Camera.Size candidate : supportedPreviewSizes) {
                        if (candidate.width == previewWidth && candidate.height == previewHeight) {
                            bestSize = candidate;
                            break;
                        } else {
                            float difference = Math.abs(targetRatio - (((float) candidate.width) / ((float) candidate.height)));
                            if (difference < bestDifference) {
                                bestDifference = difference;
                                bestSize = candidate;
                            }
                        }
                    }
                    // With an empty size list bestSize is still null, so this throws
                    // NullPointerException out of openCamera.
                    this.parameters.setPreviewSize(bestSize.width, bestSize.height);
                    // Rotates the preview 90 degrees clockwise for a portrait display.
                    this.camera.setDisplayOrientation(90);
                    this.camera.setParameters(this.parameters);
                    return true;
                }
            }
        }
    }

    /**
     * Non-negative values pass through unchanged; negatives become 0.
     */
    public void setZoom(int zoom) {
        if (this.camera == null) {
            return;
        }
        if (this.parameters == null) {
            // Fetched lazily when openCamera has not filled the cache.
            this.parameters = this.camera.getParameters();
        }
        try {
            if (!this.parameters.isZoomSupported()) {
                return;
            }
            if (zoom < 0) {
                zoom = 0;
            }
            this.parameters.setZoom(zoom);
            this.camera.setParameters(this.parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTorch(boolean enabled) {
        try {
            if (this.camera != null && this.flashSupported) {
                // Works on a fresh Parameters copy, so the cached parameters field is left
                // unchanged.
                Camera.Parameters parameters = this.camera.getParameters();
                if (parameters == null) {
                    return;
                }
                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                if (supportedFlashModes != null && supportedFlashModes.size() != 0) {
                    String flashMode = parameters.getFlashMode();
                    if (enabled) {
                        // Nothing to do if the torch is already on or the camera offers no torch
                        // mode.
                        if ("torch".equals(flashMode) || !supportedFlashModes.contains("torch")) {
                            return;
                        }
                        parameters.setFlashMode("torch");
                        this.camera.setParameters(parameters);
                    } else if ("off".equals(flashMode) || !supportedFlashModes.contains("off")) {
                    } else {
                        parameters.setFlashMode("off");
                        this.camera.setParameters(parameters);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
