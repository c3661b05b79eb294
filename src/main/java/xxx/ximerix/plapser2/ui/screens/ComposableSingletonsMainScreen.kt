package xxx.ximerix.plapser2.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable singletons for MainScreen: labels and icons of the home screen's day and week chips. */
internal object `ComposableSingletons$MainScreenKt` {
  val lambda_12: @Composable () -> Unit = { Text("День") }
  /**
   * Icons have no content description because each chip's text label already names it.
   */
  val lambda_13: @Composable () -> Unit = { Icon(Icons.Default.Today, contentDescription = null) }
  val lambda_14: @Composable () -> Unit = { Text("Неделя") }
  val lambda_15: @Composable () -> Unit = { Icon(Icons.Default.DateRange, contentDescription = null) }
}
