/*
 * Stores the arguments of one of two composables in shared fields and replays the matching one.
 * The constructor signature sets kind, and invoke casts each field back to the type that
 * constructor stored.
 */
@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.components.DateFilterSection
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.UserRole

// Restart lambda shared by ProfileStep (kind 0) and DateFilterSection (kind 1).
class OnboardingScreenLambda8 {
	val kind: Int
	/**
	 * selection is typed as Enum so that it can hold either a UserRole or a DateFilter.
	 */
	val selection: Enum<*>
	val text: String
	val onSelect: Function1<*, *>
	val onChange: Function1<*, *>
	/**
	 * firstExtra holds the second String or the click callback, and secondExtra holds the option
	 * list or the Modifier, depending on kind.
	 */
	val firstExtra: Any?
	val secondExtra: Any?
	val changedFlags: Int
	constructor(role: UserRole, text: String, text2: String, options: List<*>, onSelect: Function1<*, *>, onChange: Function1<*, *>, changedFlags: Int) {
		this.kind = 0
		this.selection = role
		this.text = text
		this.firstExtra = text2
		this.secondExtra = options
		this.onSelect = onSelect
		this.onChange = onChange
		this.changedFlags = changedFlags
	}
	constructor(filter: DateFilter, text: String, onSelect: Function1<*, *>, onChange: Function1<*, *>, onClick: Function0<Unit>, modifier: Modifier, changedFlags: Int) {
		this.kind = 1
		this.selection = filter
		this.text = text
		this.onSelect = onSelect
		this.onChange = onChange
		this.firstExtra = onClick
		this.secondExtra = modifier
		this.changedFlags = changedFlags
	}
	@Composable
	operator fun invoke() {
		when (kind) {
			// For ProfileStep, onSelect and onChange fill its two String callbacks in that order.
			0 -> ProfileStep(this.selection as UserRole, this.text, this.firstExtra as String, this.secondExtra as List<String>, this.onSelect as Function1<String, Unit>, this.onChange as Function1<String, Unit>)
			else -> {
				val onClick = this.firstExtra as Function0<Unit>
				val modifier = this.secondExtra as Modifier
				// Kind 1 casts onSelect to a DateFilter callback and onChange to a String
				// callback.
				DateFilterSection(this.selection as DateFilter, this.text, this.onSelect as Function1<DateFilter, Unit>, this.onChange as Function1<String, Unit>, onClick, modifier)
			}
		}
	}
}
