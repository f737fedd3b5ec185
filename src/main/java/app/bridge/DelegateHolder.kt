package app.bridge

import androidx.core.app.ActivityCompat

import dialog.OnConfirmListener

import qr.scanner.reader.creater.ui.fragment.create.activity.CreateContactsOrMyCardActivity

/**
 * 通用的“代理持有者”：按 [kind] 选择行为，把各接口的调用转发给 [target]。
 * Kind 21 hands the main screen to the scanner; kind 23 asks for the contacts permission of the
 * contact screen.
 */
class DelegateHolder(val target: Any, val kind: Int) : OnConfirmListener {
  override fun onConfirm() {
    val activity = target as CreateContactsOrMyCardActivity
    // The rationale flag is recorded before the READ_CONTACTS request with code 113 starts.
    activity.skipRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS")
    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.READ_CONTACTS"), 113)
  }
}
