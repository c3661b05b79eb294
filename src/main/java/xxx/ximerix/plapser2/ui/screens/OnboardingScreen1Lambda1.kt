/*
 * Bundles two click actions into one Function0, chosen by which constructor ran and stored as
 * kind. Both constructors fill the same five fields, so what each field holds depends on kind, and
 * invoke casts each field back to the type that constructor stored.
 */
@file:Suppress("UNCHECKED_CAST")

package xxx.ximerix.plapser2.ui.screens

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import xxx.ximerix.plapser2.data.model.DateFilter
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.DateUtils

// Kind 0: the onboarding "next" button; kind 1: confirming a date in the date picker.
class OnboardingScreen1Lambda1 : Function0<Unit> {
	val kind: Int
	val source: Any?
	val primaryArg: Any?
	val secondaryArg: Any?
	val trailingArg: Any?
	val state: MutableState<*>

	/**
	 * Kind 1 keeps the date picker as source and the dialog flag as state.
	 */
	constructor(datePickerState: DatePickerState, onDateSelected: Function1<*, *>, onFilterSelected: Function1<*, *>, onConfirmed: Function0<Unit>, dialogState: MutableState<*>) {
		this.kind = 1
		this.source = datePickerState
		this.primaryArg = onDateSelected
		this.secondaryArg = onFilterSelected
		this.trailingArg = onConfirmed
		this.state = dialogState
	}

	override fun invoke() {
		when (kind) {
			0 -> {
				val currentStep = (state.value as Number).toInt()
				val model = source as OnboardingViewModel
				val lastStep = 3
				// Steps 0 to 2 advance, step 3 finishes, and any other step value does nothing.
				if (currentStep != 0 && currentStep != 1 && currentStep != 2) {
					if (currentStep == 3) {
						// The permission request comes first only when some notification is on,
						// the device runs API 33 or later and notifications are still off; in
						// every other case onboarding completes at once.
						if (((trailingArg as MutableState<*>).value as NotificationPreferences).anyEnabled && Build.VERSION.SDK_INT >= 33) {
							val context = primaryArg as Context
							if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
								(secondaryArg as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.POST_NOTIFICATIONS)
							} else {
								model.completeOnboarding()
							}
						} else {
							model.completeOnboarding()
						}
					}
				} else {
					val stepFlow = model._step
					// The new step is read from the view model's flow and capped at 3, so step 2
					// becomes 3.
					val nextStep = (stepFlow.value as Number).toInt() + 1
					stepFlow.value = if (nextStep <= 3) nextStep else lastStep
					AppLogger.d("OnboardingViewModel", "nextStep -> " + stepFlow.value)
				}
			}
			else -> {
				// With no date picked the callbacks are skipped, but the dialog still closes
				// below.
				val selectedDateMillis = (source as DatePickerState).selectedDateMillis
				if (selectedDateMillis != null) {
					val apiDate = DateUtils.millisToApiDate(selectedDateMillis)
					(primaryArg as Function1<String, Unit>).invoke(apiDate)
					val filter = DateFilter.CUSTOM
					(secondaryArg as Function1<DateFilter, Unit>).invoke(filter)
					(trailingArg as Function0<Unit>).invoke()
				}
				(state as MutableState<Boolean>).value = false
			}
		}
	}

	/**
	 * The launcher goes into secondaryArg and notificationsState into trailingArg, which matches
	 * the casts in invoke.
	 */
	constructor(model: OnboardingViewModel, context: Context, launcher: ManagedActivityResultLauncher<*, *>, stepState: MutableState<*>, notificationsState: MutableState<*>) {
		this.kind = 0
		this.source = model
		this.primaryArg = context
		this.secondaryArg = launcher
		this.state = stepState
		this.trailingArg = notificationsState
	}
}
