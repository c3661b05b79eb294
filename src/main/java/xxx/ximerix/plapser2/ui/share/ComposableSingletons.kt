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
// Content of the share OutlinedButton
internal val shareScheduleButtonLambda1: @Composable RowScope.() -> Unit = {
  Icon(Icons.Filled.Share, contentDescription = "Поделиться")
}

/**
 * The cancel and confirm labels are kept as separate singletons, one per dialog button slot.
 */
// Content of the cancel TextButton
internal val shareScheduleHostLambda1: @Composable RowScope.() -> Unit = {
  Text(text = "Отмена")
}

// Content of the confirm TextButton
internal val shareScheduleHostLambda2: @Composable RowScope.() -> Unit = {
  Text(text = "Готово")
}
