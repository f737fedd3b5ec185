/*
 * Exercises the statistics worker end to end against a local server. setUp points ApiProvider at
 * that server and empties the event table of the single process-wide database. Each test inserts
 * event rows, runs StatisticsEventWorker2 through WorkManager with an app name, and then checks
 * two things: the per-name counts the server recorded, and whether the rows were deleted. Each
 * test stops the server afterwards; one test stops it early to exercise the failure path.
 */
package com.fenvaro.promotion.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvaro.promotion.statistics.db.StatisticsDatabase;
import com.fenvaro.promotion.statistics.worker.StatisticsEventWorker2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.network.ApiProvider;
import server.StatisticsServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsEventWorkerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StatisticsServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps one test's counts separate from the next.
        server = new StatisticsServer(0);
        ApiProvider.baseUrl = server.getUrl();
        // Reset together with the base URL, so that the next API call builds its service for this
        // test's server.
        ApiProvider.apiService = null;
        // the database is one per process, as in the app: start each test with no events
        StatisticsDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM event");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Raw SQL with bound arguments, so rows can be inserted without the DAO; every row uses the
     * same user.
     */
    private void store(long id, String name) {
        SupportSQLiteDatabase db = StatisticsDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO event (event_id, event_name, user_id) VALUES (?, ?, ?)", new Object[]{id, name, "user1"});
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds. Each round idles the main looper
     * so WorkManager's main-thread steps can run. It returns the first finished state, either
     * SUCCEEDED or FAILED, and otherwise fails the test.
     */
    private WorkInfo.State runWorker(String appName) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StatisticsEventWorker2.class)
                .setInputData(new Data.Builder().putString("app_name", appName).build()).build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // get blocks on the future returned for the work info.
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                return info.getState();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("worker did not finish");
    }

    private List<?> storedEvents() throws Exception {
        List<?>[] rows = new List<?>[1];
        // The query runs on its own thread because Room rejects queries on the main thread by
        // default, and the test runs on the main thread; join waits for the result.
        Thread reader = new Thread(() -> rows[0] = StatisticsDatabase.getInstance(context).eventDao().queryRecords());
        reader.start();
        reader.join();
        return rows[0];
    }

    @Test
    public void appStartSchedulesTheWorkerWhichSendsOneEventNameWithItsCount() throws Exception {
        // Before the test enqueues anything, app start has already registered exactly one unique
        // work named "statistics_event".
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("statistics_event").get().size());
        store(1, "scan_click");
        store(2, "scan_click");

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker("QR Scanner"));
        // Two rows with the same name arrive as that name with count 2, not as two separate sends.
        assertEquals(2, server.getCount("QR Scanner", "scan_click"));
        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void sendsSeveralEventNamesAsOneMapAndDeletesThem() throws Exception {
        store(1, "scan_click");
        store(2, "create_click");
        store(3, "scan_click");

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker("QR Scanner"));
        assertEquals(2, server.getCount("QR Scanner", "scan_click"));
        assertEquals(1, server.getCount("QR Scanner", "create_click"));
        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void keepsTheEventsWhenTheServerCannotBeReached() throws Exception {
        store(1, "scan_click");
        // Stopping the server before the run makes the upload fail, so the worker ends FAILED.
        server.stop();

        assertEquals(WorkInfo.State.FAILED, runWorker("QR Scanner"));
        // On failure the stored row stays, so a later run can send it again.
        assertEquals(1, storedEvents().size());
    }
}
