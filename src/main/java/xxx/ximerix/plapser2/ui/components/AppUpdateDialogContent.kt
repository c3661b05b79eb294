/*
 * Builds the dialog that offers an app update: the surface instance fills itself by creating a
 * second instance with the same values and invoking it. The inner column shows a title with the
 * version name, a scrollable changelog box of fixed height, one download button and two dismiss
 * buttons. The isDownloading flag decides which button arguments are used and whether the dismiss
 * buttons accept taps, so it should change together with downloadProgress and hasTotalSize.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.update.AppUpdateInfo

// Kind 0 draws the dialog surface, any other kind the dialog's content inside it.
internal class AppUpdateDialogContent(private val info: AppUpdateInfo, private val contentHeight: Dp, private val isDownloading: Boolean, private val downloadProgress: Float, private val hasTotalSize: Boolean, private val onUpdate: () -> Unit, private val onDismissVersion: () -> Unit, private val onDismiss: () -> Unit, private val kind: Int) {
  @Composable
  operator fun invoke() {
    when (kind) {
      0 -> {
        // The surface spans 96% of the available width inside 8dp of padding on each side, and its
        // content lambda passes every field unchanged to a kind-1 instance, so both kinds always
        // show the same values.
        Surface(
            modifier = Modifier.fillMaxWidth(0.96f).padding(horizontal = 8.dp),
            shape = MaterialTheme.shapes.extraLarge,
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
            content = { AppUpdateDialogContent(info, contentHeight, isDownloading, downloadProgress, hasTotalSize, onUpdate, onDismissVersion, onDismiss, 1)() })
      }
      else -> {
        Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                    text = "Доступно обновление ${info.versionName}",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold)
            // Equal min and max heights pin the box to exactly contentHeight, so a long changelog
            // scrolls inside it instead of pushing the buttons down, and a short one still
            // reserves the same space.
            Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = contentHeight, max = contentHeight)
                        .verticalScroll(rememberScrollState())
            ) {
                ChangelogMarkdown(
                    markdown = info.changelog,
                    modifier = Modifier.fillMaxWidth())
            }
            // During a download the button gets the real progress, is marked indeterminate and has
            // an empty click handler, so repeated taps start nothing; when idle it shows zero
            // progress and calls onUpdate.
            if (isDownloading) {
                UpdateDownloadButton(
                            progress = downloadProgress,
                            hasTotalSize = hasTotalSize,
                            indeterminate = true,
                            onClick = {},
                            modifier = Modifier.fillMaxWidth())
            } else {
                UpdateDownloadButton(progress = 0f, hasTotalSize = false, indeterminate = false, onClick = onUpdate, modifier = Modifier.fillMaxWidth())
            }
            // Both dismiss buttons are disabled while isDownloading is true, so neither
            // onDismissVersion nor onDismiss can fire mid-download.
            TextButton(onClick = onDismissVersion, modifier = Modifier.fillMaxWidth(), enabled = !isDownloading) {
                Text("Пропустить эту версию")
            }
            TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth(), enabled = !isDownloading) {
                Text("Позже")
            }
        }
      }
    }
  }
}
