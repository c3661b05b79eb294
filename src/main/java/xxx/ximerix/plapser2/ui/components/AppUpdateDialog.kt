package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * RowScope receiver lets this be passed straight as a Material3 button's content slot; it repeats
 * appUpdateLambda3, kept as a separate value.
 */
internal val appUpdateLambda1: @Composable RowScope.() -> Unit = {
    Text(text = "OK")
}

/**
 * Plain composable without receiver, so it fits a title slot rather than button content.
 */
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
