/*
 * Renders one of several list sections chosen by classId: ids 1 and 2 lay lesson badges out with
 * BadgeRows and id 3 with BadgeFlowRow, all with a badge action callback, while id 0 and every
 * other id show recent items with a String callback.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.local.entity.RecentItem
import xxx.ximerix.plapser2.ui.components.BadgeFlowRow
import xxx.ximerix.plapser2.ui.components.BadgeRows
import xxx.ximerix.plapser2.ui.components.LessonBadgeData
import xxx.ximerix.plapser2.ui.components.LessonBadgeSearchAction

/**
 * The casts on items and onItemClick are unchecked, so a list of the wrong element type fails only
 * when an element is read, and a callback of the wrong parameter type fails only when it is
 * invoked.
 */
@Suppress("UNCHECKED_CAST")
class MainScreenLambda8(private val items: List<*>, private val onItemClick: Function1<*, Unit>, private val flags: Int, private val classId: Int) {
    @Composable
    operator fun invoke() {
        when (this.classId) {
            0 -> {
                RecentItemsSection(items as List<RecentItem>, onItemClick as (String) -> Unit)

            }

            1 -> {
                BadgeRows(items as List<LessonBadgeData>, onItemClick as (LessonBadgeSearchAction) -> Unit)

            }

            2 -> {
                BadgeRows(items as List<LessonBadgeData>, onItemClick as (LessonBadgeSearchAction) -> Unit)

            }

            3 -> {
                BadgeFlowRow(items as List<LessonBadgeData>, onItemClick as (LessonBadgeSearchAction) -> Unit)

            }

            else -> {
                GroupTeachersRecentSection(items as List<RecentItem>, onItemClick as (String) -> Unit)

            }

        }

    }


}
