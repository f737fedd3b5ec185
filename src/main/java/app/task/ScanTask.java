package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.qr.barcode.scannerlibrary.R$string;
import com.qr.barcode.scannerlibrary.R$style;
import com.qr.barcode.scannerlibrary.ui.dialog.LoadingDialog;
import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.R$drawable;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;

import history.HistoryItem;
import db.CallPermissionDenyListener;
import db.CreateHistoryItem;
import scans.ScanHistoryDatabase;
import scans.ScanHistoryItem;
import decoder.ScanResult;

public final class ScanTask extends AsyncTask {

    // 0: created history, 1: history for deletion, 2: scanned history, 3: decode an image
    public final int mode;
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

    @Override
    public final Object doInBackground(Object[] params) {
        List list;
        ArrayList list2;
        Integer resultCode;
        switch (this.mode) {
            case 0 -> {
                Void[] param = (Void[]) params;
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                if (historyFragment != null) {
                    try {
                        list2 = CallPermissionDenyListener.getInstance(historyFragment.getContext()).getAll();
                        historyFragment.historyList = list2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        list2 = null;
                    }
                } else {
                    list2 = null;
                }
                return list2;
            }
            case 1 -> {
                Boolean[] boolList = (Boolean[]) params;
                HistoryDeleteActivity historyActivity = (HistoryDeleteActivity) this.taskRef.get();
                if (historyActivity != null) {
                    try {
                        if (boolList[0]) {
                            if (TextUtils.isEmpty(historyActivity.searchQuery)) {
                                historyActivity.historyList = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getAll();
                            } else {
                                ArrayList arrayList = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getAll();
                                ArrayList list3 = new ArrayList<>();
                                int i = 0;
                                while (i < arrayList.size()) {
                                    ScanHistoryItem scanItem = (ScanHistoryItem) arrayList.get(i);
                                    String lowerCase = BarcodeLabels.getLabel(historyActivity, scanItem.type, scanItem.content).toLowerCase();
                                    String lowerCase2 = ContactsPicker.getDisplayName(historyActivity, scanItem.type).toLowerCase();
                                    if (lowerCase.contains(historyActivity.searchQuery) || lowerCase2.contains(historyActivity.searchQuery) || !(scanItem.note == null || !scanItem.note.contains(historyActivity.searchQuery))) {
                                        list3.add(scanItem);
                                    }
                                    i++;
                                }
                                historyActivity.historyList = list3;
                            }
                        } else if (TextUtils.isEmpty(historyActivity.searchQuery)) {
                            historyActivity.historyList = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                        } else {
                            ArrayList arrayList2 = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                            ArrayList list4 = new ArrayList<>();
                            for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                                CreateHistoryItem scanItem2 = (CreateHistoryItem) arrayList2.get(i3);
                                String displayName = ContactsPicker.getDisplayName(historyActivity, scanItem2.type).toLowerCase();
                                if (scanItem2.content.toLowerCase().contains(historyActivity.searchQuery) || displayName.contains(historyActivity.searchQuery)) {
                                    list4.add(scanItem2);
                                }
                            }
                            historyActivity.historyList = list4;
                        }
                        list = historyActivity.historyList;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        list = null;
                    }
                } else {
                    list = null;
                }
                return list;
            }
            case 2 -> {
                Void[] param2 = (Void[]) params;
                HistoryScanFragment historyFragment2 = (HistoryScanFragment) this.taskRef.get();
                if (historyFragment2 != null) {
                    try {
                        list2 = ScanHistoryDatabase.getInstance(historyFragment2.getContext()).getAll();
                        historyFragment2.historyList = list2;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        list2 = null;
                    }
                } else {
                    list2 = null;
                }
                return list2;
            }
            default -> {
                Uri[] uriList = (Uri[]) params;
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment == null) {
                    resultCode = 0;
                } else {
                    Uri uri = uriList[0];
                    if (uri == null) {
                        resultCode = 0;
                    } else {
                        scannerFragment.scanBitmap = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 1);
                        scannerFragment.scanBitmap = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, scannerFragment.scanBitmap);
                        ScanResult scanResult = scannerFragment.scanBitmap != null ? ScannerFragment.decodeBitmap(scannerFragment.scanBitmap) : null;
                        // Retry with smaller sampled bitmaps
                        if (scanResult == null) {
                            Bitmap bitmapDecodeSample = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 2);
                            Bitmap bitmapRotateBitmapByExif = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, bitmapDecodeSample);
                            if (bitmapRotateBitmapByExif != null) {
                                ScanResult decoded = ScannerFragment.decodeBitmap(bitmapRotateBitmapByExif);
                                bitmapRotateBitmapByExif.recycle();
                                scanResult = decoded;
                            } else {
                                scanResult = null;
                            }
                            if (scanResult == null) {
                                Bitmap bitmapDecodeSample2 = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 4);
                                Bitmap bitmapRotateBitmapByExif2 = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, bitmapDecodeSample2);
                                if (bitmapRotateBitmapByExif2 != null) {
                                    ScanResult decoded2 = ScannerFragment.decodeBitmap(bitmapRotateBitmapByExif2);
                                    bitmapRotateBitmapByExif2.recycle();
                                    scanResult = decoded2;
                                } else {
                                    scanResult = null;
                                }
                            }
                        }
                        if (scanResult != null) {
                            scannerFragment.hasResult = true;
                            resultCode = scannerFragment.handleResult(scanResult, scannerFragment.scanBitmap);
                        } else {
                            resultCode = 1;
                        }
                    }
                }
                return resultCode;
            }
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            case 0 -> {
                List<CreateHistoryItem> arrayList = (List<CreateHistoryItem>) object;
                super.onPostExecute(arrayList);
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                if (historyFragment != null && arrayList != null) {
                    if (arrayList.size() > 0) {
                        if (historyFragment.emptyView.getVisibility() == 0) {
                            historyFragment.emptyView.setVisibility(8);
                            historyFragment.emptyTextView.setVisibility(8);
                        }
                        if (historyFragment.recyclerView.getVisibility() == 8) {
                            historyFragment.recyclerView.setVisibility(0);
                        }
                        HistoryAdapter adapter = new HistoryAdapter(historyFragment.getContext(), arrayList);
                        historyFragment.adapter = adapter;
                        historyFragment.recyclerView.setAdapter(adapter);
                    } else {
                        if (historyFragment.recyclerView.getVisibility() == 0) {
                            historyFragment.recyclerView.setVisibility(8);
                        }
                        if (historyFragment.emptyView.getVisibility() == 8) {
                            historyFragment.emptyView.setVisibility(0);
                            historyFragment.emptyTextView.setVisibility(0);
                        }
                    }
                }
                cancel(true);
            }
            case 1 -> {
                List<HistoryItem> arrayList2 = (List<HistoryItem>) object;
                super.onPostExecute(arrayList2);
                HistoryDeleteActivity deleteActivity = (HistoryDeleteActivity) this.taskRef.get();
                if (deleteActivity != null && arrayList2 != null) {
                    Context applicationContext = deleteActivity.getApplicationContext();
                    SparseBooleanArray selectedStates = deleteActivity.selectedStates;
                    HistoryAdapter deleteAdapter = new HistoryAdapter();
                    new SparseBooleanArray();
                    deleteAdapter.context = applicationContext;
                    deleteAdapter.items = arrayList2;
                    deleteAdapter.selectedStates = selectedStates;
                    deleteActivity.adapter = deleteAdapter;
                    deleteAdapter.selectionMode = true;
                    deleteAdapter.notifyDataSetChanged();
                    if (deleteActivity.hasInitialSelection) {
                        deleteActivity.adapter.initialPosition = deleteActivity.initialPosition;
                        deleteActivity.adapter.hasInitialSelection = true;
                        deleteActivity.adapter.notifyDataSetChanged();
                    }
                    deleteActivity.recyclerView.setAdapter(deleteActivity.adapter);
                    if (deleteActivity.hasInitialSelection) {
                        deleteActivity.selectedItems.add(arrayList2.get(deleteActivity.initialPosition));
                        selectedStates.put(deleteActivity.initialPosition, true);
                        if (deleteActivity.selectedItems.size() == arrayList2.size() && deleteActivity.canSelectAll) {
                            deleteActivity.canSelectAll = false;
                            deleteActivity.selectAllButton.setImageResource(R$drawable.ic_history_delete_not_select);
                        }
                    }
                    deleteActivity.selectedCountText.setText(String.valueOf(deleteActivity.selectedItems.size()));
                }
            }
            case 2 -> {
                List<HistoryItem> arrayList3 = (List<HistoryItem>) object;
                super.onPostExecute(arrayList3);
                HistoryScanFragment historyFragment2 = (HistoryScanFragment) this.taskRef.get();
                if (historyFragment2 != null && arrayList3 != null) {
                    if (arrayList3.size() > 0) {
                        if (historyFragment2.emptyView.getVisibility() == 0) {
                            historyFragment2.emptyView.setVisibility(8);
                            historyFragment2.emptyTextView.setVisibility(8);
                        }
                        if (historyFragment2.recyclerView.getVisibility() == 8) {
                            historyFragment2.recyclerView.setVisibility(0);
                        }
                        HistoryAdapter adapter2 = new HistoryAdapter(historyFragment2.getContext(), arrayList3);
                        historyFragment2.adapter = adapter2;
                        historyFragment2.recyclerView.setAdapter(adapter2);
                    } else {
                        if (historyFragment2.recyclerView.getVisibility() == 0) {
                            historyFragment2.recyclerView.setVisibility(8);
                        }
                        if (historyFragment2.emptyView.getVisibility() == 8) {
                            historyFragment2.emptyView.setVisibility(0);
                            historyFragment2.emptyTextView.setVisibility(0);
                        }
                    }
                }
                cancel(true);
            }
            default -> {
                Integer num = (Integer) object;
                super.onPostExecute(num);
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment != null) {
                    if (scannerFragment.loadingDialog != null) {
                        try {
                            scannerFragment.loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (num.intValue() == 0) {
                        scannerFragment.onScanFinished();
                    } else if (num.intValue() == 1) {
                        Toast.makeText(scannerFragment.context, R$string.scan_note_identify_failed, 0).show();
                    } else if (num.intValue() == 2) {
                        Toast.makeText(scannerFragment.context, R$string.scan_null, 0).show();
                    } else if (num.intValue() == 3) {
                        Toast.makeText(scannerFragment.context, R$string.repeat_scan, 0).show();
                    }
                }
                cancel(true);
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 3 -> {
                super.onPreExecute();
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment != null) {
                    WeakReference weakReference = new WeakReference(scannerFragment.context);
                    String string = scannerFragment.context.getString(R$string.scanning);
                    try {
                        if (LoadingDialog.current == null) {
                            LoadingDialog loadingDialog = new LoadingDialog((Context) weakReference.get(), R$style.Loading_Dialog);
                            loadingDialog.message = string;
                            LoadingDialog.current = loadingDialog;
                        }
                        LoadingDialog.current.show();
                        LoadingDialog.current.setCanceledOnTouchOutside(false);
                        LoadingDialog.current.setCancelable(false);
                    } catch (Exception e) {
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
