/*
 * Holds one fixed RowScope text block, the label for the advanced appearance settings entry, kept
 * as a val so the same lambda is reused.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable singletons for ThemeSettingsSection. */
internal object `ComposableSingletons$ThemeSettingsSectionKt` {

  val lambda_1: @Composable RowScope.() -> Unit = {
    Text("Расширенные настройки оформления")
  }
}
