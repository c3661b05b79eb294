/*
 * Holds the arguments for AppUpdateDialog and composes the dialog with them when invoked.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.update.AppUpdateInfo

internal class AppUpdateDialogLambda5(private val info: AppUpdateInfo, private val isDownloading: Boolean, private val downloadProgress: Float, private val hasTotalSize: Boolean, private val onUpdate: () -> Unit, private val onDismissVersion: () -> Unit, private val onDismiss: () -> Unit) {
  @Composable
  operator fun invoke() {
    // Every captured field is passed by name, so reordering the constructor parameters does not
    // change which value reaches which argument.
    AppUpdateDialog(info = info, isDownloading = isDownloading, downloadProgress = downloadProgress, hasTotalSize = hasTotalSize, onUpdate = onUpdate, onDismissVersion = onDismissVersion, onDismiss = onDismiss)
  }
}
