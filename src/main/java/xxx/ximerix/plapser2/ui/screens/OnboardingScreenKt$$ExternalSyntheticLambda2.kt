package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import kotlin.collections.MapsKt__MapsKt
import okio.Okio
import xxx.ximerix.plapser2.ui.components.ScheduleContentKt

// Restart lambda for composables that take only the change flags.
class `OnboardingScreenKt$$ExternalSyntheticLambda2`(val changedFlags: Int, val kind: Int) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// Bit 1 is set on the stored flags so the restarted composable is always re-run.
		val stableFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
		when (kind) {
			0 -> Okio.WelcomeStep(stableFlags, composer)
			1 -> MapsKt__MapsKt.OptionPickerLoadingRow(stableFlags, composer)
			else -> ScheduleContentKt.OfflineScheduleBanner(stableFlags, composer)
		}
	}
}
