/*
 * Holds fixed text and icon blocks for a notification settings screen, each kept as a val so one
 * lambda instance is shared across compositions. The RowScope blocks fit row slots that take
 * content, such as button labels: a permission request, OK and Cancel.
 */
package xxx.ximerix.plapser2.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/** Composable singletons for NotificationSettingsScreen. */
internal object `ComposableSingletons$NotificationSettingsScreenKt` {

  val lambda_1: @Composable () -> Unit = {
    Text("Уведомления")
  }

  val lambda_2: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
  }

  val lambda_3: @Composable RowScope.() -> Unit = {
    Text("Разрешить уведомления")
  }

  val lambda_4: @Composable RowScope.() -> Unit = {
    Text("OK")
  }

  val lambda_5: @Composable RowScope.() -> Unit = {
    Text("Отмена")
  }

  /**
   * Takes no RowScope receiver, so it fits plain slots, such as a dialog title, rather than row
   * content.
   */
  val lambda_6: @Composable () -> Unit = {
    Text("Время напоминания")
  }
}
