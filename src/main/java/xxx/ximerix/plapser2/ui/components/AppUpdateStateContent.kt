/*
 * Shows the message text for one of two AppUpdateDialogState outcomes, casting the shared state to
 * the subtype its kind implies.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState

// Kind 0 shows the error message, any other kind the up-to-date notice.
internal class AppUpdateStateContent(private val state: AppUpdateDialogState, private val kind: Int) {
  @Composable
  operator fun invoke() {
    when (kind) {
      0 -> {
        // The cast throws if kind 0 is paired with a state that is not Error.
        Text(text = (state as AppUpdateDialogState.Error).message)
      }
      else -> {
        // This bare cast only checks the state's type and throws if it does not match, since the
        // text shown is fixed.
        state as AppUpdateDialogState.ManualNoUpdate
        Text(text = "У вас установлена последняя версия")
      }
    }
  }
}
