/*
 * Two parameterless composables, each showing one fixed Russian label (student ID, password) as
 * plain Text.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ComposableSingletonsCabinetScreenLambda1() {
    Text(text = "ID студента")
}

@Composable
internal fun ComposableSingletonsCabinetScreenLambda2() {
    Text(text = "Пароль")
}
