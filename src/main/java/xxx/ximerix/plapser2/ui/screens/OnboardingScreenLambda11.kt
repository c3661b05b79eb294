/*
 * Replays one of eleven two-argument composables from stored arguments, chosen by kind. The
 * arguments are kept untyped and cast back at each call, so kind, first and second must be stored
 * as a matching set; a mismatched pair throws when the lambda runs.
 */
@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.components.LessonBadgeSearchAction
import xxx.ximerix.plapser2.ui.components.ChangelogMarkdown
import xxx.ximerix.plapser2.ui.components.EasterEggDialog
import xxx.ximerix.plapser2.ui.components.GroupTeachersItemCard
import xxx.ximerix.plapser2.ui.components.ScheduleBadgeSearchHost
import xxx.ximerix.plapser2.ui.components.ToiletEasterEggDialog
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetLoginScreen
import xxx.ximerix.plapser2.ui.screens.settings.AdvancedThemeSettingsScreen
import xxx.ximerix.plapser2.ui.screens.settings.GradientColorsEditor
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel

// Restart lambda that re-invokes a two-argument composable with the stored arguments.
class OnboardingScreenLambda11(val changedFlags: Int, val kind: Int, val first: Any?, val second: Any?) {
	@Composable
	operator fun invoke() {
		// Kinds 0 to 9 each map to one composable, and any other value, negatives included,
		// renders WidgetConfigureScreen.
		when (kind) {
			// Kind 0 replays the onboarding role step with the current role and its update
			// callback.
			0 -> RoleStep(this.first as UserRole, this.second as Function1<UserRole, Unit>)
			1 -> ChangelogMarkdown(this.first as String, this.second as Modifier)
			2 -> EasterEggDialog(this.first as Function0<Unit>, this.second as Function1<Boolean, Unit>)
			// Only this kind accepts a null first argument, because the search callback type is
			// nullable.
			3 -> ScheduleBadgeSearchHost(this.first as ((String, ScheduleSearchMode) -> Unit)?, this.second as @Composable ((LessonBadgeSearchAction) -> Unit) -> Unit)
			4 -> ToiletEasterEggDialog(this.first as Function0<Unit>, this.second as Function0<Unit>)
			5 -> GroupTeachersItemCard(this.first as GroupTeachersItem, this.second as Function1<GroupTeachersItem, Unit>)
			// Kinds 6, 7 and the fallback take a view model as first argument, so the replayed
			// screen binds the same instance it was first composed with.
			6 -> CabinetLoginScreen(this.first as CabinetViewModel, this.second as Modifier)
			7 -> AdvancedThemeSettingsScreen(this.first as SettingsViewModel, this.second as Function0<Unit>)
			8 -> GradientColorsEditor(this.first as GradientBackgroundConfig, this.second as Function1<GradientBackgroundConfig, Unit>)
			9 -> OutlinedResetButton(this.first as String, this.second as Function0<Unit>)
			else -> WidgetConfigureScreen(this.first as WidgetConfigureViewModel, this.second as Function0<Unit>)
		}
	}
}
