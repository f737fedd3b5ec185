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
import java.util.Objects
import r2.p_2
import r2.e_2
import r2.o_2
import lb.u_2

/**
 * 统计事件的具体执行
 */
class StatisticsEventWorker2(
    val context: Context,
    val parameters: WorkerParameters
) : Worker(context, parameters) {

    private val eventsDB by lazy { StatisticsDatabase.getInstance(context) }

    override fun doWork(): Result {
        Objects.toString(id)
        val eventRecords = eventsDB.eventDao().queryRecords()
        if (eventRecords.isEmpty()) {
            return Result.retry()
        }
        val cur = eventRecords[0]

        // 按事件名分组读取最多 50 条事件
        val eventDao = eventsDB.eventDao()
        val query = p_2.e(
            0,
            "SELECT child.event_name, parent.* FROM event AS child JOIN event AS parent ON child.event_id == parent.event_id LIMIT 50"
        )
        val database: o_2 = eventDao.database
        database.b()
        val cursor = database.l(query, null)
        val temp = LinkedHashMap<String?, MutableList<Event>>()
        try {
            val indices = e_2.b(
                cursor.columnNames,
                arrayOf(arrayOf("event_name"), arrayOf("event_name", "event_id", "user_id"))
            )
            while (cursor.moveToNext()) {
                val name = if (cursor.isNull(indices[0][0])) null else cursor.getString(indices[0][0])
                val events = temp.getOrPut(name) { ArrayList() }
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
        if (temp.isEmpty()) {
            return Result.success()
        }

        val appName = parameters.inputData.getString("app_name")
        if (appName.isNullOrEmpty()) {
            return Result.retry()
        }
        val appVersion = com.bumptech.glide.e_2.m(context)
        val headers = hashMapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )

        // 多个事件名时批量上报，否则单独上报
        return if (temp.size > 1) {
            try {
                val filterEvent = temp.filterValues { it.isNotEmpty() }.mapValues { it.value.size }
                val builder = u_2(0)
                builder.a.add(lb.a_2(6))
                val adapter = lb.x_2(builder).a<Map<*, *>>(Map::class.java, mb.e_2.a, null)
                val buffer = tf.f_2()
                try {
                    adapter.c(lb.o_2(buffer), filterEvent)
                } catch (e: IOException) {
                    throw AssertionError(e)
                }
                val eventAsJson = buffer.O()
                val queryParams = hashMapOf(
                    "uu" to cur.userId,
                    "ii" to appName,
                    "app_ver" to appVersion,
                    "data" to eventAsJson
                )
                val response = ApiProvider.getApiService(context)
                    .statisticsEventList(headers, queryParams).d()
                if (response.g.d()) {
                    val result =
                        response.f ?: return Result.failure()
                    if (result.head.code == 200) {
                        for (eventRecord in temp.values) {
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
            val entry = temp.entries.firstOrNull()
            val key = if (entry != null) entry.key else ""
            val eventList = entry?.value ?: mutableListOf()
            if (eventList.isEmpty()) {
                return Result.success()
            }
            try {
                val userId =
                    if (TextUtils.isEmpty(eventList[0].userId)) cur.userId else eventList[0].userId
                val queryParams = hashMapOf(
                    "uu" to userId,
                    "evn" to key,
                    "ii" to appName,
                    "app_ver" to appVersion,
                    "val" to eventList.size.toString()
                )
                val response = ApiProvider.getApiService(context)
                    .statisticsEvent(headers, queryParams).d()
                if (response.g.d()) {
                    val result =
                        response.f ?: return Result.failure()
                    if (result.head.code == 200) {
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
