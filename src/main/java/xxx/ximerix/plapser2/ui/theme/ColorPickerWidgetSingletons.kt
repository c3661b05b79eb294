/*
 * Keeps the color picker's slot contents in shared top-level values, so every use passes the same
 * lambda instances; two are empty slots and two are the Done and Cancel button labels.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val colorPickerEmptyContent: @Composable () -> Unit = {}

/**
 * The RowScope receiver fits a button content slot.
 */
internal val colorPickerDoneLabel: @Composable RowScope.() -> Unit = {
    Text("Готово")
}

internal val colorPickerCancelLabel: @Composable RowScope.() -> Unit = {
    Text("Отмена")
}

internal val colorPickerSecondEmptyContent: @Composable () -> Unit = {}
