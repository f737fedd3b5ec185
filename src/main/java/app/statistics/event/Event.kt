package app.statistics.event

class Event(
    val eventName: String,// 事件的名称
    val userId: String,// 用户id
    val eventId: Long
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
