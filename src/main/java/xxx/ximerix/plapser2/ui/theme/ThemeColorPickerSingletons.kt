/*
 * Shares one empty composable lambda for the theme color picker slot.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.runtime.Composable

internal val themeColorPickerLambda: @Composable () -> Unit = {}
