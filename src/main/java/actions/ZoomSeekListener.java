/*
 * Moves the scanner camera's zoom as the user drags the zoom bar, through the fragment's
 * zoomState; changes not made by the user, and any made while zoomState is null, are ignored.
 */
package actions;

import android.widget.SeekBar;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

/**
 * The zoom bar of the scanner: the camera follows the user's drag.
 */
public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ScannerFragment fragment;

    public ZoomSeekListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && fragment.zoomState != null) {
            fragment.zoomState.setZoom(progress);
            // The level is also kept in zoomState.zoom after setZoom runs, so the stored value
            // follows the bar.
            fragment.zoomState.zoom = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
