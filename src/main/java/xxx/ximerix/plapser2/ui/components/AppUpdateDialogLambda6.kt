/*
 * Holds the five arguments for UpdateDownloadButton and composes the button with them, unchanged,
 * when invoked from a composable context.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Being private, it can only be built within this file.
 */
private class AppUpdateDialogLambda6(private val progress: Float, private val hasTotalSize: Boolean, private val indeterminate: Boolean, private val onClick: () -> Unit, private val modifier: Modifier) {
  @Composable
  operator fun invoke() {
    UpdateDownloadButton(progress = progress, hasTotalSize = hasTotalSize, indeterminate = indeterminate, onClick = onClick, modifier = modifier)
  }
}
