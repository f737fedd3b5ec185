/*
 * Uploads stored statistics events and deletes them once the server accepts them. It reads up to
 * 50 rows through a self-join, groups them by event name in read order, and adds the app name from
 * the work input and the version from the package manager. With more than one group it sends one
 * batch of name-to-count JSON; with one group it sends that name and its count. Any outcome other
 * than HTTP success with head code 200 returns failure and keeps the rows.
 */
package com.fenvaro.promotion.statistics.worker

import android.content.Context
import android.text.TextUtils
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.Worker
import app.network.ApiProvider
import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import app.statistics.event.Event
import java.io.IOException
import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.Buffer

/**
 * 统计事件的具体执行
 */
class StatisticsEventWorker2(
    val context: Context,
    val parameters: WorkerParameters
) : Worker(context, parameters) {

    private val eventsDB by lazy { StatisticsDatabase.getInstance(context) }

    override fun doWork(): Result {
        // This list only decides whether to run and supplies a fallback user id; the rows actually
        // uploaded come from the query below.
        val eventRecords = eventsDB.eventDao().queryRecords()
        if (eventRecords.isEmpty()) {
            // No stored events yields retry, so WorkManager schedules the work again with backoff.
            return Result.retry()
        }
        val firstRecord = eventRecords[0]

        // 按事件名分组读取最多 50 条事件
        val eventDao = eventsDB.eventDao()
        // Acquired from Room's shared query pool with zero bind arguments and released in the
        // finally block; the limit counts rows, not groups.
        val query = RoomSQLiteQuery.acquire(
            "SELECT child.event_name, parent.* FROM event AS child JOIN event AS parent ON child.event_id == parent.event_id LIMIT 50",
            0
        )
        val database: RoomDatabase = eventDao.database
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        val eventsByName = LinkedHashMap<String?, MutableList<Event>>()
        try {
            // Both sides of the join expose event_name, so the resolver maps each requested column
            // group to cursor indices: indices[0] holds the child's event_name, indices[1] the
            // parent's event_name, event_id and user_id in that order.
            val indices = AmbiguousColumnResolver.resolve(
                cursor.columnNames,
                arrayOf(arrayOf("event_name"), arrayOf("event_name", "event_id", "user_id"))
            )
            while (cursor.moveToNext()) {
                val name = if (cursor.isNull(indices[0][0])) null else cursor.getString(indices[0][0])
                // The group key is created before the null check below, so a name can end up with
                // an empty list; such groups are dropped from the batch JSON and end the
                // single-group path early.
                val events = eventsByName.getOrPut(name) { ArrayList() }
                // 父记录的列全部为空时只保留分组
                if (cursor.isNull(indices[1][0]) && cursor.isNull(indices[1][1]) && cursor.isNull(indices[1][2])) {
                    continue
                }
                val eventName = if (cursor.isNull(indices[1][0])) null else cursor.getString(indices[1][0])
                val eventId = cursor.getLong(indices[1][1])
                val userId = if (cursor.isNull(indices[1][2])) null else cursor.getString(indices[1][2])
                events.add(Event(eventName!!, userId!!, eventId))
            }
        } finally {
            cursor.close()
            query.release()
        }
        if (eventsByName.isEmpty()) {
            return Result.success()
        }

        val appName = parameters.inputData.getString("app_name")
        if (appName.isNullOrEmpty()) {
            return Result.retry()
        }
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val headers = hashMapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )

        // 多个事件名时批量上报，否则单独上报
        return if (eventsByName.size > 1) {
            try {
                // Turns each group into its size, e.g. {A=[e1,e2], B=[e3]} becomes {A=2, B=1},
                // written below as the data field {"A":2,"B":1}.
                val filterEvent = eventsByName.filterValues { it.isNotEmpty() }.mapValues { it.value.size }
                val builder = Moshi.Builder()
                builder.add(KotlinJsonAdapterFactory())
                val adapter = builder.build().adapter<Map<*, *>>(Map::class.java, emptySet(), null)
                val buffer = Buffer()
                try {
                    adapter.toJson(JsonWriter.of(buffer), filterEvent)
                } catch (e: IOException) {
                    throw AssertionError(e)
                }
                val eventAsJson = buffer.readUtf8()
                // The batch request uses the user id of the first stored record for every group.
                val queryParams = hashMapOf(
                    "uu" to firstRecord.userId,
                    "ii" to appName,
                    "app_ver" to appVersion,
                    "data" to eventAsJson
                )
                val response = ApiProvider.getApiService(context)
                    .statisticsEventList(headers, queryParams).execute()
                // Success needs both an HTTP 2xx and head code 200 in the body; a missing body
                // returns failure straight from doWork.
                if (response.raw().isSuccessful) {
                    val result =
                        response.body() ?: return Result.failure()
                    if (result.head.code == 200) {
                        for (eventRecord in eventsByName.values) {
                            eventsDB.eventDao().deleteEvents(eventRecord)
                        }
                        Result.success()
                    } else {
                        Result.failure()
                    }
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        } else {
            val entry = eventsByName.entries.firstOrNull()
            val key = if (entry != null) entry.key else ""
            val eventList = entry?.value ?: mutableListOf()
            if (eventList.isEmpty()) {
                return Result.success()
            }
            try {
                // Prefers the group's first user id and falls back to the first stored record's
                // when it is empty.
                val userId =
                    if (TextUtils.isEmpty(eventList[0].userId)) firstRecord.userId else eventList[0].userId
                val queryParams = hashMapOf(
                    "uu" to userId,
                    "evn" to key,
                    "ii" to appName,
                    "app_ver" to appVersion,
                    "val" to eventList.size.toString()
                )
                val response = ApiProvider.getApiService(context)
                    .statisticsEvent(headers, queryParams).execute()
                if (response.raw().isSuccessful) {
                    val result =
                        response.body() ?: return Result.failure()
                    if (result.head.code == 200) {
                        // Only this group's rows are deleted, and only after head code 200, so a
                        // rejected upload leaves them for a later run.
                        eventsDB.eventDao().deleteEvents(eventList)
                        Result.success()
                    } else {
                        Result.failure()
                    }
                } else {
                    Result.failure()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure()
            }
        }
    }
}
