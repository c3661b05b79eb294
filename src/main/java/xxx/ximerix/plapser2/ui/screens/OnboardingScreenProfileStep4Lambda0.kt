package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.MutableState

// Click handler of a name option: applies the option and closes the menu.
class OnboardingScreenProfileStep4Lambda0(val kind: Int, val expandedState: MutableState<Boolean>, val option: String,
	val onNameChange: Function1<String, Unit>) : Function0<Unit> {
	override fun invoke() {
		// Both kinds do the same thing: apply the option, then close the menu.
		when (kind) {
			0 -> {
				onNameChange.invoke(option)
				// The menu is closed after the callback, so the new name is already applied when
				// it disappears.
				expandedState.value = false
			}
			else -> {
				// The order is the same as in kind 0: the name is applied before the menu closes.
				onNameChange.invoke(option)
				expandedState.value = false
			}
		}
	}
}
