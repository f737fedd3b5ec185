/*
 * Robolectric tests for the history tab of MainActivity, which holds a scan list page and a
 * created-code list page in historyFragment.fragments at positions 0 and 1. openHistory seeds two
 * scans and one created code, switches to the tab, forces a reload by pausing and resuming, and
 * waits until both lists report the seeded counts. The tests then tap and long press rows, type
 * into the search box and drive HistoryDeleteActivity, checking the started intents, adapter
 * counts and the stores left afterwards.
 */
package qr.scanner.reader.creater.ui.fragment.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.history.ScanHistoryDatabase;
import db.CallPermissionDenyListener;
import model.HistoryItem;
import record.ContactsDenyListener;
import record.HistoryEntry;
import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import qr.scanner.util.QrUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private MainActivity main;
    /**
     * Kept so tests can pause and resume MainActivity, which is how they make the tab reload its
     * lists after the stored data changes.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // MainActivity is built inside openHistory, after the scans are seeded, so it starts with
        // the entries already stored.
        AppState.reset();
    }

    /** Opens the history tab with two scans and one created code, once the lists are loaded. */
    private void openHistory() throws Exception {
        // Seeded in this order, hello world is the newer scan and is expected at the top of the
        // list.
        AppState.scanned("https://example.com", "URL", "QR code", null);
        AppState.scanned("hello world", "Text", "QR code", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        QrUtils.saveGeneratedAndOpen(main, main, "tel:555", "Tel", "555", CreateGenerateQrCodeActivity.class);
        // Consumes the editor start request, so later getNextStartedActivity calls only see
        // intents caused by the test's own taps.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.rb_nav_history).performClick();
        // Idling lets the tab switch and fragment transaction complete before the pause and resume
        // reloads the lists.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        // Two scans and one created code; the asserts that follow depend on both lists being
        // filled.
        AppState.waitFor(() -> scanList().getCount() == 2 && createList().getCount() == 1);
    }

    private ListView scanList() {
        return ((HistoryScanFragment) main.historyFragment.fragments.get(0)).listView;
    }

    private ListView createList() {
        return ((HistoryCreateFragment) main.historyFragment.fragments.get(1)).listView;
    }

    private static void tap(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void bothTabsListTheirEntriesNewestFirstAndOpenThem() throws Exception {
        openHistory();
        // Newest first: the second seeded scan is row 0.
        assertEquals("hello world", ((HistoryItem) scanList().getAdapter().getItem(0)).content);

        tap(scanList(), 1);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        // Row 1 carries the id of the database entry at index 1, so the list order matches the
        // getHistory order.
        assertEquals(ScanHistoryDatabase.getInstance(main).getHistory().get(1).id, result.getIntExtra("id", 0));

        main.historyFragment.viewPager.setCurrentItem(1);
        assertEquals(1, main.historyFragment.currentPage);
        // Switching the pager updates currentPage to 1 before the single created row is tapped.
        tap(createList(), 0);
        Intent created = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateGenerateQrCodeActivity.class.getName(), created.getComponent().getClassName());
        // The created entry opens the editor with its display text 555 as the content extra, not
        // the tel: payload.
        assertEquals("555", created.getStringExtra("content"));
    }

    @Test
    public void searchFiltersTheListByTextOrTypeAndClosingItRestoresIt() throws Exception {
        openHistory();
        AppState.scanned("https://www.youtube.com/@abc", "Youtube", "QR code", null);
        ContactsDenyListener store = ContactsDenyListener.getInstance(main);
        // A third scan is added after the tab loaded; the following pause and resume makes the
        // list pick it up, giving three rows.
        QrUtils.saveRefreshState((HistoryEntry) store.getEntries().get(0), store, 1, 0);
        controller.pause().resume();
        AppState.waitFor(() -> scanList().getCount() == 3);
        main.searchIcon.performClick();
        assertTrue(main.searchLayout.getVisibility() == View.VISIBLE);

        // Only the third scan contains this text, so one row is left.
        main.searchEditText.setText("@abc");
        assertEquals(1, scanList().getAdapter().getCount());

        // Upper-case EXAMPLE still matches the lower-case link, so the filter ignores case.
        main.searchEditText.setText("EXAMPLE");
        assertEquals(1, scanList().getAdapter().getCount());
        assertEquals("https://example.com", ((HistoryItem) scanList().getAdapter().getItem(0)).content);
        // Searching by the localized label of the Text type finds hello world, so the filter
        // matches type names as well as content.
        main.searchEditText.setText(main.getString(R.string.text));
        assertEquals("hello world", ((HistoryItem) scanList().getAdapter().getItem(0)).content);

        main.historyFragment.viewPager.setCurrentItem(1);
        // The search now applies to the created-code page, the current page, and leaves it empty.
        main.searchEditText.setText("nothing like it");
        assertEquals(0, createList().getAdapter().getCount());

        // Back closes the search and the created list shows its one entry again.
        main.onBackPressed();
        assertFalse(main.searchLayout.getVisibility() == View.VISIBLE);
        assertEquals(1, createList().getAdapter().getCount());
    }

    @Test
    public void deleteSelectsEntriesOrAllAndRemovesThemAfterTheConfirm() throws Exception {
        openHistory();
        main.enterDeleteIcon.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Opened from the scan page, the delete screen is told to work on scans.
        assertTrue(open.getBooleanExtra("isScan", false));
        HistoryDeleteActivity delete = Robolectric.buildActivity(HistoryDeleteActivity.class, open).setup().get();
        AppState.waitFor(() -> delete.listView.getCount() == 2);

        delete.deleteView.performClick();
        // Deleting with nothing selected only shows this toast.
        assertEquals(main.getString(R.string.history_delete_no_select), ShadowToast.getTextOfLatestToast());

        tap(delete.listView, 0);
        assertEquals("1", delete.countText.getText().toString());
        delete.selectAllView.performClick();
        assertEquals("2", delete.countText.getText().toString());
        delete.selectAllView.performClick();
        // Select all toggles: the first press selects both rows, the second clears them back to 0,
        // and row 1 is then selected alone.
        assertEquals("0", delete.countText.getText().toString());
        tap(delete.listView, 1);

        delete.deleteView.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isFinishing());
        // Row 1 was the older link, so only hello world is left and the delete screen finishes.
        assertEquals(1, ScanHistoryDatabase.getInstance(main).getHistory().size());
        assertEquals("hello world", ScanHistoryDatabase.getInstance(main).getHistory().get(0).content);

        controller.pause().resume();
        AppState.waitFor(() -> scanList().getCount() == 1);
        assertEquals(1, scanList().getCount());
        // The store read through CallPermissionDenyListener also holds a single entry after the
        // delete.
        assertEquals(1, CallPermissionDenyListener.getInstance(main).getAll().size());
    }

    @Test
    public void aLongPressInASearchOpensDeleteOnTheFoundEntriesWithThePressedOneSelected() throws Exception {
        openHistory();
        main.searchIcon.performClick();
        main.searchEditText.setText("example");

        ListView list = scanList();
        // The long press is sent straight to the listener, with a null view, on the only row left
        // by the search.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The search text travels to the delete screen, which limits its list to the entries
        // found.
        assertEquals("example", open.getStringExtra("keyword"));
        HistoryDeleteActivity delete = Robolectric.buildActivity(HistoryDeleteActivity.class, open).setup().get();
        AppState.waitFor(() -> delete.adapter != null);

        assertEquals(1, delete.items.size());
        assertEquals("1", delete.countText.getText().toString());
        // The pressed row is preselected, so the count starts at 1 instead of 0.
        assertEquals("https://example.com", ((HistoryItem) delete.selectedItems.get(0)).content);

        controller.pause().resume();
        // Resuming MainActivity after the delete screen closes the search layout.
        assertFalse(main.searchLayout.getVisibility() == View.VISIBLE);
    }
}
