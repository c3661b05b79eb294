package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.data.update.AppUpdateInfo
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel

/** Publishes the download progress of [info] to the update dialog of [viewModel]. */
class DownloadProgressUpdater(
    private val viewModel: AppUpdateViewModel,
    private val info: AppUpdateInfo,
) : (Long, Long?) -> Unit {
    override fun invoke(bytesRead: Long, totalBytes: Long?) {
        // A null, zero or negative total counts as unknown, so the dialog shows estimated progress
        // instead of dividing by it.
        val hasTotal = totalBytes != null && totalBytes > 0L;
        // Without a known size the progress is estimated against 20 MB and never reaches completion.
        val progress = if (hasTotal) {
            (bytesRead.toFloat() / totalBytes!!).coerceIn(0.0f, 1.0f);
        } else {
            (bytesRead / 2E7f).coerceIn(0.0f, 0.95f);
        }
        // Each call replaces the dialog state, so the latest byte count wins.
        viewModel._dialogState.value = AppUpdateDialogState.Downloading(info, progress, hasTotal);
    }
}
