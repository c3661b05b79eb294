package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`
import androidx.navigation.compose.`NavHostKt$NavHost$26$1`
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState
import xxx.ximerix.plapser2.widget.WeekDayItemLambda

/**
 * Fills the schedule list. The optional header always comes first, then content that depends on
 * the UI state.
 */
internal class ScheduleListItemsBuilder(
    private val onHeader: ((Composer?, Int) -> Unit)?,
    private val state: ScheduleUiState,
    private val items: List<Lesson>,
    private val rows: ArrayList<*>,
    private val map: Map<*, *>,
    private val key: Any?,
    private val onClick: (Lesson) -> Unit,
    private val shareSelection: ShareSelectionState,
    private val index: Int?,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(p1: LazyListIntervalContent) {
        val headerContent = onHeader
        // With no header content, no header item is added and the state content starts at index 0.
        if (headerContent != null) {
            val headerLambda = WeekDayItemLambda(2, headerContent)
            // Item keys must be unique within the list, so the fixed keys here must not collide
            // with the row keys.
            p1.item("schedule_header", "header", ComposableLambdaImpl(955827019, headerLambda, true))
        }
        val current = state
        when (current) {
            is ScheduleUiState.Idle -> {
                // Idle, Loading, Error and the empty case all share the "placeholder" content
                // type, so their compositions can be reused across state changes.
                p1.item("idle", "placeholder", `ComposableSingletons$ScheduleContentKt`.lambda_1)
            }

            is ScheduleUiState.Loading -> {
                p1.item("loading", "placeholder", `ComposableSingletons$ScheduleContentKt`.lambda_2)
            }

            is ScheduleUiState.Error -> {
                val errorLambda = WeekDayItemLambda(3, current)
                p1.item("error", "placeholder", ComposableLambdaImpl(-73793168, errorLambda, true))
            }

            is ScheduleUiState.Success -> {
                // The offline banner goes above either the empty placeholder or the rows.
                if (current.isOffline) {
                    p1.item("offline_banner", "banner", `ComposableSingletons$ScheduleContentKt`.lambda_3)
                }
                // Emptiness is judged on items, while the number of rows emitted comes from rows.
                if (items.isEmpty()) {
                    p1.item( "empty", "placeholder", `ComposableSingletons$ScheduleContentKt`.lambda_4)
                } else {
                    val lambda = `CombinedContext$$ExternalSyntheticLambda0`(10)
                    val keyLambda = `NavHostKt$NavHost$26$1`(lambda, 2, rows)
                    val lambda2 = `RootMeasurePolicy$measure$4`(6, rows)
                    // Every element of rows becomes one item. The key, content type and content
                    // are all looked up by its index in rows.
                    p1.items(
                        count = rows.size,
                        key = (keyLambda as (Int) -> Any),
                        contentType = (lambda2 as (Int) -> Any),
                        itemContent = ComposableLambdaImpl(
                            -1091073711,
                            ScheduleRowItemsIndexedLambda(
                                rows = rows,
                                key = key,
                                map = map,
                                shareSelection = shareSelection,
                                index = index,
                                onClick = onClick
                            ),
                            true
                        )
                    )
                }
            }
        }
    }
}
