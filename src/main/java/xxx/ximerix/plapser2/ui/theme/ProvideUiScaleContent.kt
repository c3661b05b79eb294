/*
 * A single class stands in for several small composable lambdas. Callers pass an id and a payload,
 * and invoke casts the payload to the type that id needs and draws the matching UI. ProvideUiScale
 * uses id 0 with its content lambda, and ColorPickerDialog uses id 8 with a colour state.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextOverflow
import xxx.ximerix.plapser2.RoomDatabaseLambda
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.GroupTeachersMeta
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.components.ScreamerOverlay
import xxx.ximerix.plapser2.ui.screens.GroupTeachersMetaNote
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel

/**
 * One class backs several composable lambdas; classId decides what content is cast to,
 * so a mismatched pair throws ClassCastException.
 */
class ProvideUiScaleContent(val classId: Int, val content: Any?) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Only branches 3 and 5 use this val, and each assigns it once before use, so definite
        // assignment holds.
        val label: String
        when (classId) {
            0 -> {
                (content as @Composable () -> Unit)()
            }
            1 -> {
                Text((content as GroupTeachersItem).teacher)
            }
            2 -> {
                GroupTeachersMetaNote(content as GroupTeachersMeta)
            }
            3 -> {
                // The when is exhaustive over the enum, so adding a ScheduleSearchMode constant
                // stops compilation until a label is given here.
                label = when (content as ScheduleSearchMode) {
                    ScheduleSearchMode.STUDENT -> "Студент"
                    ScheduleSearchMode.TEACHER -> "Препод"
                    ScheduleSearchMode.AUDITORY -> "Аудитория"
                    ScheduleSearchMode.GROUP_TEACHERS -> "Предметы"
                }
                Text(label, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            4 -> {
                val searchViewModel = content as SearchViewModel
                // The reference is remembered per view model, so ScreamerOverlay gets the same
                // function reference across recompositions.
                val rememberedValue = remember(searchViewModel) { searchViewModel::dismissEasterEgg }
                ScreamerOverlay(rememberedValue)
            }
            5 -> {
                label = when (content as UserRole) {
                    UserRole.STUDENT -> "Студент"
                    UserRole.TEACHER -> "Преподаватель"
                    UserRole.NONE -> "Не выбрано"
                }
                Text(label)
            }
            6 -> {
                SnackbarHost(content as SnackbarHostState)
            }
            7 -> {
                TimePicker(content as TimePickerState)
            }
            else -> {
                // Every id outside 0 to 7 lands here, including the 8 that ColorPickerDialog uses.
                val colorState = content as MutableIntState
                val selectedColor = colorState.intValue
                // The callback is remembered per state, so it keeps its identity across
                // recompositions; the widget is drawn from the state's current int.
                val rememberedValue = remember(colorState) { RoomDatabaseLambda(16, colorState) as (Int) -> Unit }
                ColorPickerWidget(selectedColor, rememberedValue)
            }
        }
    }
}
