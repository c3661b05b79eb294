/*
 * Presents the in-app update flow. AppUpdateHost maps each AppUpdateDialogState to one of four
 * outcomes: the full-width update dialog, an error alert, an up-to-date alert, or nothing.
 * Available and Downloading both go through AppUpdateDialogLambda5, so one dialog serves as both
 * offer and progress view; while downloading, the update and ignore-version callbacks are replaced
 * by empty lambdas. UpdateDownloadButton turns the downloading flag into a disabled button that
 * shows a percentage with a filling bar or a running bar.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.math.roundToInt
import xxx.ximerix.plapser2.data.update.AppUpdateInfo
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState

/**
 * Button and title contents are top-level values, created once, so the same lambda instances are
 * passed on every recomposition; the RowScope ones fill button rows and the plain ones fill alert
 * titles.
 */
internal val appUpdateLambda1: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

internal val appUpdateLambda2: @Composable () -> Unit = {
    Text(text = "Обновление")
}

internal val appUpdateLambda3: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

internal val appUpdateLambda4: @Composable () -> Unit = {
    Text(text = "Обновления")
}

internal val appUpdateLambda5: @Composable RowScope.() -> Unit = {
    Text(text = "Игнорировать эту версию")
}

internal val appUpdateLambda6: @Composable RowScope.() -> Unit = {
    Text(text = "Нет")
}

/** The update offer; it cannot be dismissed while the package is downloading. */
@Composable
fun AppUpdateDialog(info: AppUpdateInfo, isDownloading: Boolean, downloadProgress: Float, hasTotalSize: Boolean, onUpdate: () -> Unit, onDismissVersion: () -> Unit, onDismiss: () -> Unit) {
    // Height is 40% of the screen height in dp, so an 800 dp tall screen gives 320 dp. It is read
    // from LocalConfiguration, so it follows configuration changes such as rotation.
    val contentHeight = (LocalConfiguration.current.screenHeightDp * 0.4f).dp
    // usePlatformDefaultWidth = false lets the content choose its own width; the dismiss handler
    // is built from isDownloading and onDismiss together.
    Dialog(onDismissRequest = AppUpdateDialogLambda4(isDownloading, onDismiss), properties = DialogProperties(usePlatformDefaultWidth = false)) {
        AppUpdateDialogContent(info, contentHeight, isDownloading, downloadProgress, hasTotalSize, onUpdate, onDismissVersion, onDismiss, 0)()
    }
}

/** Shows the update dialog, the error or the "up to date" notice for [state]; Hidden shows nothing. */
@Composable
fun AppUpdateHost(state: AppUpdateDialogState, onUpdate: (AppUpdateInfo) -> Unit, onDismissVersion: (Int?) -> Unit, onDismiss: () -> Unit) {
    // The unchecked casts widen both typed callbacks to (Any?) -> Unit so that one
    // AppUpdateDialogLambda0 type can wrap either. The trailing 1 or 0 tells the two wrappers
    // apart, and both capture the same state.
    @Suppress("UNCHECKED_CAST")
    when (state) {
        is AppUpdateDialogState.Available -> AppUpdateDialogLambda5(state.info, false, 0f, false, AppUpdateDialogLambda0(onUpdate as (Any?) -> Unit, state, 1), AppUpdateDialogLambda0(onDismissVersion as (Any?) -> Unit, state, 0), onDismiss)()
        is AppUpdateDialogState.Downloading -> AppUpdateDialogLambda5(state.info, true, state.progress, state.hasTotalSize, {}, {}, onDismiss)()
        is AppUpdateDialogState.Error -> AlertDialog(onDismissRequest = onDismiss, confirmButton = { AppUpdateHostContent(0, onDismiss)() }, title = appUpdateLambda2, text = { AppUpdateStateContent(state, 0)() })
        // ManualNoUpdate is matched as a single object. Like Error, it gets its OK button through
        // AppUpdateHostContent, but with selector 1 instead of 0 and with appUpdateLambda4 as the
        // title.
        AppUpdateDialogState.ManualNoUpdate -> AlertDialog(onDismissRequest = onDismiss, confirmButton = { AppUpdateHostContent(1, onDismiss)() }, title = appUpdateLambda4, text = { AppUpdateStateContent(state, 1)() })
        AppUpdateDialogState.Hidden -> Unit
    }
}

/**
 * "Обновить"; while downloading ([indeterminate]) it is disabled and shows the percentage and the
 * progress bar when the size is known, a running bar when it is not.
 */
@Composable
fun UpdateDownloadButton(progress: Float, hasTotalSize: Boolean, indeterminate: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier, enabled = !indeterminate) {
        if (indeterminate) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // progress is treated as a 0..1 fraction, scaled to percent and rounded to the
                // nearest integer, so 0.456 shows 46%.
                Text(if (hasTotalSize) "Загрузка… ${(progress * 100).roundToInt()}%" else "Загрузка…")
                // With a known size the bar reads progress through a lambda; otherwise the
                // overload without progress animates continuously.
                if (hasTotalSize) LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
                else LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        } else {
            Text("Обновить")
        }
    }
}
