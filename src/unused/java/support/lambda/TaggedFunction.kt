/*
 * Runs one of 29 unrelated no-argument bodies, tags 0 to 28, from c, picked by tag; any other tag
 * uses a map-hashing body. Each branch casts target to the type it expects, so a tag paired with
 * the wrong target fails with ClassCastException. The secondary constructors fix tag 1 and tag 8.
 * Several branches act only through side effects and return pb.o_2.a.
 */
package support.lambda

import a1.h0

import support.lambda.e0_2
import support.lambda.y_2

import android.content.Context
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.a1_2
import androidx.lifecycle.m0_2

import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.worker.StatisticsEventWorker2
import com.fenvaro.promotion.statistics.worker.StatisticsUserWorker

import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

import k.e1_2
import k.j0_2
import k.u0_2
import k.y0_2

import lc.k1_2
import lc.l1
import lc.n1_2

import rc.k0_2

/** Several small no-argument functions merged into one class; [tag] selects which one [c] runs on [target]. */
class TaggedFunction(
    @JvmField val target: Any?,
    @JvmField val tag: Int,
) : cc.l_2(0), bc.a_2 {

    /**
     * Fixes tag 1; the second argument only selects this overload and is then discarded.
     */
    constructor(view: a1_2, ignored: androidx.compose.ui.platform.s_2) : this(view, 1)

    /**
     * Fixes tag 8, whose branch calls the wrapped function's c and passes the result, which must
     * be Iterable, to qb.q_2.H0.
     */
    constructor(function: bc.a_2) : this(function as cc.l_2, 8)

    override fun c(): Any? {
        when (tag) {
            0 -> {
                // Tag 0 builds a list of strings: settings.a.e first, then "under-migration:" plus
                // b.e, then "@key:value.e" for each map entry. For example, with b null and one
                // entry "x", it gives [a.e, "@x:" + e].
                val descriptions = rb.c_2(10)
                val settings = target as y_2
                descriptions.add(settings.a.e)
                val migrationLevel = settings.b
                // The migration entry is added only when b is non-null.
                if (migrationLevel != null) {
                    descriptions.add("under-migration:" + migrationLevel.e)
                }
                for (entry in (settings.c as Map<*, *>).entries) {
                    descriptions.add("@" + entry.key + ":" + (entry.value as e0_2).e)
                }
                return (e8.b_2.g(descriptions) as Collection<String>).toTypedArray()
            }
            1 -> {
                target as a1_2
                return pb.o_2.a
            }
            2 -> return m0_2.d(target as ComponentActivity)
            3 -> {
                val argument = (target as bd.k_2).d
                // Only an argument of type xc.t_2 can give a value. Any other argument, or a name
                // missing from bd.g_2.b, falls through to qb.z_2.e.
                val enumArgument = if (argument is xc.t_2) argument else null
                var enumValue: ud.h_2? = null
                if (enumArgument != null) {
                    val entry = (bd.g_2.b as Map<*, *>)[pd.f_2.e(enumArgument.b.name).b()] as sc.n_2?
                    if (entry != null) {
                        enumValue = ud.h_2(pd.b_2.j(oc.m_2.v), pd.f_2.e(entry.name))
                    }
                }
                var result: Any? = null
                if (enumValue != null) {
                    result = qb.e0_2.U(pb.g_2(bd.e_2.c, enumValue))
                }
                return result ?: qb.z_2.e
            }
            4 -> {
                val argument = (target as bd.l_2).d
                // Tag 4 accepts two argument types. Any other type gives null and the fallback
                // qb.z_2.e.
                val value: ud.b_2? = if (argument is xc.h_2) {
                    bd.g_2.a(argument.a())
                } else if (argument is xc.t_2) {
                    bd.g_2.a(e8.b_2.H(argument))
                } else {
                    null
                }
                var result: Any? = null
                if (value != null) {
                    result = qb.e0_2.U(pb.g_2(bd.e_2.b, value))
                }
                return result ?: qb.z_2.e
            }
            5 -> {
                val keys = ((target as de.c_2).n.h as LinkedHashMap<*, *>).keys
                val filtered = ArrayList<Any?>()
                for (key in keys) {
                    val classId = key as pd.b_2
                    // Keeps keys whose b.e().d() holds and that are not in ce.g_2.c, in the map's
                    // insertion order. names is then built in that same order.
                    if (classId.b.e().d() && !ce.g_2.c.contains(classId)) {
                        filtered.add(key)
                    }
                }
                val names = ArrayList<Any?>(qb.s_2.X(filtered))
                for (classId in filtered) {
                    names.add((classId as pd.b_2).i())
                }
                return names
            }
            6 -> {
                val scope = target as ed.d_2
                // Tag 6 asks the factory for a member scope for each map value, and skips those
                // where it returns null.
                val values = (com.bumptech.glide.c_2.A(scope.c.n, ed.r_2.r[0]) as Map<*, *>).values
                val memberScopes = ArrayList<Any?>()
                for (value in values) {
                    val factory = scope.b.f as dd.a_2
                    val packageFragment = scope.c
                    val memberScope = factory.d.a(packageFragment, value as wc.b_2)
                    if (memberScope != null) {
                        memberScopes.add(memberScope)
                    }
                }
                return (androidx.work.v_2.z(memberScopes) as Collection<zd.n_2>).toTypedArray()
            }
            7 -> {
                val classDescriptor = target as o3.g_2
                // Names come from three sources: descriptors of each listed type that are uc.m0_2
                // or k0_2, the j of each entry in classProto.u, and the j of each entry in
                // classProto.v, the last two read through context.b. The HashSet drops duplicates.
                val names = HashSet<Any?>()
                val deserialized = classDescriptor.h as ee.i_2
                val iterator = deserialized.r.n().iterator()
                while (iterator.hasNext()) {
                    val descriptors = com.google.android.play.core.appupdate.c_2.r(
                        (iterator.next() as ge.w_2).U(), null, 3
                    ) as Collection<*>
                    for (descriptor in descriptors) {
                        descriptor as rc.j_2
                        if (descriptor !is uc.m0_2 && descriptor !is k0_2) {
                            continue
                        }
                        names.add(descriptor.name)
                    }
                }
                val classProto = deserialized.i
                val context = deserialized.p
                for (function in classProto.u as Iterable<*>) {
                    names.add(com.google.android.play.core.appupdate.c_2.s(context.b as md.f_2, (function as kd.y_2).j))
                }
                for (property in classProto.v as Iterable<*>) {
                    names.add(com.google.android.play.core.appupdate.c_2.s(context.b as md.f_2, (property as kd.g0_2).j))
                }
                return qb.h0.L(names, names)
            }
            8 -> return qb.q_2.H0((target as bc.a_2).c() as Iterable<*>)
            9 -> {
                val scope = target as ee.o_2
                // A null from n() makes this branch return null. Otherwise m(), the keys of c.c
                // and n() are joined by two L calls.
                val nonDeclaredNames = scope.n()
                return if (nonDeclaredNames != null) {
                    qb.h0.L(qb.h0.L(scope.m(), scope.c.c.keys), nonDeclaredNames)
                } else {
                    null
                }
            }
            10 -> {
                val scope = target as ee.t_2
                val context = scope.p
                return qb.q_2.E0((context.a as ce.i_2).e.e(scope.q, context.b as md.f_2))
            }
            11 -> {
                // Tags 11 and 12 differ only in the worker type that is cast before fetching the
                // database from its application context.
                return StatisticsDatabase.getInstance((target as StatisticsEventWorker2).applicationContext)
            }
            12 -> {
                return StatisticsDatabase.getInstance((target as StatisticsUserWorker).applicationContext)
            }
            13 -> {
                return ie.i_2.c(ie.h_2.CANNOT_COMPUTE_ERASED_BOUND, (target as a0.h_2).toString())
            }
            14 -> {
                // Tag 14 saves each child's w in x and sets w to Int.MAX_VALUE as a sentinel. It
                // then runs node.z.D().a() and compares w with x. For example, if x is 3 and w
                // comes back as 3, nothing happens. If w stays at Int.MAX_VALUE, the node reacts
                // and the child's p() runs.
                val node = target as g0.k_2
                val children = node.j()
                val childCount = children.g
                // The do-while bodies need at least one child, hence the guard.
                if (childCount > 0) {
                    val content = children.e
                    var i = 0
                    do {
                        val child = content[i] as g0.k_2
                        child.x = child.w
                        child.w = Int.MAX_VALUE
                    } while (++i < childCount)
                }
                node.z.D().a()
                // The list is fetched again, so the second loop covers the children present after
                // the call.
                val updatedChildren = node.j()
                val updatedCount = updatedChildren.g
                if (updatedCount > 0) {
                    val content = updatedChildren.e
                    var i = 0
                    do {
                        val child = content[i] as g0.k_2
                        if (child.x != child.w) {
                            node.r()
                            // When D is set, C becomes the first wrapper, walking j from z and
                            // stopping before A.j.j, whose v is non-null. C stays null if no
                            // wrapper qualifies.
                            if (node.D) {
                                val last = node.A.j.j
                                node.C = null
                                var wrapper: g0.o_2? = node.z
                                while (wrapper != last) {
                                    if (wrapper?.v != null) {
                                        node.C = wrapper
                                        break
                                    }
                                    wrapper = wrapper?.j
                                }
                            }
                            val found = node.C
                            // A wrapper found here must have a non-null v; a stale C without one
                            // raises IllegalArgumentException.
                            if (found != null && found.v == null) {
                                throw IllegalArgumentException("Required value was null.")
                            }
                            found?.L()
                            // Still at the sentinel means the call above gave this child no new w.
                            if (child.w == Int.MAX_VALUE) {
                                child.p()
                            }
                        }
                        // Reset for every child, whether or not its w changed.
                        child.u.c = false
                    } while (++i < updatedCount)
                }
                return pb.o_2.a
            }
            15 -> {
                // L runs on the j wrapper only when it exists.
                val wrapped = (target as g0.o_2).j
                wrapped?.L()
                return pb.o_2.a
            }
            16 -> {
                (target as bc.k_2).n(g0.o_2.w)
                return pb.o_2.a
            }
            17 -> {
                return ge.e_2((target as ge.g_2).b())
            }
            18 -> {
                return ge.c_2.s((target as ge.f0_2).a)
            }
            19 -> {
                val getter = (target as he.i_2).b
                // A null getter gives null rather than an empty list.
                return if (getter != null) getter.c() as List<*>? else null
            }
            20 -> {
                // Tag 20 groups the entries of state.a by key: the key is j0_2(a, b) when b is
                // non-null, otherwise a alone. For example, (v, null), (v, k), (v, null) give two
                // groups: v and j0_2(v, k). Each LinkedHashSet keeps insertion order and folds
                // equal entries into one.
                val map = HashMap<Any?, Any?>()
                val state = target as u0_2
                val size = state.a.size
                var index = 0
                if (size > 0) {
                    while (true) {
                        val next = index + 1
                        val entry = state.a[index] as k.k0_2
                        val key = entry.b
                        val value = entry.a
                        val mapKey: Any? = if (key != null) j0_2(value, entry.b) else value
                        var group = map[mapKey]
                        if (group == null) {
                            group = LinkedHashSet<Any?>()
                            map[mapKey] = group
                        }
                        (group as LinkedHashSet<Any?>).add(entry)
                        // The loop ends here after the last index. An empty list skips the loop
                        // and returns the empty map below.
                        if (next >= size) {
                            return map
                        }
                        index = next
                    }
                }
                return map
            }
            21 -> {
                val recomposer = target as e1_2
                // The awaiter is taken under the lock on recomposer.d. If the state compares at or
                // below ShuttingDown, a CancellationException carrying cause f is thrown instead.
                // Otherwise the awaiter is resumed after the lock is released.
                val continuation = synchronized(recomposer.d) {
                    val awaiter = recomposer.d()
                    if ((recomposer.l.g() as y0_2).compareTo(y0_2.ShuttingDown) <= 0) {
                        val cause = recomposer.f
                        val exception = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        exception.initCause(cause)
                        throw exception
                    }
                    awaiter
                }
                if (continuation != null) {
                    (continuation as ue.g_2).g(pb.o_2.a)
                }
                return pb.o_2.a
            }
            22 -> {
                return n1_2.a((target as lc.c0_2).a())
            }
            // Tags 23 to 25 each wrap target in a new instance of the matching lc type.
            23 -> {
                return lc.f0_2(target as lc.g0_2)
            }
            24 -> {
                return lc.h0(target as lc.i0_2)
            }
            25 -> {
                return lc.j0_2(target as lc.k0_2)
            }
            26 -> {
                // Each upper bound becomes a k1_2 with a null second argument, kept in the same
                // order.
                val upperBounds = (target as l1).e.upperBounds
                val bounds = ArrayList<Any?>(qb.s_2.X(upperBounds))
                for (bound in upperBounds) {
                    bounds.add(k1_2(bound as ge.w_2, null))
                }
                return bounds
            }
            27 -> {
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                return (target as Context).getSystemService("input_method") as InputMethodManager
            }
            28 -> {
                // Passing false makes this a minimal connection rather than a full editor.
                return BaseInputConnection((target as h0).f as AndroidComposeView, false)
            }
            else -> {
                // Sums, over all entries, the hash of the value xor 127 times the key's hash;
                // arrays are hashed by content. The result does not depend on entry order, wraps
                // on Int overflow and is 0 for an empty map. For example, key "a" (97) with value
                // 1 gives 12319 xor 1 = 12318. A null value fails the !! with
                // NullPointerException.
                var hash = 0
                for (entry in (target as Map<*, *>).entries) {
                    val key = entry.key as String
                    val value = entry.value
                    hash += (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value!!.hashCode()
                    }) xor (key.hashCode() * 127)
                }
                return hash
            }
        }
    }
}
