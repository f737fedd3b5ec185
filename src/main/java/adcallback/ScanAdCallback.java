package adcallback;

import android.content.Intent;

import dispatch.Dispatchable;

import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

/**
 * Opens the scan result of a history row once the ad shown before it has closed.
 */
public final class ScanAdCallback implements Dispatchable {
    public final HistoryScanFragment fragment;
    public final int id;

    public ScanAdCallback(HistoryScanFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void dispatch() {
        Intent intent = new Intent(fragment.getActivity(), ScanResultActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }
}
