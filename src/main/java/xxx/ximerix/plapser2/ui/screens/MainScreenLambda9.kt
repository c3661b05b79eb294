/*
 * Dispatches each invocation to one of nine composables picked by classId, passing it the three
 * stored values cast back to the parameter types that branch expects. A value of the wrong type
 * for the chosen branch fails with a ClassCastException when invoked, not when constructed. The
 * secondary constructor builds the notification-settings case directly, putting its arguments in
 * the slots that branch reads.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GroupTeachersParsed
import xxx.ximerix.plapser2.data.model.GroupTeachersResponse
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.easter.GlyphRenderFrame
import xxx.ximerix.plapser2.notify.NotificationCopy
import xxx.ximerix.plapser2.ui.components.GlyphGameCanvas
import xxx.ximerix.plapser2.ui.components.GroupInfoCard
import xxx.ximerix.plapser2.ui.components.ProvideListAppearSession
import xxx.ximerix.plapser2.ui.screens.settings.NotificationPreviewCard
import xxx.ximerix.plapser2.ui.screens.settings.NotificationSettingsScreen
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersUiState

// Recomposes one of several composables, chosen by classId, with the captured arguments.
class MainScreenLambda9(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flags: Int,
    val classId: Int
) {

    @Composable
    operator fun invoke() {
        // Branches 0 to 7 match exact ids. Any other value, including a negative one, falls
        // through to the background branch.
        when (classId) {
            0 -> {
                ContextualSuggestionsSection(
                    first as List<ScheduleSuggestion>,
                    second as UserRole,
                    third as (ScheduleSuggestion) -> Unit,
                )
            }
            1 -> {
                GlyphGameCanvas(
                    first as GlyphRenderFrame,
                    second as ImageBitmap,
                    third as ImageBitmap,
                )
            }
            2 -> {
                NotificationPreviewCard(
                    first as NotificationCopy,
                    second as Modifier,
                    third as String,
                )
            }
            // second is passed through uncast but must be non-null, otherwise !! throws a
            // NullPointerException.
            3 -> {
                ProvideListAppearSession(
                    first as LazyListState,
                    second!!,
                    third as @Composable () -> Unit,
                )
            }
            4 -> {
                GroupTeachersResults(
                    first as GroupTeachersResponse,
                    second as String,
                    third as (String) -> Unit,
                )
            }
            5 -> {
                GroupInfoCard(
                    first as String,
                    second as GroupTeachersParsed,
                    third as String,
                )
            }
            6 -> {
                GroupTeachersContent(
                    first as GroupTeachersUiState,
                    second as String,
                    third as (String) -> Unit,
                )
            }
            // The slot order differs here: third carries the preferences update function and
            // second the back callback, matching how the secondary constructor stores them.
            7 -> {
                NotificationSettingsScreen(
                    first as NotificationPreferences,
                    third as (NotificationPreferences.() -> NotificationPreferences) -> Unit,
                    second as () -> Unit,
                )
            }
            else -> {
                // Reached for every classId outside 0..7. For example, classId 8 renders
                // AppBackground with first as its GradientBackgroundConfig.
                AppBackground(
                    first as GradientBackgroundConfig,
                    second as Modifier,
                    third as @Composable () -> Unit,
                )
            }
        }
    }

    /**
     * Stores onBack in second and update in third, and fixes classId at 7, so invoke always takes
     * the NotificationSettingsScreen branch. For example, passing prefs, update, back, 0 yields
     * first=prefs, second=back, third=update, flags=0.
     */
    constructor(
        preferences: NotificationPreferences,
        update: (NotificationPreferences.() -> NotificationPreferences) -> Unit,
        onBack: () -> Unit,
        flags: Int
    ) : this(preferences, onBack, update, flags, 7)
}
