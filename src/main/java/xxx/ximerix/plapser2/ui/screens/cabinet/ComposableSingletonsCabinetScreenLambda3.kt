/*
 * Parameterless composables that each show one fixed Russian label as Text. The RowScope receivers
 * mean the first four can be called only inside a RowScope, and the LazyItemScope ones only inside
 * a lazy list item.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.ComposableSingletonsCabinetScreenLambda3() {
    Text(text = "Войти")
}

@Composable
internal fun RowScope.ComposableSingletonsCabinetScreenLambda4() {
    Text(text = "Узнать свой ID")
}

@Composable
internal fun RowScope.ComposableSingletonsCabinetScreenLambda5() {
    Text(text = "Выйти")
}

@Composable
internal fun RowScope.ComposableSingletonsCabinetScreenLambda6() {
    Text(text = "Открыть на сайте")
}

/**
 * Takes its size from the theme's titleSmall style, so changing the theme changes this heading
 * too.
 */
@Composable
internal fun LazyItemScope.ComposableSingletonsCabinetScreenLambda7() {
    Text(text = "Топ пропусков", style = MaterialTheme.typography.titleSmall)
}

@Composable
internal fun LazyItemScope.ComposableSingletonsCabinetScreenLambda8() {
    // An 8 dp top padding separates this titleMedium section heading from the item above it.
    Text(
        text = "По семестрам",
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 8.dp)
    )
}

@Composable
internal fun LazyItemScope.ComposableSingletonsCabinetScreenLambda9() {
    // Uses the same style and padding as the per-semester heading, so the two section titles look
    // alike.
    Text(
        text = "По датам",
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 8.dp)
    )
}
