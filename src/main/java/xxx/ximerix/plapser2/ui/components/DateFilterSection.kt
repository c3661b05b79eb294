package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Top-level vals hold a single lambda instance each, so callers pass the same object on every
 * recomposition.
 */
internal val dateFilterLambda1: @Composable () -> Unit = {
    Text(text = "Сегодня")
}

internal val dateFilterLambda2: @Composable () -> Unit = {
    Text(text = "Завтра")
}

internal val dateFilterLambda3: @Composable () -> Unit = {
    Text(text = "Неделя")
}

internal val dateFilterLambda4: @Composable () -> Unit = {
    Text(text = "Дата")
}

/**
 * The two RowScope lambdas match button content slots, while the four above have no receiver.
 */
internal val dateFilterLambda5: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

internal val dateFilterLambda6: @Composable RowScope.() -> Unit = {
    Text(text = "Отмена")
}
