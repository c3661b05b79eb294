package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Text is forced to white, so the dialog background behind it must stay dark enough to read.
 */
internal val easterEggLambda1: @Composable RowScope.() -> Unit = {
    Text(text = "Закрыть", color = Color.White)
}
