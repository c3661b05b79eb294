package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Lays its children out left to right, wrapping onto new rows (see [WrappingFlowMeasurePolicy]). */
@Composable
fun WrappingFlow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 6.dp,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val policy = with(density) { WrappingFlowMeasurePolicy(verticalSpacing.roundToPx(), horizontalSpacing.roundToPx()) }
    Layout(content, modifier, policy)
}
