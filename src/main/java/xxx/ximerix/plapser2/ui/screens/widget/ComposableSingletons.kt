/*
 * Keeps fixed composable lambdas for a widget settings screen as single shared instances exposed
 * as Java fields: a title text, a TopAppBar built on it, two mode labels, three option labels and
 * a RowScope label for a confirm button.
 */
package xxx.ximerix.plapser2.ui.screens.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
object `ComposableSingletons$WidgetConfigureScreenKt` {
  @JvmField
  val lambda_1: @Composable () -> Unit = {
    Text(text = "Настройка виджета")
  }

  /**
   * Passing lambda_1 as the title slot reuses that one shared instance instead of building a new
   * lambda.
   */
  @JvmField
  val lambda_2: @Composable () -> Unit = {
    TopAppBar(title = lambda_1)
  }

  @JvmField
  val lambda_3: @Composable () -> Unit = {
    Text(text = "Группа")
  }

  @JvmField
  val lambda_4: @Composable () -> Unit = {
    Text(text = "Преподаватель")
  }

  @JvmField
  val lambda_5: @Composable () -> Unit = {
    Text(text = "Все")
  }

  @JvmField
  val lambda_6: @Composable () -> Unit = {
    Text(text = "1")
  }

  @JvmField
  val lambda_7: @Composable () -> Unit = {
    Text(text = "2")
  }

  // Content of the confirm Button
  @JvmField
  val lambda_8: @Composable RowScope.() -> Unit = {
    Text(text = "Готово")
  }
}
