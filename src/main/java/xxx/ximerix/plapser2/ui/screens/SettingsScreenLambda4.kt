package xxx.ximerix.plapser2.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

// Builds the items of the settings list
private class SettingsScreenLambda4(
    private val state: MutableState<Any?>,
    private val model: SettingsViewModel,
    private val list: List<Any?>,
    private val state1: MutableState<Any?>,
    private val state2: MutableState<Any?>,
    private val state3: MutableState<Any?>,
    private val state4: MutableState<Any?>,
    private val state5: MutableState<Any?>,
    private val onAction: () -> Unit,
    private val onValueChange: (String) -> Unit
) : Function1<LazyListScope, Unit> {
    /**
     * Item order here is the on-screen order of the settings list; each item is its own lazy slot
     * and is composed only when scrolled into view.
     */
    override fun invoke(content: LazyListScope) {
        // Locals copy the fields once so every item lambda below captures the same references.
        val onValueChange = onValueChange
        val onAction = onAction
        val state5 = state5
        val state4 = state4
        val state3 = state3
        val state2 = state2
        val state1 = state1
        val list = list
        val model = model
        val state = state

        // The first two items take no list-level state and always sit at the top.
        content.item {
            userProfileItem()
        }

        content.item {
            menuHeaderItem(
                state = state,
                model = model
            )
        }

        content.item {
            topMenuItem(
                list = list,
                state1 = state1,
                state2 = state2,
                state = state
            )
        }

        content.item {
            subgroupsHeaderItem(
                model = model,
                state = state
            )
        }

        content.item {
            subjectManagementItem()
        }

        content.item {
            customScheduleItem()
        }

        // Only the first-week item reads state3, so picker changes there leave the other items
        // untouched.
        content.item {
            firstWeekStartItem(
                state = state3
            )
        }

        content.item {
            firstWeekSwapItem()
        }

        // Takes state4 as its picker state, apart from the shared state used by most items.
        content.item {
            timeGridSizeItem(
                model = model,
                state = state,
                pickerState = state4
            )
        }

        content.item {
            bothWeekSizeItem()
        }

        content.item {
            influenceSecondwordItem()
        }

        content.item {
            showSubgroupsWidgetItem(
                model = model,
                state = state
            )
        }

        content.item {
            showEnhancedPerformanceItem(
                model = model,
                state = state
            )
        }

        content.item {
            showGpuGradientsItem(
                model = model,
                state = state
            )
        }

        content.item {
            showComposeMaterialsItem(
                model = model,
                state = state
            )
        }

        content.item {
            logShadowEffectsItem(
                model = model
            )
        }

        content.item {
            scheduleHeaderItem()
        }

        content.item {
            scheduleChangesItem()
        }

        // Only this item receives state5.
        content.item {
            resetSchedulerItem(
                state = state5
            )
        }

        content.item {
            gradeBookItem()
        }

        content.item {
            importHeaderItem()
        }

        content.item {
            electivesHeaderItem()
        }

        // onAction reaches only the journal import item and onValueChange only the selected-option
        // item.
        content.item {
            importJournalItem(
                onAction = onAction
            )
        }

        content.item {
            importSelectedOptionItem(
                onValueChange = onValueChange,
                state = state
            )
        }

        content.item {
            importScheduleItem()
        }

        content.item {
            exportScheduleItem()
        }

        content.item {
            aboutAppItem(
                model = model,
                state = state
            )
        }
    }
}
