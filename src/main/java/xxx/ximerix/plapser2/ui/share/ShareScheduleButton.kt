package xxx.ximerix.plapser2.ui.share

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The header's share button: enters the selection of days and lessons to send as an image. */
@Composable
fun ShareScheduleIconButton(modifier: Modifier = Modifier, onClick: () -> Unit, enabled: Boolean) {
    // A disabled button ignores clicks, so onClick never runs while enabled is false.
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled, content = shareScheduleButtonLambda1)
}
