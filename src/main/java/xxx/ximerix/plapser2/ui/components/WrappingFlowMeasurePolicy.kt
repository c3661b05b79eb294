package xxx.ximerix.plapser2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

// Lays children out left to right and starts a new row when the next child would not fit.
internal class WrappingFlowMeasurePolicy(
    private val verticalGapPx: Int,
    private val horizontalGapPx: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val maxWidth = constraints.maxWidth
        // Children may be any width up to the row width, with no minimum and no height limit.
        val childConstraints = Constraints(maxWidth = maxWidth)
        val placeables = measurables.map { it.measure(childConstraints) }

        val positions = ArrayList<IntOffset>(placeables.size)
        var x = 0
        var y = 0
        var rowHeight = 0

        for (placeable in placeables) {
            // The x > 0 check puts a child wider than the row alone on its own row instead of
            // opening empty rows.
            if (x > 0 && x + placeable.width > maxWidth) {
                x = 0
                y += rowHeight + verticalGapPx
                rowHeight = 0
            }
            positions.add(IntOffset(x = x, y = y))
            // The gap is added ahead of time, so the next fit check counts it.
            x += placeable.width + horizontalGapPx
            rowHeight = maxOf(rowHeight, placeable.height)
        }

        // No gap below the last row; with no children the height is 0.
        val totalHeight = y + rowHeight
        return layout(maxWidth, totalHeight, emptyMap()) {
            placeables.forEachIndexed { index, placeable ->
                placeable.placeRelative(positions[index])
            }
        }
    }
}

@Composable
fun WrappingFlow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val policy = remember(density, horizontalSpacing, verticalSpacing) {
        with(density) { WrappingFlowMeasurePolicy(verticalSpacing.roundToPx(), horizontalSpacing.roundToPx()) }
    }
    Layout(content, modifier, policy)
}
