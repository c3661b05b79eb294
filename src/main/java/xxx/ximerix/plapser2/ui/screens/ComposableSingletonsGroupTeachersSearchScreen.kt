package xxx.ximerix.plapser2.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable singletons for GroupTeachersSearchScreen. */
internal object `ComposableSingletons$GroupTeachersSearchScreenKt` {

  /** The group dropdown's leading item, which clears the field. */
  val lambda_6: @Composable () -> Unit = {
    Text("Очистить")
  }
}
