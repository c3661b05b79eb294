package xxx.ximerix.plapser2.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole

// Re-emits the repository's recent items for the selected search mode.
internal suspend inline fun FlowCollector<Any?>.emitRecentItems(
    mode: ScheduleSearchMode,
    viewModel: SearchViewModel
) {
    // Suspends until the repository flow completes; if it never completes, this collector receives
    // its items indefinitely.
    emitAll(viewModel.repository.getRecentItemsFlow(mode))
}

// Re-emits the name options built for the selected role.
internal suspend inline fun FlowCollector<Any?>.emitNameOptions(
    role: UserRole,
    viewModel: OnboardingViewModel,
    crossinline nameOptions: suspend FlowCollector<Any?>.(UserRole, OnboardingViewModel) -> Unit
) {
    // The lambda's emissions reach this collector only through emitAll, so each value passes
    // downstream in the order the lambda emits it, and this call returns once the lambda finishes.
    emitAll(flow { nameOptions(role, viewModel) })
}

// Re-emits the settings options built for the current preferences.
internal suspend inline fun FlowCollector<Any?>.emitSettingsOptions(
    prefs: UserPreferences,
    viewModel: SettingsViewModel,
    crossinline settingsOptions: suspend FlowCollector<Any?>.(UserPreferences, SettingsViewModel) -> Unit
) {
    emitAll(flow { settingsOptions(prefs, viewModel) })
}

// Re-emits the widget options built for the selected search mode.
internal suspend inline fun FlowCollector<Any?>.emitWidgetOptions(
    mode: ScheduleSearchMode,
    viewModel: WidgetConfigureViewModel,
    crossinline options: suspend FlowCollector<Any?>.(ScheduleSearchMode, WidgetConfigureViewModel) -> Unit
) {
    emitAll(flow { options(mode, viewModel) })
}

// Emits the transformed value downstream.
internal suspend inline fun <T, R> FlowCollector<R>.mapLatestTransform(value: T, transform: suspend T.() -> R) {
    // The transform runs with the value as receiver before emitting, so an exception from it is
    // thrown here and nothing is emitted.
    emit(transform(value))
}
