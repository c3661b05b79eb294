@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import kotlin.ExceptionsKt
import kotlin.UnsignedKt
import kotlin.time.DurationKt
import okio.Okio
import org.jsoup.Jsoup
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.components.ScheduleContentKt
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel

// Restart lambda that re-invokes a two-argument composable with the stored arguments.
class `OnboardingScreenKt$$ExternalSyntheticLambda11`(val changedFlags: Int, val kind: Int, val first: Any?, val second: Any?) : Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// The stored flags get bit 1 set, so the restarted call counts as forced and is re-run
		// rather than skipped.
		val stableFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
		// The kind selects the target composable; first and second are cast to that target's
		// parameter types, so a mismatched kind fails with a ClassCastException here.
		when (kind) {
			0 -> Okio.RoleStep(this.first as UserRole, this.second as Function1<UserRole, Unit>, composer, stableFlags)
			1 -> ExceptionsKt.ChangelogMarkdown(this.first as String, this.second as Modifier, composer, stableFlags)
			2 -> UnsignedKt.EasterEggDialog(this.first as Function0<Unit>, this.second as Function1<Boolean, Unit>, composer, stableFlags)
			// This target takes the flags and composer first and the two stored values in reversed
			// order.
			3 -> ScheduleContentKt.ScheduleBadgeSearchHost(stableFlags, composer, this.second as ComposableLambdaImpl, this.first as Function2<Composer, Int, Unit>)
			4 -> UnsignedKt.ToiletEasterEggDialog(this.first as Function0<Unit>, this.second as Function0<Unit>, composer, stableFlags)
			5 -> DurationKt.GroupTeachersItemCard(this.first as GroupTeachersItem, this.second as Function1<GroupTeachersItem, Unit>, composer, stableFlags)
			6 -> Jsoup.CabinetLoginScreen(this.first as CabinetViewModel, this.second as Modifier, composer, stableFlags)
			7 -> ExceptionsKt.AdvancedThemeSettingsScreen(this.first as SettingsViewModel, this.second as Function0<Unit>, composer, stableFlags)
			8 -> ExceptionsKt.GradientColorsEditor(this.first as GradientBackgroundConfig, this.second as Function1<GradientBackgroundConfig, Unit>, composer, stableFlags)
			9 -> ExceptionsKt.OutlinedResetButton(this.first as String, this.second as Function0<Unit>, composer, stableFlags)
			else -> Okio.WidgetConfigureScreen(this.first as WidgetConfigureViewModel, this.second as Function0<Unit>, composer, stableFlags)
		}
	}
}
