package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable singletons for SettingsScreen. */
internal object `ComposableSingletons$SettingsScreenKt` {

  /** Label, placeholder and supporting text of the API base URL field. */
  val lambda_5: @Composable () -> Unit = {
    Text("Адрес API расписания")
  }

  /**
   * The placeholder shows only while the field is empty, which by the supporting text means the
   * default address applies.
   */
  val lambda_6: @Composable () -> Unit = {
    Text("https://api.schedule.example/")
  }

  val lambda_7: @Composable () -> Unit = {
    Text("Пустое поле — адрес по умолчанию")
  }

  /** Button labels, so they take the button content's RowScope. */
  val lambda_11: @Composable RowScope.() -> Unit = {
    Text("Пройти начальную настройку заново")
  }

  val lambda_14: @Composable RowScope.() -> Unit = {
    Text("Настройки уведомлений")
  }

  val lambda_18: @Composable RowScope.() -> Unit = {
    Text("Проверить обновления")
  }
}
