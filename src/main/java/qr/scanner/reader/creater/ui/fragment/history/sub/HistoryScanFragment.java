/*
 * Shows the history of scanned codes. It mirrors the created-history page but uses its own views
 * and listener selectors. onActivityCreated binds the list and empty-state views, starts a
 * ScanTask that holds this fragment, and attaches scroll, click and long-click listeners that each
 * hold this fragment too. The other fields are public so those classes can reach them. In this
 * file only the views, historyManager and currentRecord are assigned. On each resume, the first
 * stored entry from the ContactsDenyListener singleton is read. If scanChanged is 1, the list
 * reloads and only that flag is cleared.
 */
package qr.scanner.reader.creater.ui.fragment.history.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.task.HistoryAdapter;
import app.task.HistoryItemClickListener;
import app.task.HistoryLongClickListener;
import app.task.HistoryScrollListener;
import app.task.ScanTask;

import record.ContactsDenyListener;
import record.HistoryEntry;

import binding.HistoryBinding;

import java.util.ArrayList;

import qr.scanner.reader.creater.R;

import qr.scanner.util.QrUtils;

public class HistoryScanFragment extends Fragment {
    public View rootView;
    public ListView listView;
    public TextView noRecordText;
    public ImageView noRecordImage;

    public HistoryAdapter adapter;
    /**
     * Kept public and raw-typed, and not filled in this file.
     */
    public ArrayList records = new ArrayList();
    public long lastRecordId = 0L;
    public ContactsDenyListener historyManager;
    public HistoryEntry currentRecord;
    public String searchKeyword;
    public HistoryBinding recordCache;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = rootView.findViewById(R.id.history_scan_lv_item);
        noRecordImage = rootView.findViewById(R.id.history_scan_iv_no_record);
        noRecordText = rootView.findViewById(R.id.history_scan_tv_no_record);

        new ScanTask(this).execute();

        // A placeholder so currentRecord is non-null until onResume loads the stored entry.
        currentRecord = new HistoryEntry();
        historyManager = ContactsDenyListener.getInstance(getContext());

        // The selectors differ from the created page: 1 for scroll, 2 for item click and 1 for
        // long click. Item click selector 1 belongs to the delete screen.
        listView.setOnScrollListener(new HistoryScrollListener(this,1));
        listView.setOnItemClickListener(new HistoryItemClickListener(this,2));
        listView.setOnItemLongClickListener(new HistoryLongClickListener(this,1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // historyManager was set in onActivityCreated, which runs before onResume, so it is
        // available here.
        currentRecord = (HistoryEntry)historyManager.getEntries().get(0);

        // Reload when the scan-history list was changed elsewhere, then clear that flag
        if(currentRecord.scanChanged == 1)
        {
            new ScanTask(this).execute();
            HistoryEntry record = currentRecord;
            // scanChanged is saved as 0 and the current createChanged is kept. For example,
            // scan=1, create=1 becomes scan=0, create=1, so the created page still reloads on its
            // next resume.
            QrUtils.saveRefreshState(record, historyManager, 0, record.createChanged);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_sub_scan, container, false);

        return rootView;
    }
}
