/*
 * Picks one of three argument-free composables by kind.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.ui.components.OfflineScheduleBanner
import xxx.ximerix.plapser2.ui.components.OptionPickerLoadingRow

// Restart lambda for composables that take no arguments.
class OnboardingScreenLambda2(val changedFlags: Int, val kind: Int) {
	@Composable
	operator fun invoke() {
		// Any kind other than 0 or 1 shows the offline banner.
		when (kind) {
			0 -> WelcomeStep()
			1 -> OptionPickerLoadingRow()
			else -> OfflineScheduleBanner()
		}
	}
}
