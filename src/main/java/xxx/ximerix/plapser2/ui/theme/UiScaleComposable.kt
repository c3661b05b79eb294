/*
 * Holds a scale and content, so invoking it draws the content through ProvideUiScale at that
 * scale.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.Composable

class UiScaleComposable(
    val scale: Float,
    val content: @Composable () -> Unit,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        ProvideUiScale(this.scale, this.content)
    }
}
