/*
 * Forwards calls from many interfaces to one target object, casting target to the type each method
 * needs, so every method works only on an instance built with a target of that type; any other
 * target makes the cast throw ClassCastException. The secondary constructors choose the target
 * from kind, and createDelegate branches on kind. The Lottie network-cache helpers fit together:
 * cacheKey names a file, getNetworkCacheDir makes sure the directory exists, and writeCacheFile
 * copies a stream into it. The rest completes a CallFuture from HTTP callbacks, encodes JSON into
 * a string, applies window insets and starts RecyclerView item animations.
 */
package app.bridge

import app.transition.TransitionBase

import support.lambda.TaggedFunction

import accessibility.ViewCommand
import ads.AdCallback
import appcontext.ContextHolder
import base.ThreadSafetyMode
import collect.CheckedCollector
import compare.ObjectUtils
import compat.InsetsListener
import compat.ViewRegistry
import compat.ViewWindowApi
import compat.WindowInsetsWrapper
import coordinator.CoordinatorParams
import flow.Collector
import flow.DataFlow
import app.version.ObjectHolder
import http.CallFuture
import http.HttpCall
import http.HttpResponse
import http.ResponseCallback
import inject.ValueProvider
import json.JsonEncoderConfig
import json.JsonObjectWriter
import layout.ButtonSize
import loader.DataLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UriDataLoader
import loader.UriFetcherFactory
import net.RawResponse
import os.CancelListener
import permission.PermissionHelper
import persistence.EventSchemaManager
import prefs.SharedPrefs
import prompt.PermissionPrompt
import remote.UrlLoader
import store.StoreFlow
import text.DensityOwner
import time.TimeSource
import unit.ScreenDensity
import widget.PagerAccessibility

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.datastore.preferences.protobuf.d1_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a1_2
import androidx.recyclerview.widget.h0
import androidx.viewpager2.widget.ViewPager2

import com.fenvaro.promotion.ads.helper.AppOpenAdsActivity
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.v_2
import com.google.android.material.internal.w_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.HashSet
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import qr.scanner.reader.creater.ui.fragment.create.activity.CreateContactsOrMyCardActivity

/**
 * 通用的“代理持有者”：按 [kind] 选择行为，把各接口的调用转发给 [target]。
 */
class DelegateHolder(val target: Any, val kind: Int) : ScreenDensity, ViewCommand, v_2,
  InsetsListener, ResponseCallback, CancelListener, ButtonSize, LoaderFactory, UriFetcherFactory, PermissionPrompt, ValueProvider, DataFlow, AdCallback {
  /**
   * The target comes from createTarget: kind 16 gives ObjectHolder(17), kind 17 an empty HashSet,
   * and any other kind a TimeSource counting in minutes.
   */
  constructor(kind: Int) : this(createTarget(kind), kind)

  /**
   * Here kind is fixed at 13, and the target is a SharedPrefs built with ThreadSafetyMode.NONE
   * over a TaggedFunction tagged 27.
   */
  constructor(context: Context) : this(
    SharedPrefs.create(
      ThreadSafetyMode.NONE,
      TaggedFunction(context, 27)
    ),
    13
  )

  override fun toFloat(l: Long): Float = com.bumptech.glide.c_2.H(this, l)

  companion object {
    /** 生成 Lottie 网络缓存的文件名；temporary 为 true 时在扩展名前加 ".temp"。 */
    fun cacheKey(s: String, b: CacheFileType, temporary: Boolean): String {
      val builder = StringBuilder("lottie_cache_").append(s.replace(Regex("\\W+"), ""))
      val e = b.extension
      return builder.append(if (temporary) ".temp".plus(e) else e).toString()
    }

    private fun createTarget(kind: Int): Any = when (kind) {
      16 -> ObjectHolder(17)
      17 -> HashSet<Any>()
      else -> TimeSource(TimeUnit.MINUTES)
    }
  }

  override fun getHeight(): Int = (target as ExtendedFloatingActionButton).getMeasuredHeight()
  /**
   * Both dimensions are -2, ViewGroup.LayoutParams.WRAP_CONTENT.
   */
  override fun getLayoutParams(): ViewGroup.LayoutParams = ViewGroup.LayoutParams(-2, -2)
  /**
   * The measured width, less the collapsed padding on both sides, plus the same two values that
   * getFabMargin and getFabSpacingEnd return.
   */
  override fun getWidth(): Int = (target as ExtendedFloatingActionButton).getMeasuredWidth() - (target as ExtendedFloatingActionButton).getCollapsedPadding() * 2 + (target as ExtendedFloatingActionButton).A + (target as ExtendedFloatingActionButton).B

  override suspend fun runSuspending(c: Collector) {
    // The collector is wrapped together with the current coroutine context, and the finally block
    // releases it even when collection throws or is cancelled.
    val collector = CheckedCollector(c, coroutineContext)
    try {
      (target as StoreFlow).collectSafely(collector)
    } finally {
      collector.releaseIntercepted()
    }
  }

  override fun cancelTask() { (target as TransitionBase).cancel() }
  /**
   * -1 is Activity.RESULT_OK, so finishActivity and finishWithResult both report success to the
   * caller before the activity finishes.
   */
  override fun finishActivity() { (target as AppOpenAdsActivity).setResult(-1).apply { (target as AppOpenAdsActivity).finish() } }
  override fun getDensity(): Float = (target as DensityOwner).densityInfo.density
  override fun getScaledDensity(): Float = (target as DensityOwner).densityInfo.scaledDensity
  override fun onAttach() {}
  override fun finishWithResult(s: String) { (target as AppOpenAdsActivity).setResult(-1).apply { (target as AppOpenAdsActivity).finish() } }
  override fun get(): Any {
    val context = (target as ContextHolder).context as Context
    // A new EventSchemaManager is built on each call, on the target's context, with this database
    // name and SCHEMA_VERSION.
    return EventSchemaManager(context, "com.google.android.datatransport.events", EventSchemaManager.SCHEMA_VERSION)
  }
  /**
   * Kind 15 yields a UriDataLoader over this holder; any other kind needs an ObjectHolder target
   * for the UrlLoader.
   */
  override fun createDelegate(v: LoaderRegistry): DataLoader = when (kind) {
    15 -> UriDataLoader(this)
    else -> UrlLoader(target as ObjectHolder)
  }

  override fun onResponse(c: HttpCall, response: HttpResponse) {
    val future = target as CallFuture
    // Each callback completes the future exactly once: with the body on a successful raw response,
    // otherwise exceptionally with a d1_2 built from the response.
    if ((response.raw as RawResponse).isSuccessful()) {
      future.complete(response.body)
    } else {
      future.completeExceptionally(d1_2(response))
    }
  }

  override fun onFailure(c: HttpCall, e: Throwable) {
    (target as CallFuture).completeExceptionally(e)
  }

  override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 = com.bumptech.glide.load.data.a_2((target as ContentResolver), uri, 1) as com.bumptech.glide.load.data.e_2

  /**
   * The next index comes from the view that was passed in, but it is applied to the target's
   * pager, and only while that pager's v is true; for example, current item 2 gives c(3). The
   * result is true either way.
   */
  override fun advancePage(view: View): Boolean =
    ((view as ViewPager2).getCurrentItem() + 1).let { next ->
      ((target as PagerAccessibility).viewPager as ViewPager2).let { viewPager ->
        if (viewPager.v) {
          viewPager.c(next)
        }
        true
      }
    }

  fun toJson(o: Any?): String {
    val writer = StringWriter()
    try {
      // The encoders and the null-value flag all come from the target, which must be a
      // JsonEncoderConfig.
      val e = JsonObjectWriter(
        writer, (target as JsonEncoderConfig).objectEncoders,
        (target as JsonEncoderConfig).valueEncoders, (target as JsonEncoderConfig).fallbackEncoder, (target as JsonEncoderConfig).ignoreNullValues
      )
      e.add(o)
      e.close()
      e.jsonWriter.flush()
    } catch (e: IOException) {
      // 写入失败时返回已写出的部分
    }
    return writer.toString()
  }

  fun getNetworkCacheDir(): File {
    val file = File(((target as ContextHolder).context as Context).cacheDir, "lottie_network_cache")
    // A plain file that holds the directory's name is deleted first, so that mkdirs can create the
    // directory in its place.
    if (file.isFile) {
      file.delete()
    }
    if (!file.exists()) {
      file.mkdirs()
    }
    return file
  }

  override fun e(view: View, insets: WindowInsetsWrapper, w: w_2): WindowInsetsWrapper =
    (target as BottomAppBar).let { view ->
      if ((target as BottomAppBar).l) {
        (target as BottomAppBar).r = insets.getBottomInset()
      }
      // A side counts as changed only while its flag (m for left, n for right) is set; for
      // example, t at 0 and a new left inset of 24 gives a change and stores 24.
      val leftInsetChanged: Boolean
      if ((target as BottomAppBar).m) {
        leftInsetChanged = (target as BottomAppBar).t != insets.getLeftInset()
        (target as BottomAppBar).t = insets.getLeftInset()
      } else leftInsetChanged = false

      val rightInsetChanged: Boolean
      if ((target as BottomAppBar).n) {
        rightInsetChanged = (target as BottomAppBar).s != insets.getRightInset()
        (target as BottomAppBar).s = insets.getRightInset()
      } else rightInsetChanged = false
      // When either side changed, the pending h and g are cancelled before l() and k() run; the
      // insets are passed on unchanged.
      if (leftInsetChanged || rightInsetChanged) {
        if ((target as BottomAppBar).h != null) {
          (target as BottomAppBar).h!!.cancel()
        }
        if ((target as BottomAppBar).g != null) {
          (target as BottomAppBar).g!!.cancel()
        }
        (target as BottomAppBar).l()
        (target as BottomAppBar).k()
      }
      insets
    }

  fun animateAppear(holder: a1_2, it: h0?, nextInfo: h0) {
    val rv = target as RecyclerView
    holder.q(false)
    val j = rv.P as androidx.recyclerview.widget.j_2

    // With a previous record whose b or c differs, the positions go to j.g. Without one, or with
    // equal positions, the view starts at alpha 0, is queued in j.i and counts as changed; rv.S()
    // runs only when changed is true.
    val changed = if (it != null && (it.b != nextInfo.b || it.c != nextInfo.c)) {
      j.g(holder, it.b, it.c, nextInfo.b, nextInfo.c)
    } else {
      j.l(holder)
      holder.e.setAlpha(0.0f)
      j.i.add(holder)
      true
    }
    if (changed) rv.S()
  }

  fun animateMove(holder: a1_2, prevInfo: h0, newInfo: h0?) {
    val rv = target as RecyclerView
    rv.f.j(holder)
    rv.e(holder)
    holder.q(false)
    val j = rv.P as androidx.recyclerview.widget.j_2

    val fromLeft = prevInfo.b
    val fromTop = prevInfo.c

    val v: View = holder.e
    // When newInfo is null the view's current left and top are used, so prevInfo (10,20) with the
    // view still at (10,20) takes the no-move branch.
    val toLeft = newInfo?.b ?: v.getLeft()
    val toTop = newInfo?.c ?: v.getTop()

    val changed = if (holder.k() || (fromLeft == toLeft && fromTop == toTop)) {
      // 无需移动：直接结束动画
      j.l(holder)
      j.h.add(holder)
      true
    } else {
      // 先按新位置布局视图，再交给动画器执行移动
      v.layout(toLeft, toTop, v.getWidth() + toLeft, v.getHeight() + toTop)
      j.g(holder, fromLeft, fromTop, toLeft, toTop)
    }
    if (changed) {
      rv.S()
    }
  }

  @Throws(IOException::class)
  fun writeCacheFile(s: String, stream: InputStream, b: CacheFileType): File {
    // The data always goes to the temporary name, inside the directory that getNetworkCacheDir
    // prepares.
    val s2 = cacheKey(s, b, temporary = true)
    val file = File(getNetworkCacheDir(), s2)
    // Both streams are closed even when copying fails, and the IOException still reaches the
    // caller; 2,500 bytes might arrive as reads of 1,024, 1,024 and 452, ending at -1.
    stream.use {
      FileOutputStream(file).use { stream1: FileOutputStream ->
        val bs = ByteArray(1024)
        while (true) {
          val read = it.read(bs)
          if (read == -1) break
          stream1.write(bs, 0, read)
        }
        stream1.flush()
      }
    }

    return file
  }

  /**
   * Work is done only when the insets differ from the stored r. Then s becomes true for a positive
   * top inset, and the layout skips drawing only when s is false and there is no background.
   */
  override fun onApplyWindowInsets( view: View, r: WindowInsetsWrapper ): WindowInsetsWrapper = (target as CoordinatorLayout).let { if (!ObjectUtils.areEqual((target as CoordinatorLayout).r, r)) {
    (target as CoordinatorLayout).r = r
    val d = r.getTopInset()
    (target as CoordinatorLayout).s = d > 0
    (target as CoordinatorLayout).setWillNotDraw(!(target as CoordinatorLayout).s && (target as CoordinatorLayout).background == null)

    val impl = r.impl
    if (!impl.isConsumed()) {
      val childCount = (target as CoordinatorLayout).childCount
      var i = 0

      // 遍历子视图，insets 一旦被消费即停止
      while (true) {
        // The walk stops early at a child that fits system windows, has a behavior and finds the
        // insets consumed; otherwise it visits every child.
        if (i >= childCount) break
        val childAt = (target as CoordinatorLayout).getChildAt(i)
        val viewMap = ViewRegistry.viewMap
        if (ViewWindowApi.getFitsSystemWindows(childAt)) {
          val layoutParams = childAt.getLayoutParams() as CoordinatorParams
          if (layoutParams.behavior != null && impl.isConsumed()) {
            break
          }
        }
        ++i
      }
    }
    (target as CoordinatorLayout).requestLayout()
  }

  // The insets are returned as received, whether or not they changed.
  r
  }

  override fun getFabMargin(): Int = (target as ExtendedFloatingActionButton).A
  override fun getFabSpacingEnd(): Int = (target as ExtendedFloatingActionButton).B
}
