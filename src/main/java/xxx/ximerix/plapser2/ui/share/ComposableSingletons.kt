package xxx.ximerix.plapser2.ui.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The icon-only share button has no visible label, so the content description is what
 * accessibility services announce.
 */
object `ComposableSingletons$ShareScheduleButtonKt` {
  // Content of the share OutlinedButton
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Share, contentDescription = "Поделиться")
  }
}

/**
 * The cancel and confirm labels are kept as separate singletons, one per dialog button slot.
 */
object `ComposableSingletons$ShareScheduleHostKt` {
  // Content of the cancel TextButton
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = "Отмена")
  }

  // Content of the confirm TextButton
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = "Готово")
  }
}
