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
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                if (historyFragment != null) {
                    try {
                        list2 = CallPermissionDenyListener.getInstance(historyFragment.getContext()).getAll();
                        historyFragment.records = list2;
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
                Object[] boolList = params;
                HistoryDeleteActivity historyActivity = (HistoryDeleteActivity) this.taskRef.get();
                if (historyActivity != null) {
                    try {
                        if ((Boolean) boolList[0]) {
                            if (TextUtils.isEmpty(historyActivity.keyword)) {
                                historyActivity.items = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getHistory();
                            } else {
                                ArrayList arrayList = ScanHistoryDatabase.getInstance(historyActivity.getApplicationContext()).getHistory();
                                ArrayList list3 = new ArrayList<>();
                                int i = 0;
                                while (i < arrayList.size()) {
                                    ScanHistoryItem scanItem = (ScanHistoryItem) arrayList.get(i);
                                    String lowerCase = BarcodeLabels.extractContent(historyActivity, scanItem.type, scanItem.content).toLowerCase();
                                    String lowerCase2 = ContactsPicker.localizeTitle(historyActivity, scanItem.type).toLowerCase();
                                    if (lowerCase.contains(historyActivity.keyword) || lowerCase2.contains(historyActivity.keyword) || !(scanItem.description == null || !scanItem.description.toLowerCase().contains(historyActivity.keyword))) {
                                        list3.add(scanItem);
                                    }
                                    i++;
                                }
                                historyActivity.items = list3;
                            }
                        } else if (TextUtils.isEmpty(historyActivity.keyword)) {
                            historyActivity.items = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                        } else {
                            ArrayList arrayList2 = CallPermissionDenyListener.getInstance(historyActivity.getApplicationContext()).getAll();
                            ArrayList list4 = new ArrayList<>();
                            for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                                CreateHistoryItem scanItem2 = (CreateHistoryItem) arrayList2.get(i3);
                                String displayName = ContactsPicker.localizeTitle(historyActivity, scanItem2.type).toLowerCase();
                                if (scanItem2.content.toLowerCase().contains(historyActivity.keyword) || displayName.contains(historyActivity.keyword)) {
                                    list4.add(scanItem2);
                                }
                            }
                            historyActivity.items = list4;
                        }
                        list = historyActivity.items;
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
                HistoryScanFragment historyFragment2 = (HistoryScanFragment) this.taskRef.get();
                if (historyFragment2 != null) {
                    try {
                        list2 = ScanHistoryDatabase.getInstance(historyFragment2.getContext()).getHistory();
                        historyFragment2.records = list2;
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
                Object[] uriList = params;
                ScannerFragment scannerFragment = (ScannerFragment) this.taskRef.get();
                if (scannerFragment == null) {
                    resultCode = 0;
                } else {
                    Uri uri = (Uri) uriList[0];
                    if (uri == null) {
                        resultCode = 0;
                    } else {
                        scannerFragment.lastBitmap = QrUtils.decodeSampledBitmap(scannerFragment.context, uri, 1);
                        scannerFragment.lastBitmap = QrUtils.rotateBitmapByExif(scannerFragment.context, uri, scannerFragment.lastBitmap);
                        Result scanResult = scannerFragment.lastBitmap != null ? ScannerFragment.decodeBitmap(scannerFragment.lastBitmap) : null;
                        // Retry with smaller sampled bitmaps
                        if (scanResult == null) {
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
                            scannerFragment.scanPaused = true;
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

    @Override
    public final void onPostExecute(Object object) {
        switch (this.mode) {
            case 0 -> {
                List<CreateHistoryItem> arrayList = (List<CreateHistoryItem>) object;
                super.onPostExecute(arrayList);
                HistoryCreateFragment historyFragment = (HistoryCreateFragment) this.taskRef.get();
                if (historyFragment != null && arrayList != null) {
                    if (arrayList.size() > 0) {
                        if (historyFragment.noRecordImage.getVisibility() == 0) {
                            historyFragment.noRecordImage.setVisibility(View.GONE);
                            historyFragment.noRecordText.setVisibility(View.GONE);
                        }
                        if (historyFragment.listView.getVisibility() == 8) {
                            historyFragment.listView.setVisibility(View.VISIBLE);
                        }
                        HistoryAdapter adapter = new HistoryAdapter(historyFragment.getContext(), arrayList);
                        historyFragment.adapter = adapter;
                        historyFragment.listView.setAdapter(adapter);
                    } else {
                        if (historyFragment.listView.getVisibility() == 0) {
                            historyFragment.listView.setVisibility(View.GONE);
                        }
                        if (historyFragment.noRecordImage.getVisibility() == 8) {
                            historyFragment.noRecordImage.setVisibility(View.VISIBLE);
                            historyFragment.noRecordText.setVisibility(View.VISIBLE);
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
                    SparseBooleanArray selectedStates = deleteActivity.checkedStates;
                    HistoryAdapter deleteAdapter = new HistoryAdapter(applicationContext, arrayList2);
                    new SparseBooleanArray();
                    deleteAdapter.context = applicationContext;
                    deleteAdapter.items = arrayList2;
                    deleteAdapter.checkedStates = selectedStates;
                    deleteActivity.adapter = deleteAdapter;
                    deleteAdapter.checkable = true;
                    deleteAdapter.notifyDataSetChanged();
                    if (deleteActivity.hasSelectedId) {
                        deleteActivity.adapter.checkedPosition = deleteActivity.id;
                        deleteActivity.adapter.pendingCheck = true;
                        deleteActivity.adapter.notifyDataSetChanged();
                    }
                    deleteActivity.listView.setAdapter(deleteActivity.adapter);
                    if (deleteActivity.hasSelectedId) {
                        deleteActivity.selectedItems.add(arrayList2.get(deleteActivity.id));
                        selectedStates.put(deleteActivity.id, true);
                        if (deleteActivity.selectedItems.size() == arrayList2.size() && deleteActivity.allSelected) {
                            deleteActivity.allSelected = false;
                            deleteActivity.selectAllView.setImageResource(qr.scanner.reader.creater.R.drawable.ic_history_delete_not_select);
                        }
                    }
                    deleteActivity.countText.setText(String.valueOf(deleteActivity.selectedItems.size()));
                }
            }
            case 2 -> {
                List<HistoryItem> arrayList3 = (List<HistoryItem>) object;
                super.onPostExecute(arrayList3);
                HistoryScanFragment historyFragment2 = (HistoryScanFragment) this.taskRef.get();
                if (historyFragment2 != null && arrayList3 != null) {
                    if (arrayList3.size() > 0) {
                        if (historyFragment2.noRecordImage.getVisibility() == 0) {
                            historyFragment2.noRecordImage.setVisibility(View.GONE);
                            historyFragment2.noRecordText.setVisibility(View.GONE);
                        }
                        if (historyFragment2.listView.getVisibility() == 8) {
                            historyFragment2.listView.setVisibility(View.VISIBLE);
                        }
                        HistoryAdapter adapter2 = new HistoryAdapter(historyFragment2.getContext(), arrayList3);
                        historyFragment2.adapter = adapter2;
                        historyFragment2.listView.setAdapter(adapter2);
                    } else {
                        if (historyFragment2.listView.getVisibility() == 0) {
                            historyFragment2.listView.setVisibility(View.GONE);
                        }
                        if (historyFragment2.noRecordImage.getVisibility() == 8) {
                            historyFragment2.noRecordImage.setVisibility(View.VISIBLE);
                            historyFragment2.noRecordText.setVisibility(View.VISIBLE);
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
                    scannerFragment.scanPaused = false;
                    if (num.intValue() == 0) {
                        scannerFragment.onScanFinished();
                    } else if (num.intValue() == 1) {
                        Toast.makeText(scannerFragment.context, R.string.scan_note_identify_failed, Toast.LENGTH_SHORT).show();
                    } else if (num.intValue() == 2) {
                        Toast.makeText(scannerFragment.context, R.string.scan_null, Toast.LENGTH_SHORT).show();
                    } else if (num.intValue() == 3) {
                        Toast.makeText(scannerFragment.context, R.string.repeat_scan, Toast.LENGTH_SHORT).show();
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
                    String string = scannerFragment.context.getString(R.string.scanning);
                    try {
                        if (LoadingDialog.current == null) {
                            LoadingDialog loadingDialog = new LoadingDialog((Context) weakReference.get(), R.style.Loading_Dialog);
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
