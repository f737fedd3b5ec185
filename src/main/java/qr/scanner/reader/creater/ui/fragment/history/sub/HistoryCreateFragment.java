/*
 * Shows the history of created codes. onActivityCreated binds the list and empty-state views,
 * starts a ScanTask that holds this fragment, and attaches scroll, click and long-click listeners,
 * each of which also holds this fragment. The remaining fields are public so those classes can
 * reach them. In this file only the views, currentRecord and historyManager are assigned. On every
 * resume, the first entry from the ContactsDenyListener singleton is read as a pair of refresh
 * flags. If createChanged is 1, the list reloads and that flag is saved back as 0.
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

public class HistoryCreateFragment extends Fragment {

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
    public HistoryEntry currentRecord;
    public ContactsDenyListener historyManager;
    public String searchKeyword;
    public HistoryBinding recordCache;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = rootView.findViewById(R.id.history_create_lv_item);
        noRecordImage = rootView.findViewById(R.id.history_create_iv_no_record);
        noRecordText = rootView.findViewById(R.id.history_create_tv_no_record);

        new ScanTask(this).execute();

        // A placeholder so currentRecord is non-null until onResume replaces it with the stored
        // entry.
        currentRecord = new HistoryEntry();
        historyManager = ContactsDenyListener.getInstance(getContext());

        // The second argument to each listener selects its behaviour for this host. This page
        // passes 0 to all three. The scan page passes 1, 2 and 1.
        listView.setOnScrollListener(new HistoryScrollListener(this, 0));
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 0));
        listView.setOnItemLongClickListener(new HistoryLongClickListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // onResume follows onActivityCreated, so historyManager is already set when it is read
        // here.
        currentRecord = (HistoryEntry)historyManager.getEntries().get(0);
        // Reload when the created-history list was changed elsewhere, then clear that flag
        if(currentRecord.createChanged == 1)
        {
            new ScanTask(this).execute();
            HistoryEntry record = currentRecord;
            // The current scanChanged is kept and createChanged is set to 0, so only this page's
            // flag is cleared. For example, flags scan=1, create=1 become scan=1, create=0, and
            // the scan page still reloads on its own next resume.
            QrUtils.saveRefreshState(record, historyManager, record.scanChanged, 0);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_sub_create, container, false);

        return rootView;
    }
}
