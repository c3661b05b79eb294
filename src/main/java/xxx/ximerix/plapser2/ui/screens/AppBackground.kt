package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig

/**
 * The user's gradient behind the content, at the configured opacity; with the gradient off only
 * the content is drawn.
 */
@Composable
fun AppBackground(config: GradientBackgroundConfig, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier) {
        if (config.enabled) {
            // Selector 13 builds the brush once per size and config; 14 draws it.
            val gradient = remember(config) { RoomDatabaseLambda(13, config) }
            // The alpha fades only this layer. Content is drawn after it in the outer box, so it
            // stays opaque and on top.
            Box(Modifier.matchParentSize().alpha(config.alpha).drawWithCache { gradient(this) as DrawResult })
        }
        content()
    }
}
