package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Icon is fixed at 18 dp with white tint at 85% alpha; it needs a dark surface behind it to remain
 * visible.
 */
internal val glyphCompositorLambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Закрыть",
        modifier = Modifier.size(18.dp),
        tint = Color.White.copy(alpha = 0.85f)
    )
}
