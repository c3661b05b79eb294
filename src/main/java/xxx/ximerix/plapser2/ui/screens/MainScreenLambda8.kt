package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import xxx.ximerix.plapser2.ui.components.BadgeFlowRow
import xxx.ximerix.plapser2.ui.components.BadgeRows

/**
 * One function object for several list composables that all take items and onItemClick, chosen by
 * classId.
 */
class MainScreenLambda8(private val items: List<IntRange>, private val onItemClick: Function1<String, Unit>, private val flags: Int, private val classId: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        when (this.classId) {
            0 -> {
                RecentItemsSection(items, onItemClick, p1, updateChangedFlags(flags or 1))

            }

            // classId 1 and 2 both render BadgeRows, so they behave the same.
            1 -> {
                BadgeRows(items, onItemClick, p1, updateChangedFlags(flags or 1))

            }

            2 -> {
                BadgeRows(items, onItemClick, p1, updateChangedFlags(flags or 1))

            }

            3 -> {
                BadgeFlowRow(items, onItemClick, p1, updateChangedFlags(flags or 1))

            }

            else -> {
                GroupTeachersRecentSection(items, onItemClick, p1, updateChangedFlags(flags or 1))

            }

        }

    }


}
