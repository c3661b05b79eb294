/*
 * Fills a dropdown menu with one item per filtered name option, in list order, and kind 1 puts an
 * extra item ahead of them. Each option item's click handler passes the option to onNameChange and
 * then sets the expanded flag to false, so picking a name also closes the menu.
 */
@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Menu content with one item per name option; kind 1 adds a leading extra item.
class OnboardingScreenProfileStep4 {
	val kind: Int
	val filteredOptions: List<String>
	val onNameChange: Function1<String, Unit>
	val expandedState: MutableState<Boolean>

	constructor(filteredOptions: List<String>, onNameChange: Function1<String, Unit>, expandedState: MutableState<Boolean>) {
		this.kind = 0
		this.filteredOptions = filteredOptions
		this.onNameChange = onNameChange
		this.expandedState = expandedState
	}

	@Composable
	operator fun invoke(scope: ColumnScope) {
		when (kind) {
			0 -> {
				for (option in filteredOptions) {
					// The handler is remembered per callback and option, so an item keeps the same
					// click lambda across recompositions until one of them changes.
					val onItemClick = remember(onNameChange, option) {
						OnboardingScreenProfileStep4Lambda0(0, expandedState, option, onNameChange)
					}
					DropdownMenuItem(text = { MainScreenRoute(option, 10)() }, onClick = onItemClick)
				}
			}
			else -> {
				// With an empty option list, kind 1 still shows the leading item, while kind 0
				// shows nothing.
				val expanded = expandedState
				val onLeadingClick = remember(onNameChange) { SearchHeaderClearAction(onNameChange, expanded) }
				DropdownMenuItem(text = `ComposableSingletons$GroupTeachersSearchScreenKt`.lambda_6, onClick = onLeadingClick)
				for (option in filteredOptions) {
					val onItemClick = remember(onNameChange, option) {
						OnboardingScreenProfileStep4Lambda0(1, expanded, option, onNameChange)
					}
					DropdownMenuItem(text = { MainScreenRoute(option, 2)() }, onClick = onItemClick)
				}
			}
		}
	}

	/**
	 * This constructor takes the same parameters as the kind 0 constructor in a different order,
	 * and that order alone selects kind 1.
	 */
	constructor(onNameChange: Function1<String, Unit>, filteredOptions: List<String>, expandedState: MutableState<Boolean>) {
		this.kind = 1
		this.onNameChange = onNameChange
		this.filteredOptions = filteredOptions
		this.expandedState = expandedState
	}
}
