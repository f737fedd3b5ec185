/*
 * Runs one of four background jobs, chosen by the constructor, and applies its result on the UI
 * thread. The jobs are loading created history, loading scan or created history filtered by a
 * keyword for the delete screen, loading scan history, and decoding a barcode from an image Uri.
 * Every job reads its screen through the weak taskRef, so a screen that has been collected makes
 * the job yield null or 0 and change nothing. For image decoding, onPreExecute shows a shared
 * loading dialog, doInBackground returns an integer code, and onPostExecute dismisses the dialog
 * and turns the code into a callback or a toast.
 */
package app.task;

import android.view.View;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.qr.barcode.scannerlibrary.R;
import com.qr.barcode.scannerlibrary.ui.dialog.LoadingDialog;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;

import model.HistoryItem;
import db.CallPermissionDenyListener;
import db.CreateHistoryItem;
import app.history.ScanHistoryDatabase;
import app.history.ScanHistoryItem;
import com.google.zxing.Result;

/**
 * Each instance runs a single mode, fixed at construction; all three callbacks switch on it, so
 * they must agree on the same numbering.
 */
public final class ScanTask extends AsyncTask {

    // 0: created history, 1: history for deletion, 2: scanned history, 3: decode an image
    public final int mode;
    /**
     * Weak link to the screen that receives results, so the screen can be collected while the job
     * runs; each callback re-reads it and skips its work when it is cleared. The no-argument
     * constructor leaves it null, so for image decoding a ScannerFragment reference has to be
     * assigned here before execute, because onPreExecute and doInBackground dereference it.
     */
    public WeakReference taskRef;

    public ScanTask(HistoryScanFragment historyFragment) {
        this.mode = 2;
        this.taskRef = new WeakReference(historyFragment);
    }

    public ScanTask(HistoryCreateFragment historyActivity) {
        this.mode = 0;
        this.taskRef = new WeakReference(historyActivity);
    }

    public ScanTask(HistoryDeleteActivity historyActivity) {
        this.mode = 1;
        this.taskRef = new WeakReference(historyActivity);
    }

    public ScanTask() {
        this.mode = 3;
    }

    /**
     * Returns a list for modes 0, 1 and 2, or an Integer result code for mode 3; any exception
     * while loading a list is printed and becomes a null result, which onPostExecute treats as
     * nothing to show.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        List items;
        ArrayList records;
        Integer resultCode;
        switch (this.mode) {
            case 0 -> {
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                if (historyFragment != null) {
                    try {
                        // The list is stored on the fragment from this background thread as well
                        // as returned, so the fragment's records field holds the latest load.
                        records = CallPermissionDenyListener.getInstance(historyFragment.getContext()).getAll();
                        historyFragment.records = records;
                    } catch (Exception e) {
                        e.printStackTrace();
                        records = null;
                    }
                } else {
                    records = null;
                }
                return records;
            }
            case 1 -> {
                HistoryDeleteActivity historyActivity = (HistoryDeleteActivity) this.taskRef.get();
                if (historyActivity != null) {
                    try {
                        // params[0] picks the source: true reads scan history, false reads created
                        // history; a missing or non-Boolean argument throws inside the try and
                        // ends as a null result.
                        if ((Boolean) params[0]) {
                            // A null or empty keyword means no filtering, so the whole list is
                            // kept.
                            if (TextUtils.isEmpty(historyActivity.keyword)) {
                                historyActivity.items = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getHistory();
                            } else {
                                ArrayList history = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getHistory();
                                ArrayList matches = new ArrayList<>();
                                int i = 0;
                                while (i < history.size()) {
                                    ScanHistoryItem scanItem = (ScanHistoryItem) history.get(i);
                                    // The keyword is compared as stored against lowercased text;
                                    // for example a localized title "Text" becomes "text" and so
                                    // matches the keyword "tex".
                                    String content = BarcodeLabels.extractContent(historyActivity, scanItem.type, scanItem.content).toLowerCase();
                                    String typeName = ContactsPicker.localizeTitle(historyActivity, scanItem.type).toLowerCase();
                                    // An item matches when any of three fields contains the
                                    // keyword; the description counts only when it is non-null, so
                                    // items without one can still match on content or type title.
                                    if (content.contains(historyActivity.keyword) || typeName.contains(historyActivity.keyword) || !(scanItem.description == null || !scanItem.description.toLowerCase().contains(historyActivity.keyword))) {
                                        matches.add(scanItem);
                                    }
                                    i++;
                                }
                                historyActivity.items = matches;
                            }
                        } else if (TextUtils.isEmpty(historyActivity.keyword)) {
                            historyActivity.items = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                        } else {
                            // Created items are filtered on their content and localized type title
                            // only; no description is checked for them.
                            ArrayList history = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                            ArrayList matches = new ArrayList<>();
                            for (int i = 0; i < history.size(); i++) {
                                CreateHistoryItem createItem = (CreateHistoryItem) history.get(i);
                                String displayName = ContactsPicker.localizeTitle(historyActivity, createItem.type).toLowerCase();
                                if (createItem.content.toLowerCase().contains(historyActivity.keyword) || displayName.contains(historyActivity.keyword)) {
                                    matches.add(createItem);
                                }
                            }
                            historyActivity.items = matches;
                        }
                        // Returns the same list just assigned to the activity, so the activity
                        // field and the adapter built later refer to one list.
                        items = historyActivity.items;
                    } catch (Exception e) {
                        e.printStackTrace();
                        items = null;
                    }
                } else {
                    items = null;
                }
                return items;
            }
            case 2 -> {
                HistoryScanFragment historyFragment = (HistoryScanFragment) this.taskRef.get();
                if (historyFragment != null) {
                    try {
                        records = ScanHistoryDatabase.getInstance(historyFragment.getContext()).getHistory();
                        historyFragment.records = records;
                    } catch (Exception e) {
                        e.printStackTrace();
                        records = null;
                    }
                } else {
                    records = null;
                }
                return records;
            }
            default -> {
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment == null) {
                    resultCode = 0;
                } else {
                    // params[0] must be the image Uri; a null Uri returns 0, which onPostExecute
                    // handles like a finished scan by calling onScanFinished.
                    Uri uri = (Uri) params[0];
                    if (uri == null) {
                        resultCode = 0;
                    } else {
                        // The first attempt passes 1 to decodeSampledBitmap and keeps its bitmap
                        // in lastBitmap, because that bitmap is later handed to handleResult; it
                        // is never recycled here.
                        scannerFragment.lastBitmap = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 1);
                        // rotateBitmapByExif gets the same Uri and replaces lastBitmap with its
                        // result; if that result is null the first decode is skipped and the
                        // retries run.
                        scannerFragment.lastBitmap = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, scannerFragment.lastBitmap);
                        Result scanResult = scannerFragment.lastBitmap != null ? ScannerFragment.decodeBitmap(scannerFragment.lastBitmap) : null;
                        // Retry with smaller sampled bitmaps
                        if (scanResult == null) {
                            // Retries pass 2 and then 4, and each retry bitmap is recycled right
                            // after decoding since only lastBitmap is used afterwards. For
                            // example, if attempts 1 and 2 give no Result but attempt 4 does,
                            // scanResult comes from the third attempt while handleResult still
                            // receives the bitmap from attempt 1.
                            Bitmap bitmapDecodeSample = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 2);
                            Bitmap bitmapRotateBitmapByExif = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, bitmapDecodeSample);
                            if (bitmapRotateBitmapByExif != null) {
                                Result decoded = ScannerFragment.decodeBitmap(bitmapRotateBitmapByExif);
                                bitmapRotateBitmapByExif.recycle();
                                scanResult = decoded;
                            } else {
                                scanResult = null;
                            }
                            if (scanResult == null) {
                                Bitmap bitmapDecodeSample2 = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 4);
                                Bitmap bitmapRotateBitmapByExif2 = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, bitmapDecodeSample2);
                                if (bitmapRotateBitmapByExif2 != null) {
                                    Result decoded2 = ScannerFragment.decodeBitmap(bitmapRotateBitmapByExif2);
                                    bitmapRotateBitmapByExif2.recycle();
                                    scanResult = decoded2;
                                } else {
                                    scanResult = null;
                                }
                            }
                        }
                        if (scanResult != null) {
                            // scanPaused is raised before handleResult and cleared again in
                            // onPostExecute, so it covers the whole time the result is being
                            // handled.
                            scannerFragment.scanPaused = true;
                            // The code returned by handleResult is what onPostExecute maps to
                            // feedback; failing all three attempts gives 1, the identify-failed
                            // toast.
                            resultCode = scannerFragment.handleResult(scanResult, scannerFragment.lastBitmap);
                        } else {
                            resultCode = 1;
                        }
                    }
                }
                return resultCode;
            }
        }
    }

    /**
     * Casts the result by mode, a list for modes 0 to 2 and an Integer for mode 3; each branch
     * leaves the screen untouched when the screen is gone.
     */
    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            case 0 -> {
                List<CreateHistoryItem> items = (List<CreateHistoryItem>) object;
                super.onPostExecute(items);
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                // A null list comes from a failed load or a missing fragment, and the screen keeps
                // what it showed before.
                if (historyFragment != null && items != null) {
                    // With items, the placeholder image and text are hidden and the list is shown;
                    // each view is switched only when it is in the opposite state. noRecordText
                    // follows noRecordImage because only the image's visibility is tested.
                    if (items.size() > 0) {
                        if (historyFragment.noRecordImage.getVisibility() == View.VISIBLE) {
                            historyFragment.noRecordImage.setVisibility(View.GONE);
                            historyFragment.noRecordText.setVisibility(View.GONE);
                        }
                        if (historyFragment.listView.getVisibility() == View.GONE) {
                            historyFragment.listView.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on every load and kept on the fragment, so later
                        // code reaches the adapter of the list now shown.
                        HistoryAdapter adapter = new HistoryAdapter(historyFragment.getContext(), items);
                        historyFragment.adapter = adapter;
                        historyFragment.listView.setAdapter(adapter);
                    } else {
                        // With an empty list, the list is hidden and the placeholder pair is
                        // shown.
                        if (historyFragment.listView.getVisibility() == View.VISIBLE) {
                            historyFragment.listView.setVisibility(View.GONE);
                        }
                        if (historyFragment.noRecordImage.getVisibility() == View.GONE) {
                            historyFragment.noRecordImage.setVisibility(View.VISIBLE);
                            historyFragment.noRecordText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                cancel(true);
            }
            case 1 -> {
                List<HistoryItem> items = (List<HistoryItem>) object;
                super.onPostExecute(items);
                HistoryDeleteActivity deleteActivity = (HistoryDeleteActivity) this.taskRef.get();
                if (deleteActivity != null && items != null) {
                    // The adapter uses the application context and shares the activity's
                    // checkedStates array. As a result, checks toggled through the adapter and the
                    // marks put below are one state.
                    Context applicationContext = deleteActivity.getApplicationContext();
                    SparseBooleanArray selectedStates = deleteActivity.checkedStates;
                    HistoryAdapter deleteAdapter = new HistoryAdapter(applicationContext, items);
                    deleteAdapter.context = applicationContext;
                    deleteAdapter.items = items;
                    deleteAdapter.checkedStates = selectedStates;
                    deleteActivity.adapter = deleteAdapter;
                    deleteAdapter.checkable = true;
                    deleteAdapter.notifyDataSetChanged();
                    // When the screen opened with a preselected position, that id is marked in the
                    // adapter before it is attached, then added to selectedItems and
                    // checkedStates; id must be a valid index into items or items.get throws.
                    if (deleteActivity.hasSelectedId) {
                        deleteActivity.adapter.checkedPosition = deleteActivity.id;
                        deleteActivity.adapter.pendingCheck = true;
                        deleteActivity.adapter.notifyDataSetChanged();
                    }
                    deleteActivity.listView.setAdapter(deleteActivity.adapter);
                    if (deleteActivity.hasSelectedId) {
                        deleteActivity.selectedItems.add(items.get(deleteActivity.id));
                        selectedStates.put(deleteActivity.id, true);
                        if (deleteActivity.selectedItems.size() == items.size() && deleteActivity.allSelected) {
                            deleteActivity.allSelected = false;
                            deleteActivity.selectAllView.setImageResource(qr.scanner.reader.creater.R.drawable.ic_history_delete_not_select);
                        }
                    }
                    // The counter shows how many items are selected, e.g. 1 when only the
                    // preselected entry is chosen.
                    deleteActivity.countText.setText(String.valueOf(deleteActivity.selectedItems.size()));
                }
            }
            case 2 -> {
                List<HistoryItem> items = (List<HistoryItem>) object;
                super.onPostExecute(items);
                HistoryScanFragment historyFragment = (HistoryScanFragment) this.taskRef.get();
                // Same list-or-placeholder switching as for created history, applied to scan
                // history.
                if (historyFragment != null && items != null) {
                    if (items.size() > 0) {
                        if (historyFragment.noRecordImage.getVisibility() == View.VISIBLE) {
                            historyFragment.noRecordImage.setVisibility(View.GONE);
                            historyFragment.noRecordText.setVisibility(View.GONE);
                        }
                        if (historyFragment.listView.getVisibility() == View.GONE) {
                            historyFragment.listView.setVisibility(View.VISIBLE);
                        }
                        HistoryAdapter adapter = new HistoryAdapter(historyFragment.getContext(), items);
                        historyFragment.adapter = adapter;
                        historyFragment.listView.setAdapter(adapter);
                    } else {
                        if (historyFragment.listView.getVisibility() == View.VISIBLE) {
                            historyFragment.listView.setVisibility(View.GONE);
                        }
                        if (historyFragment.noRecordImage.getVisibility() == View.GONE) {
                            historyFragment.noRecordImage.setVisibility(View.VISIBLE);
                            historyFragment.noRecordText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                cancel(true);
            }
            default -> {
                Integer resultCode = (Integer) object;
                super.onPostExecute(resultCode);
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment != null) {
                    // The dialog was stored on the fragment in onPreExecute; a failure to dismiss
                    // is printed and ignored so the result is still reported.
                    if (scannerFragment.loadingDialog != null) {
                        try {
                            scannerFragment.loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears the flag set before handleResult, whichever code came back.
                    scannerFragment.scanPaused = false;
                    // Code 0 calls onScanFinished, 1 to 3 each show their own toast, and any other
                    // value only dismisses the dialog and clears the flag.
                    if (resultCode.intValue() == 0) {
                        scannerFragment.onScanFinished();
                    } else if (resultCode.intValue() == 1) {
                        Toast.makeText(scannerFragment.context, R.string.scan_note_identify_failed, Toast.LENGTH_SHORT).show();
                    } else if (resultCode.intValue() == 2) {
                        Toast.makeText(scannerFragment.context, R.string.scan_null, Toast.LENGTH_SHORT).show();
                    } else if (resultCode.intValue() == 3) {
                        Toast.makeText(scannerFragment.context, R.string.repeat_scan, Toast.LENGTH_SHORT).show();
                    }
                }
                cancel(true);
            }
        }
    }

    /**
     * Only image decoding, mode 3, prepares UI here; every other mode just calls super.
     */
    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 3 -> {
                super.onPreExecute();
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment != null) {
                    WeakReference contextRef = new WeakReference(scannerFragment.context);
                    String message = scannerFragment.context.getString(R.string.scanning);
                    try {
                        // LoadingDialog.current is static and reused: it is created once with the
                        // scanning message and shown again for later scans, so the message set at
                        // creation stays.
                        if (LoadingDialog.current == null) {
                            LoadingDialog loadingDialog = new LoadingDialog((Context) contextRef.get(), R.style.Loading_Dialog);
                            loadingDialog.message = message;
                            LoadingDialog.current = loadingDialog;
                        }
                        LoadingDialog.current.show();
                        // The dialog cannot be cancelled by touching outside it or by back, so it
                        // stays until onPostExecute dismisses it.
                        LoadingDialog.current.setCanceledOnTouchOutside(false);
                        LoadingDialog.current.setCancelable(false);
                    } catch (Exception e) {
                        // If creating or showing fails, the exception is printed and the fragment
                        // still receives LoadingDialog.current, which is null if creation failed;
                        // onPostExecute then skips dismissing.
                        e.printStackTrace();
                    }
                    scannerFragment.loadingDialog = LoadingDialog.current;
                }
            }
            default -> {
                super.onPreExecute();
            }
        }
    }
}
