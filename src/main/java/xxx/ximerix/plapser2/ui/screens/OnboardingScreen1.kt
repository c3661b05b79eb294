@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.screens.settings.NotificationSettingsForm
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel

// Scaffold content of the onboarding screen: progress bar, current step and navigation buttons.
class OnboardingScreen1(
	val stepState: MutableState<*>,
	val viewModel: OnboardingViewModel,
	val roleState: MutableState<*>,
	val nameState: MutableState<*>,
	val studentSubgroupState: MutableState<*>,
	val nameOptionsState: MutableState<*>,
	val notificationsState: MutableState<*>,
	val context: Context,
	val permissionLauncher: ManagedActivityResultLauncher<*, *>
) {
	/**
	 * Step values 0 to 3 select a step. Any other value shows no step content but still shows the
	 * buttons.
	 */
	@Composable
	operator fun invoke(padding: PaddingValues) {
		// Both values are in dp. 24 separates the progress bar from the steps, and 16 separates
		// the steps from the buttons.
		val largeSpacing = 24f
		val mediumSpacing = 16f
		// Outer padding is 24 horizontally and 16 vertically, applied inside the scaffold
		// padding.
		Column(Modifier.fillMaxSize().padding(padding).padding(largeSpacing.dp, mediumSpacing.dp)) {
			val step = stepState
			// The progress provider is re-created only when the step state object changes, so the
			// bar reads the step lazily.
			val progress = remember(step) { MainScreenLambda11(step as MutableState<Any?>, 8) }
			// The provider's result is cast to Float, so it must return a Float or drawing throws.
			LinearProgressIndicator(progress = { progress() as Float }, modifier = Modifier.fillMaxWidth())
			Spacer(Modifier.height(largeSpacing.dp))
			// The step area takes the remaining height and scrolls, which keeps the buttons below
			// it visible.
			Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
				val model = viewModel
				// Each step has its own replace group, so switching steps replaces the content instead
				// of reusing slots from another step.
				// Steps above 3 render an empty group.
				// The bound function references are remembered per view model
				// instance, so recomposition gives the children the same callbacks.
				when ((step.value as Number).toInt()) {
					0 -> WelcomeStep()
					1 -> RoleStep(roleState.value as UserRole, remember(model) { model::updateRole })
					2 -> ProfileStep(
						roleState.value as UserRole,
						nameState.value as String,
						studentSubgroupState.value as String,
						nameOptionsState.value as List<String>,
						remember(model) { model::updateName },
						remember(model) { model::updateStudentSubgroup },
					)
					// No permission prompt appears here; the next button requests it when
					// onboarding finishes.
					3 -> NotificationSettingsForm(
						notificationsState.value as NotificationPreferences,
						remember(model) { model::updateNotifications },
						autoRequestPermission = false,
					)
				}
			}
			Spacer(Modifier.height(mediumSpacing.dp))
			// Both buttons take weight 1, so on step 0 the next button fills the row and
			// afterwards the two share it evenly.
			Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
				val model = viewModel
				// The back button is only shown after the first step.
				if ((step.value as Number).toInt() > 0) {
					OutlinedButton(remember(model) { model::previousStep }, Modifier.weight(1f),
						content = `ComposableSingletons$OnboardingScreenKt`.lambda_3)
				}
				// On the profile step a non-blank name and a chosen role are required.
				// On the profile step the values are read from the view model, not the snapshot states
				// passed in.
				val canProceed = if ((step.value as Number).toInt() == 2) {
					// A name of only spaces trims to empty and keeps the next button disabled.
					model.name.value.trim().isNotEmpty() && model.role.value != UserRole.NONE
				} else {
					true
				}
				// The next handler is rebuilt whenever any captured value changes, so it never acts on
				// a stale step, context or launcher.
				val onNext = remember(step, model, notificationsState, context, permissionLauncher) {
					OnboardingScreen1Lambda1(model, context, permissionLauncher,
						step, notificationsState)
				}
				// On every step except 2 the button stays enabled, including step 3, where it
				// finishes onboarding.
				Button(onNext, Modifier.weight(1f), enabled = canProceed) {
					ApiUrlItems(step as MutableState<Any>, 1)(this)
				}
			}
		}
	}
}
