package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Text is positional here, unlike the named argument used elsewhere; behavior is identical.
 */
internal val toiletEasterEggLambda1: @Composable RowScope.() -> Unit = {
    Text("Закрыть")
}
