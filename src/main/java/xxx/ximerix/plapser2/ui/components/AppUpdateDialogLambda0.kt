package xxx.ximerix.plapser2.ui.components

import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState

// Kind 0 hands the offered version code to the callback, any other kind the whole update info.
internal class AppUpdateDialogLambda0(private val callback: (Any?) -> Unit, private val state: AppUpdateDialogState, private val kind: Int) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
      // The cast throws ClassCastException unless the state is Available at the moment of the
      // click, not when the lambda was built.
      val versionCode: Int? = (state as AppUpdateDialogState.Available).info.versionCode
      callback(versionCode)
      }
      else -> {
      // Same cast as kind 0: only an Available state may reach this branch.
      val info = (state as AppUpdateDialogState.Available).info
      callback(info)
      }
    }
  }
}
