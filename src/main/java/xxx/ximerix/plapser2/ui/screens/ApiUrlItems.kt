/*
 * Renders one of three settings pieces chosen by classId, all sharing one untyped MutableState: a
 * full-width single-line text field that reads and writes a String, a button label that reads a
 * numeric step, and a full-width outlined button that writes true. Each branch casts the state
 * value, so the caller must store the type that its classId expects.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// classId selects the item: 0 is the URL field, 1 the step button label, anything else the action button.
internal class ApiUrlItems(
	private val localApiUrl: MutableState<Any>,
	private val classId: Int,
) {
	@Composable
	operator fun invoke(scope: Any) {
		when (this.classId) {
			0 -> {
				val state: MutableState<Any> = this.localApiUrl
				// A non-String value in the state makes this cast throw ClassCastException.
				val value: String = state.value as String
				val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
				// Remembered so the callback instance stays the same across recompositions; each
				// keystroke writes the new text into the shared state, which feeds value back on
				// the next recomposition.
				val onValueChange: (String) -> Unit = remember<(String) -> Unit> {
					{ text -> state.value = text }
				}
				OutlinedTextField(
					value = value,
					onValueChange = onValueChange,
					modifier = modifier,
					label = `ComposableSingletons$SettingsScreenKt`.lambda_5,
					placeholder = `ComposableSingletons$SettingsScreenKt`.lambda_6,
					supportingText = `ComposableSingletons$SettingsScreenKt`.lambda_7,
					singleLine = true,
				)
			}
			1 -> {
				// The state holds the current step number here; step 3 is the last one.
				Text(
					if ((this.localApiUrl.value as Number).toInt() == 3) "Готово" else "Далее",
				)
			}
			else -> {
				val state: MutableState<Any> = this.localApiUrl
				// Clicking only ever sets the flag to true; nothing in this class sets it back.
				val onClick: () -> Unit = remember<() -> Unit> {
					{ state.value = true }
				}
				val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
				OutlinedButton(
					onClick = onClick,
					modifier = modifier,
					content = `ComposableSingletons$SettingsScreenKt`.lambda_14,
				)
			}
		}
	}
}
