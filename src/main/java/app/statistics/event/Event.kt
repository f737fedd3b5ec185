/*
 * Room entity for the event table whose identity is the primary key alone: equals and hashCode use
 * only eventId, so two Events with the same id match in sets and maps even when name or user
 * differ.
 */
package app.statistics.event

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event")
class Event(
    @ColumnInfo(name = "event_name") val eventName: String,// 事件的名称
    @ColumnInfo(name = "user_id") val userId: String,// 用户id
    @PrimaryKey @ColumnInfo(name = "event_id") val eventId: Long
) {

    override fun hashCode(): Int {
        return eventId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (javaClass != other?.javaClass)
            return false
        return eventId == (other as Event).eventId
    }

    override fun toString(): String {
        return "Event(eventId=$eventId, eventName=$eventName, userId=$userId)"
    }

}
