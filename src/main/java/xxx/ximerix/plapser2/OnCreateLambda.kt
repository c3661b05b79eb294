/*
 * Draws one of several composables chosen by an integer id, with the two untyped constructor
 * values cast inside the chosen branch to whatever that branch needs. Ids 0 to 6 cover the main
 * activity's root, an empty-day card, group cards, tabs, an OK button and the widget setup screen.
 * Any other id is the widget configure activity's root, which builds a view model and re-enters
 * with id 6. Callers must pair each id with matching types, or a cast throws ClassCastException
 * during composition.
 */
package xxx.ximerix.plapser2

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.notify.ScheduleNotificationCopy
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.ui.components.EmptyDayCard
import xxx.ximerix.plapser2.ui.components.GroupInfoCard
import xxx.ximerix.plapser2.ui.components.GroupTeachersItemCard
import xxx.ximerix.plapser2.ui.components.ScheduleRow
import xxx.ximerix.plapser2.ui.screens.MainScreen
import xxx.ximerix.plapser2.ui.screens.OnboardingScreen
import xxx.ximerix.plapser2.ui.screens.WidgetConfigureScreen
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.theme.Plapser2Theme
import xxx.ximerix.plapser2.ui.theme.ProvideUiScale
import xxx.ximerix.plapser2.ui.viewmodel.HomeViewModel
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel
import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel
import xxx.ximerix.plapser2.widget.WidgetConfigureActivity

class OnCreateLambda(private val app: Any?, private val classId: Int, private val owner: Any?) {
    /**
     * Builds an id-1 instance: the share state goes in the first slot and the day in the third;
     * the last argument is not stored.
     */
    constructor(state: ShareSelectionState?, day: ScheduleRow.EmptyDay, integer: Int?) : this(state, 1, day)

    @Composable
    operator fun invoke() {
        when (this.classId) {
            0 -> {
                val application = app as PlapserApplication
                val activity = owner as MainActivity
                // Until the preferences flow emits, the UI is drawn from a default
                // UserPreferences(), so the first frames may not match the stored settings.
                val userPreferences by application.userPreferencesRepository.userPreferencesFlow.collectAsState(initial = UserPreferences())
                // Keyed on the onboarding flag and the notification setting, so the refresh runs
                // again whenever either changes, but only once onboarding is done, and on the IO
                // dispatcher rather than the main thread.
                LaunchedEffect(userPreferences.hasCompletedOnboarding, userPreferences.notifications) {
                    if (userPreferences.hasCompletedOnboarding) {
                        withContext(Dispatchers.IO) {
                            // A schedule that can't be fetched leaves the alarms as they are.
                            try {
                                ScheduleNotificationCopy.refresh(activity)
                            } catch (e: Exception) {
                                AppLogger.w("MainActivity", "Notification refresh failed", e)
                            }
                        }
                    }
                }
                Plapser2Theme(
                    userPreferences = userPreferences,
                ) {
                    ProvideUiScale(userPreferences.uiScale) {
                        // The screen switches from onboarding to MainScreen as soon as the stored
                        // flag turns true, with no navigation call.
                        if (userPreferences.hasCompletedOnboarding) {
                            MainScreen(app = application)
                        } else {
                            // viewModel() keeps one instance per ViewModelStoreOwner, so
                            // onboarding state survives recomposition; the factory receives both
                            // repositories.
                            val viewModel: OnboardingViewModel = viewModel(
                                factory = HomeViewModel.Factory(application.scheduleRepository, application.userPreferencesRepository),
                            )
                            OnboardingScreen(viewModel)
                        }
                    }
                }
            }
            1 -> {
                val day = owner as ScheduleRow.EmptyDay
                val state0 = app as ShareSelectionState?
                val selected = state0?.selectedEmptyDays?.contains(day.dateKey) ?: false
                // A non-null share state means selection mode: the card becomes clickable and
                // toggles this day, and a day whose dateKey is already in selectedEmptyDays gets a
                // 2 dp primary-colored border with 12 dp rounded corners.
                if (state0 != null) {
                    // Кликабельный пустой день при выборе.
                    val base = Modifier.clickable { state0.toggle(day) }
                    val modifier = if (selected) {
                        base.border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
                    } else {
                        base
                    }
                    EmptyDayCard(text = "Нет пар", modifier = modifier)
                } else {
                    // Outside selection mode the card shows the day's own message and has no click
                    // handler.
                    EmptyDayCard(text = day.message)
                }
            }
            2 -> {
                // The cast on app smart-casts it for the next argument, so app.parsed reads from
                // the same response.
                GroupInfoCard(
                    group = (app as GroupTeachersResponse).group,
                    updateDate = app.parsed,
                    userRole = owner as String
                )
            }
            3 -> {
                GroupTeachersItemCard(
                    item = app as GroupTeachersItem,
                    onClick = owner as (GroupTeachersItem) -> Unit,
                )
            }
            4 -> {
                // One Tab per list item, each item cast to String; a tab is selected when the
                // shared int state equals its index, and clicking writes that index. For items A,
                // B, C and state 1, only B shows as selected; tapping C sets the state to 2 and
                // all three recompose.
                for ((index, item) in (app as List<*>).withIndex()) {
                    Tab(
                        selected = (owner as MutableIntState).intValue == index,
                        onClick = {
                            (owner as MutableIntState).intValue = index
                        },
                        text = {
                            Text((item as String))
                        },
                    )
                }
            }
            5 -> {
                val state = owner as MutableIntState
                // The callback held in app receives the state's value at click time, not the value
                // it had at composition.
                TextButton(
                    onClick = { (app as (Int) -> Unit)(state.intValue) },
                ) {
                    Text("OK")
                }
            }
            6 -> {
                // The screen calls this after "Готово" has saved the configuration: the launcher
                // keeps the widget only with RESULT_OK and its id.
                WidgetConfigureScreen(app as WidgetConfigureViewModel) {
                    val activity = owner as WidgetConfigureActivity
                    activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId))
                    activity.finish()
                }
            }
            else -> {
                // Root for the widget configure activity: app is the application and owner is the
                // activity.
                val repository = app as PlapserApplication
                val value = repository.userPreferencesRepository.userPreferencesFlow.collectAsState(initial = UserPreferences()).value
                // Unlike the onboarding branch, this factory call gets a third argument, 2.
                val widgetViewModel: WidgetConfigureViewModel = viewModel(factory = HomeViewModel.Factory(repository.scheduleRepository, repository.userPreferencesRepository, 2))
                val activity = owner as WidgetConfigureActivity
                val widgetAppWidgetId = activity.appWidgetId
                // Keyed on the widget id, so preload runs once per id and not on every
                // recomposition, and again only if the activity's appWidgetId changes.
                LaunchedEffect(widgetAppWidgetId) {
                    widgetViewModel.preload(activity, widgetAppWidgetId)
                }
                Plapser2Theme(
                    userPreferences = value
                ) {
                    ProvideUiScale(value.uiScale) {
                        // Re-enters with id 6 inside the theme and scale, passing this view model
                        // and the activity so the screen's completion callback can set the result
                        // and finish it.
                        OnCreateLambda(widgetViewModel, 6, activity)()
                    }
                }
            }
        }
    }
}
