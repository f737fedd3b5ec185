/*
 * TaskHolder is one holder class that serves many unrelated roles, picked by the integer kind and
 * two untyped slots, first and second, which each constructor fills. Methods cast those slots back
 * to the types that the matching constructor stored, so a method only works on a holder built for
 * its role. The roles include a class-id registry, a method-descriptor table, session event
 * logging, animation frame values, ad show and close callbacks, keyed write-lock release, Wi-Fi
 * lookup and preference reads and writes on a work database. Kind 16 makes equals, hashCode and
 * toString treat the slots as a pair of strings.
 */
package app.core

import adcallback.AdDisplayCallback
import adcallback.AdResultCallback
import adstate.AdClosedTask
import adstate.AdShownTask
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import androidx.work.impl.WorkDatabase_Impl
import animation.FrameInfo
import app.version.ObjectHolder
import collection.CompactSet
import com.airbnb.lottie.f0_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.play.core.appupdate.j_2
import com.google.android.play.core.appupdate.k_2
import coroutines.CoroutineBuilders
import coroutines.GlobalCoroutineScope
import dao.EntityAdapter
import db.CallPermissionDenyListener
import eventlog.EventLogger
import installations.InstallationIdProvider
import layout.Coordinates
import listing.ValueList
import locks.WriteLock
import pair.KeyValuePair
import permission.ContactsPermissionDenyListener
import permission.ContextHolder
import provider.InstanceProvider
import reflection.ClassKey
import sessions.SessionEvent
import signature.MethodSignatureBuilder
import signature.MethodTypeInfo
import signature.TypeInfo
import storage.SqlDatabase
import storage.SqlQuery
import tasks.awaitResult
import util.Preconditions
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher

open class TaskHolder : InstanceProvider, AdDisplayCallback, AdResultCallback {
    /**
     * Picks the role; equals, hashCode, toString, onAdShown and onAdClosed branch on it, while
     * other methods just assume the right constructor was used.
     */
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(rootCoordinates: Coordinates) : super() {
        kind = 3
        first = rootCoordinates
        second = ObjectHolder(7)
    }

    constructor(matcher: Matcher?, input: CharSequence) {
        kind = 15
        first = matcher
    }

    /**
     * Kind 7: the class name goes into first and the listener into second; addMethodDescriptor
     * relies on this layout.
     */
    constructor(g1: CallPermissionDenyListener?, className: String) : super() {
        kind = 7
        second = g1
        first = className
    }

    /**
     * Kinds 6, 10, 11, 13 and 17 get preset slot contents; any other kind gets a fresh FrameInfo
     * and a null second slot.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                // Kind 6 is the layout classId needs: an id map plus a counter that starts at
                // zero.
                first = ConcurrentHashMap<ClassKey, Int>()
                second = AtomicInteger(0)
            }
            10 -> {
                // Kind 10 is the layout releaseLock needs: locks by key, plus a pool object whose
                // value is used as a deque of reusable locks.
                first = HashMap<String?, WriteLock>()
                second = ContactsPermissionDenyListener(13)
            }
            11 -> {
                first = Executors.newSingleThreadExecutor()
                second = Executors.newFixedThreadPool(3)
            }
            13 -> {
                first = AtomicInteger()
                second = AtomicInteger()
            }
            17 -> {
                first = AtomicReference<Any?>()
                second = CompactSet(0)
            }
            else -> {
                first = FrameInfo()
                second = null
            }
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 0 pairs the database with an entity adapter; getLongPreference and insertItem both use
     * the database in first.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        first = database
        second = EntityAdapter(database, 3)
    }

    /** Returns a stable id for the class, assigning the next free one on first request. */
    fun classId(kClass: ClassKey): Int {
        val ids = first as ConcurrentHashMap<ClassKey, Int>
        // Fast path without locking; most lookups after the first hit here.
        val existing = ids.get(kClass)
        return if (existing == null) {
            // On a miss, the map is locked and checked again, so two threads racing on the same
            // class share one id. Example: the first class gets 0, a second distinct class gets 1,
            // and later lookups of the first still return 0.
            synchronized(ids) {
                ids.get(kClass)
                        ?: (second as AtomicInteger).getAndIncrement().also {
                            ids.putIfAbsent(kClass, it)
                        }
            }
        } else {
            existing
        }
    }

    fun addMethodDescriptor(s: String, block: (MethodSignatureBuilder) -> Unit) {
        // Needs a kind 7 holder whose listener value is a LinkedHashMap of signatures.
        val signatures = (this.second as CallPermissionDenyListener).value as LinkedHashMap<String, MethodTypeInfo>
        val builder = MethodSignatureBuilder(this, s)
        block(builder)
        val parameters = builder.parameters
        val parameterTypes = ArrayList<String>(parameters.size)
        for (it in parameters) {
            parameterTypes.add(it.first as String)
        }
        val toString = builder.returnType.first as String

        val name = builder.functionName
        val descriptor = "" + name + '(' +
                parameterTypes.joinToString("", transform = { if (it.length > 1) "L$it;" else it }) +
                ')' + (if (toString.length > 1) "L" + toString + ';' else toString)
        val internalName = this.first as String
        // The key is the class name, a dot, then the descriptor.
        val key = internalName + '.' + descriptor
        val returnInfo = builder.returnType.second as TypeInfo
        val parameterInfos = ArrayList<TypeInfo>(parameters.size)
        for (it in parameters) {
            parameterInfos.add(it.second as TypeInfo)
        }

        // A repeated key replaces the earlier entry but keeps its place in insertion order.
        signatures.put(key, MethodTypeInfo(returnInfo, parameterInfos))
    }

    /** Fills in the installation id of the event's session, then hands the event to the logger. */
    suspend fun logSessionEvent(event: SessionEvent) {
        val sessionInfo = event.sessionInfo
        // If fetching the id throws any Exception, an empty id is used so the event is still
        // logged.
        val installationId = try {
            (first as InstallationIdProvider).fetchId().awaitResult() as String
        } catch (e: Exception) {
            e.toString()
            ""
        }
        sessionInfo.installationId = installationId
        // A RuntimeException from the logger is swallowed, so a logging failure never reaches the
        // caller.
        try {
            (second as EventLogger).log(event)
        } catch (e: RuntimeException) {
        }
    }

    private fun reset() {}

    /**
     * Kind 4: one FrameInfo is created here and reused by every build call.
     */
    constructor(g1: f0_2?) {
        kind = 4
        first = FrameInfo()
        second = g1
    }

    fun buildValue(frameInfo: FrameInfo): Any? {
        return this.second as f0_2?
    }

    fun build(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearProgress: Float,
        interpolatedProgress: Float,
        overallProgress: Float
    ): Any? {
        // The shared FrameInfo is overwritten in place, so each call must finish with it before
        // the next call starts.
        val x = this.first as FrameInfo
        x.startFrame = startFrame
        x.endFrame = endFrame
        x.startValue = startValue
        x.endValue = endValue
        x.linearProgress = linearProgress
        x.interpolatedProgress = interpolatedProgress
        x.overallProgress = overallProgress
        return buildValue(x)
    }

    constructor(applicationContext: Context) : super() {
        kind = 1
        first = ArrayList<Any?>()
        // Stores the application context rather than the given context, so the holder does not
        // keep an Activity alive.
        second = applicationContext.applicationContext
    }

    override fun get(): Any {
        // Expects the three-argument constructor, with first holding a listener whose value is a
        // ContextHolder and second holding a provider; the provider is asked again on every call.
        val context = ((this.first as CallPermissionDenyListener).value as ContextHolder).context as Context?
        val manager = (this.second as InstanceProvider).get()
        return j_2(context, manager as k_2?)
    }

    companion object {
        @JvmStatic
        fun wrapList(list: List<*>): ValueList {
            // Empty lists all share ValueList.EMPTY instead of allocating a wrapper.
            return if (list.isEmpty()) ValueList.EMPTY else ValueList(list)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (this.kind) {
            16 -> {
                if (other !is KeyValuePair) {
                    false
                } else {
                    // Kind 16 equals a KeyValuePair whose two strings match; a null only matches a
                    // null.
                    other.first == first as String? && other.second == second as String?
                }
            }
            else -> super<Any>.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (this.kind) {
            16 -> {
                val firstHash = (first as String?)?.hashCode() ?: 0
                // Null strings hash as 0, and equal parts cancel out. Example: ("a", "a") hashes
                // to 0.
                firstHash xor ((second as String?)?.hashCode() ?: 0)
            }
            else -> super<Any>.hashCode()
        }
    }

    override fun onFailure(errorMsg: String) {
        // AdsHelper.t runs on the stored helper before the message goes to the optional downstream
        // callback; a null callback just drops the message.
        AdsHelper.t(first as AdsHelper?)
        val callback = second as AdResultCallback?
        callback?.onFailure(errorMsg)
    }

    override fun onAdShown() {
        when (this.kind) {
            8 -> {
            }
            else -> {
                val helper = first as AdsHelper
                helper.w.update(true)
                CoroutineBuilders.launch(GlobalCoroutineScope.INSTANCE, null, 0, AdShownTask(helper, null), 3)
                val callback = second as AdResultCallback?
                callback?.onAdShown()
                // Moves the counter so that the next ad is due two shows before the interval ends,
                // unless that point is already less than two shows away.
                val frequency = helper.h
                val interval = frequency.interval
                // An interval of 0 skips the counter change, which also avoids taking a remainder
                // by zero.
                if (interval != 0) {
                    val count = frequency.count
                    if (count != 0) {
                        // Example with interval 5: count 7 leaves remainder 2 and a distance of 3,
                        // so it is unchanged; count 9 leaves remainder 4 and a distance of 1, so
                        // it becomes 3; count 0 also becomes 3.
                        val remainder = count % interval
                        if (remainder != 0 && interval - remainder >= 2) {
                            return
                        }
                    }
                    val next = interval - 2
                    // With interval 2 the target would be 0, so 1 is used instead.
                    frequency.count = if (next == 0) 1 else next
                }
            }
        }
    }

    override fun onAdClosed() {
        when (this.kind) {
            // Kind 8 starts the stored intent from the stored activity once the ad closes.
            8 -> {
                (this.first as Activity).startActivity(this.second as Intent)
            }
            else -> {
                val helper = this.first as AdsHelper
                helper.w.update(false)
                CoroutineBuilders.launch(GlobalCoroutineScope.INSTANCE, null, 0, AdClosedTask(helper, null), 3)
                // Unlike onAdShown, the close path calls AdsHelper.t itself before notifying the
                // downstream callback.
                AdsHelper.t(helper)
                val callback = second as AdResultCallback?
                callback?.onAdClosed()
            }
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            16 -> "Pair{" + (this.first as String?) + " " + (this.second as String?) + "}"
            else -> super<Any>.toString()
        }
    }

    fun releaseLock(s: String?) {
        val writeLock: WriteLock
        // Lock bookkeeping happens under this holder's monitor, but the actual unlock at the end
        // runs after the monitor is left.
        synchronized(this) {
            val locks = this.first as HashMap<String?, WriteLock>
            val current = locks.get(s)
            // Releasing a key that has no lock entry throws here.
            Preconditions.checkNotNull(current, "Argument must not be null")
            writeLock = current as WriteLock
            val interestedThreads = writeLock.interestedThreads
            // The count of interested threads must be at least 1; a release without a matching
            // hold throws.
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + s +
                            ", interestedThreads: " + writeLock.interestedThreads
                )
            }
            writeLock.interestedThreads = interestedThreads - 1
            // When the last interested thread leaves, the entry is removed and its lock object may
            // be reused.
            if (writeLock.interestedThreads == 0) {
                val removed = locks.remove(s) as WriteLock
                // Checks that the map entry for the key is still the lock counted down above.
                if (!removed.equals(writeLock)) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: $writeLock, but actually removed: $removed, safeKey: $s"
                    )
                }
                val pool = this.second as ContactsPermissionDenyListener
                synchronized(pool.value as ArrayDeque<WriteLock>) {
                    val queue = pool.value as ArrayDeque<WriteLock>
                    // The pool holds at most 10 locks; extra ones are left for garbage collection.
                    if (queue.size < 10) {
                        queue.offer(removed)
                    }
                }
            }
        }
        writeLock.lock.unlock()
    }

    fun findWifiConfig(s: String?): WifiConfiguration? {
        val wifiManager = this.second as WifiManager
        val configuredNetworks = wifiManager.getConfiguredNetworks()
        if (configuredNetworks == null) {
            return null
        }
        for (it in configuredNetworks) {
            // Configured SSIDs are compared in quoted form, so the plain name Home matches the
            // stored value "Home" with its quotes. The first match wins.
            if (it.SSID == "\"" + s + "\"")
                return it
        }
        return null
    }

    fun getLongPreference(key: String?): Long? {
        // Binds the key as the single argument of the query.
        val acquire = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        acquire.bindString(1, key)
        val database: SqlDatabase = first as WorkDatabase_Impl
        database.assertNotMainThread()
        val cursor: Cursor = database.query(acquire, null)
        try {
            // Returns null when there is no row or when long_value is SQL NULL.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // The cursor is closed and the query released even if reading throws.
            cursor.close()
            acquire.release()
        }
    }

    fun insertItem(entry: PreferenceEntry?) {
        val database: SqlDatabase = first as WorkDatabase_Impl
        // Database access here must run off the main thread, as in getLongPreference.
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (this.second as EntityAdapter).insert(entry)
            // If insert throws, this line is skipped, and endTransaction then rolls the insert
            // back.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
