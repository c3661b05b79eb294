/*
 * Holds fixed, parameter-free composable blocks for an appearance settings screen: a title, a
 * back-arrow icon and, for lazy list items, dividers, section headings, a palette hint and a
 * closing spacer. Each block is stored as a val in a singleton object, so callers pass one shared
 * lambda instance instead of creating a new one on each composition. None of the blocks reads or
 * changes state. The lazy-item blocks take a LazyItemScope receiver only so they fit where a list
 * item's content is expected.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Composable singletons for AdvancedThemeSettingsScreen. */
internal object `ComposableSingletons$AdvancedThemeSettingsScreenKt` {

  val lambda_1: @Composable () -> Unit = {
    Text("Оформление")
  }

  /**
   * The content description gives screen readers a spoken label for an icon that has no visible
   * text.
   */
  val lambda_2: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
  }

  val lambda_3: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  val lambda_4: @Composable LazyItemScope.() -> Unit = {
    Text("Палитра", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * The onSurfaceVariant colour and bodySmall style make this hint read as secondary text beneath
   * the palette heading.
   */
  val lambda_5: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = "Переопределение оттенков Material 3. Сброс роли возвращает значение по умолчанию.",
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodySmall,
    )
  }

  val lambda_6: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  val lambda_7: @Composable LazyItemScope.() -> Unit = {
    Text("Фон", style = MaterialTheme.typography.titleMedium)
  }

  val lambda_8: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  val lambda_9: @Composable LazyItemScope.() -> Unit = {
    Text("Градиентный фон", style = MaterialTheme.typography.titleMedium)
  }

  val lambda_10: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  val lambda_11: @Composable LazyItemScope.() -> Unit = {
    Text("Интерфейс", style = MaterialTheme.typography.titleMedium)
  }

  val lambda_12: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider()
  }

  val lambda_13: @Composable LazyItemScope.() -> Unit = {
    Text("Разделители расписания", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Adds 24 dp of empty space after the last section, so the final rows do not end flush at the
   * list's bottom edge.
   */
  val lambda_14: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(24.dp))
  }
}
