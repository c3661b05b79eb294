package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable singletons for OnboardingScreen. */
internal object `ComposableSingletons$OnboardingScreenKt` {

  /** Label of the back button. */
  val lambda_3: @Composable RowScope.() -> Unit = {
    Text("Назад")
  }
}
