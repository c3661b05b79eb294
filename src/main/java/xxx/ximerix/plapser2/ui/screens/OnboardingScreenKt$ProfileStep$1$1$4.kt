@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt

// Menu content with one item per name option; kind 1 adds a leading extra item.
class `OnboardingScreenKt$ProfileStep$1$1$4` : Function3<ColumnScope, Composer, Int, Unit> {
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

	override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
		when (kind) {
			0 -> {
				// Items are skipped only when the scope is unchanged and the composer allows
				// skipping.
				if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
					composer.skipToGroupEnd()
				} else {
					// An empty option list yields an empty menu.
					for (option in filteredOptions) {
						val itemText = ThreadMap_jvmKt.rememberComposableLambda(265401666,
							`MainScreenKt$MainScreen$6$1`(option, 10), composer)
						val composerImpl = composer as ComposerImpl
						composerImpl.startReplaceGroup(-546240398)
						val onNameChange = this.onNameChange
						// Each item's click handler is rebuilt when the callback or its option
						// changes.
						val shouldUpdate = composerImpl.changed(onNameChange) or composerImpl.changed(option)
						var remembered = composerImpl.rememberedValue()
						if (shouldUpdate || remembered === Composer.Empty) {
							remembered = `OnboardingScreenKt$ProfileStep$1$1$4$$ExternalSyntheticLambda0`(0,
								expandedState, option, onNameChange)
							composerImpl.updateRememberedValue(remembered)
						}
						val onItemClick = remembered as Function0<Unit>
						composerImpl.end(false)
						AndroidMenu_androidKt.DropdownMenuItem(itemText, onItemClick, null, null, null, false, null,
							null, null, composerImpl, 6)
					}
				}
			}
			else -> {
				if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
					composer.skipToGroupEnd()
				} else {
					// The leading item comes before the options and is always present for kind 1,
					// even when the option list is empty.
					val leadingItemText = `ComposableSingletons$GroupTeachersSearchScreenKt`.lambda_6
					val composerImpl = composer as ComposerImpl
					composerImpl.startReplaceGroup(-37433339)
					val onNameChange = this.onNameChange
					val callbackChanged = composerImpl.changed(onNameChange)
					var rememberedLeading = composerImpl.rememberedValue()
					val empty = Composer.Empty
					val expanded = expandedState
					if (callbackChanged || rememberedLeading === empty) {
						// The leading item's handler is remembered per callback and shares the
						// same expanded state as the option items.
						rememberedLeading = `MainScreenKt$SearchHeader$2$1$3$$ExternalSyntheticLambda0`(onNameChange, expanded, 3)
						composerImpl.updateRememberedValue(rememberedLeading)
					}
					val onLeadingClick = rememberedLeading as Function0<Unit>
					composerImpl.end(false)
					AndroidMenu_androidKt.DropdownMenuItem(leadingItemText, onLeadingClick, null, null, null, false, null, null,
						null, composerImpl, 6)
					for (option in filteredOptions) {
						val itemText = ThreadMap_jvmKt.rememberComposableLambda(-579747272,
							`MainScreenKt$MainScreen$6$1`(option, 2), composerImpl)
						composerImpl.startReplaceGroup(-1058573712)
						val shouldUpdate = composerImpl.changed(onNameChange) or composerImpl.changed(option)
						var remembered = composerImpl.rememberedValue()
						if (shouldUpdate || remembered === empty) {
							remembered = `OnboardingScreenKt$ProfileStep$1$1$4$$ExternalSyntheticLambda0`(1, expanded, option,
								onNameChange)
							composerImpl.updateRememberedValue(remembered)
						}
						val onItemClick = remembered as Function0<Unit>
						composerImpl.end(false)
						AndroidMenu_androidKt.DropdownMenuItem(itemText, onItemClick, null, null, null, false, null,
							null, null, composerImpl, 6)
					}
				}
			}
		}
	}

	constructor(onNameChange: Function1<String, Unit>, filteredOptions: List<String>, expandedState: MutableState<Boolean>) {
		this.kind = 1
		this.onNameChange = onNameChange
		this.filteredOptions = filteredOptions
		this.expandedState = expandedState
	}
}
