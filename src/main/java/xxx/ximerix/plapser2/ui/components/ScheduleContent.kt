/*
 * Builds the scrollable schedule view. ScheduleContentWithRefresh chooses a plain list while
 * sharing and a pull-to-refresh list otherwise. ScheduleContent wraps the list in
 * ScheduleBadgeSearchHost. ScheduleList turns ScheduleUiState into sorted day keys and flat
 * ScheduleRow items for ScheduleListContent. LessonCard turns each Lesson into coloured badges,
 * some carrying a LessonBadgeSearchAction. Badge taps travel up as onSearchLocal, which either
 * starts a search directly or opens a bottom-sheet picker for a badge that stands for several
 * groups. The top-level lambdas supply placeholder, loading, offline and divider content.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.random.Random
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.Lesson
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.easter.EmptyDayMessages
import xxx.ximerix.plapser2.ui.share.ShareSelectionState
import xxx.ximerix.plapser2.ui.viewmodel.ScheduleUiState
import xxx.ximerix.plapser2.util.KeyMaterial
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator

/**
 * Shape behind every LessonBadge background, giving badges 4 dp corners.
 */
val BadgeShape = RoundedCornerShape(4.dp)

/**
 * Lays one group of badges out with WrappingFlow at full width; onSearch is passed through
 * unchanged and may be null.
 */
@Composable
internal fun BadgeFlowRow(
    badges: List<LessonBadgeData>,
    onSearch: ((LessonBadgeSearchAction) -> Unit)?,
) {
    WrappingFlow(Modifier.fillMaxWidth(), 8.dp, 6.dp) {
        badges.forEach { badgeData ->
            LessonBadge(
                text = badgeData.text,
                color = badgeData.color,
                textColor = badgeData.textColor,
                action = badgeData.searchAction,
                onSearch = onSearch,
            )
        }
    }
}

@Composable
internal fun BadgeRows(
    badges: List<LessonBadgeData>,
    onSearch: ((LessonBadgeSearchAction) -> Unit)?,
) {
    // An empty list draws nothing, not even an empty Column.
    if (badges.isEmpty()) return
    // The split is purely positional, not by badge kind: 8 badges give rows of 3, 3 and 2, and 4
    // badges give 3 and 1 with no third row.
    val firstRow = badges.take(3)
    val restBadges = badges.drop(3)
    val subjectRow = restBadges.take(3)
    val groupRow = badges.drop(6)
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The first row is always drawn once the list is non-empty; the later rows only when they
        // hold badges.
        BadgeFlowRow(
            badges = firstRow,
            onSearch = onSearch,
        )
        if (subjectRow.isNotEmpty()) {
            BadgeFlowRow(
                badges = subjectRow,
                onSearch = onSearch,
            )
        }
        if (groupRow.isNotEmpty()) {
            BadgeFlowRow(
                badges = groupRow,
                onSearch = onSearch,
            )
        }
    }
}

@Composable
fun LessonBadge(
    text: String,
    color: Color,
    textColor: Color,
    action: LessonBadgeSearchAction? = null,
    onSearch: ((LessonBadgeSearchAction) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // onClick takes precedence over a search action. A badge with an action but a null onSearch is
    // still clickable but does nothing. Because clickable comes before background and padding, the
    // whole padded badge reacts to taps.
    Text(
        text = text,
        modifier = modifier
            .then(
                when {
                    onClick != null ->
                        Modifier.clickable(onClick = onClick)
                    action != null ->
                        Modifier.clickable { onSearch?.invoke(action) }
                    else -> Modifier
                },
            )
            .background(color, BadgeShape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = textColor,
        fontSize = 12.sp,
    )
}

@Composable
fun EmptyDayCard(text: String, modifier: Modifier = Modifier, scheme: ColorScheme = MaterialTheme.colorScheme) {
    // fillMaxWidth is added after the caller's modifier, so the card spans the full width whatever
    // modifier is passed.
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = scheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Text(text = text, color = scheme.onSurfaceVariant)
    }
}

@Composable
fun LessonCard(
    lesson: Lesson,
    onSearch: ((LessonBadgeSearchAction) -> Unit)?,
    scheme: ColorScheme = MaterialTheme.colorScheme,
    isHighlighted: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The list is rebuilt only when the lesson or scheme changes. Its order is name, type, room,
    // teacher, groups, subgroup, status, and that order matters because BadgeRows splits it by
    // position.
    val badges = remember(lesson, scheme) {
        buildList {
            if (lesson.displayName.isNotEmpty()) {
                add(badge(lesson.displayName, scheme.primary, null))
            }
            if (!lesson.type.isNullOrEmpty()) {
                add(badge(lesson.type.orEmpty(), scheme.primaryContainer, null))
            }
            // Only a non-empty result from KeyMaterial.resolvedRoom becomes a badge, searchable in
            // AUDITORY mode.
            val room = KeyMaterial.resolvedRoom(lesson)
            if (room.isNotEmpty()) {
                add(
                    badge(
                        room,
                        scheme.secondary,
                        LessonBadgeSearchAction.Single(room, ScheduleSearchMode.AUDITORY),
                    ),
                )
            }
            if (!lesson.teacher.isNullOrEmpty()) {
                add(
                    badge(
                        lesson.teacher.orEmpty(),
                        scheme.surfaceVariant,
                        LessonBadgeSearchAction.Single(lesson.teacher.orEmpty(), ScheduleSearchMode.TEACHER),
                    ),
                )
            }
            // Group names are trimmed, blanks are dropped and duplicates removed in first-seen
            // order, so [" A ", "A", ""] becomes ["A"].
            val groups = (lesson.groups ?: emptyList())
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
            // Two or more distinct groups each get their own STUDENT-search badge, and exactly one
            // gets a single badge; only an empty list falls back to lesson.group.
            if (groups.size > 1) {
                groups.forEach { group ->
                    add(
                        badge(
                            group,
                            scheme.tertiary,
                            LessonBadgeSearchAction.Single(group, ScheduleSearchMode.STUDENT),
                        ),
                    )
                }
            } else if (groups.size == 1) {
                add(
                    badge(
                        groups.first(),
                        scheme.tertiary,
                        LessonBadgeSearchAction.Single(groups.first(), ScheduleSearchMode.STUDENT),
                    ),
                )
            } else {
                // Fall back to the single group field, which may list several groups separated by ',' or ';'.
                val group = lesson.group?.trim() ?: ""
                if (group.isNotEmpty()) {
                    // Splitting on both ',' and ';' turns "G-1; G-2, G-2" into ["G-1", "G-2"].
                    // Several parts give one badge that shows the raw text and carries
                    // MultipleGroups, which ScheduleBadgeSearchHost turns into a picker instead of
                    // a search.
                    val parts = group.split(',', ';')
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .distinct()
                    if (parts.size > 1) {
                        add(badge(group, scheme.tertiary, LessonBadgeSearchAction.MultipleGroups(parts)))
                    } else if (parts.size == 1) {
                        add(
                            badge(
                                parts.first(),
                                scheme.tertiary,
                                LessonBadgeSearchAction.Single(parts.first(), ScheduleSearchMode.STUDENT),
                            ),
                        )
                    }
                }
            }
            // Subgroup and status badges carry no action, and BadgeFlowRow passes no onClick, so
            // they never respond to taps.
            if (!lesson.subgroup.isNullOrEmpty()) {
                add(badge("П/г: " + lesson.subgroup.orEmpty(), scheme.tertiaryContainer, null))
            }
            if (!lesson.status.isNullOrEmpty()) {
                add(badge(lesson.status.orEmpty(), scheme.error, null))
            }
        }
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (isHighlighted) {
                    Modifier.border(2.dp, scheme.primary, RoundedCornerShape(12.dp))
                } else {
                    Modifier
                },
            ),
        colors = CardDefaults.cardColors(containerColor = scheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A missing time shows as empty text; the rows built by buildScheduleRows only ever
            // contain lessons that have a time.
            Text(text = lesson.time.orEmpty(), color = scheme.onSurface)
            BadgeRows(badges = badges, onSearch = onSearch)
        }
    }
}

@Composable
fun OfflineScheduleBanner() {
    // Banner colours come from the current theme, with the label supplied by
    // scheduleContentLambda6.
    val scheme = MaterialTheme.colorScheme
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        shape = RoundedCornerShape(8.dp),
        color = scheme.errorContainer,
    ) {
        scheduleContentLambda6()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScheduleBadgeSearchHost(
    onSearch: ((String, ScheduleSearchMode) -> Unit)?,
    content: @Composable (onSearchLocal: (LessonBadgeSearchAction) -> Unit) -> Unit,
) {
    // Groups of the last tapped MultipleGroups badge; null means the picker sheet is closed.
    var pickerGroups by remember { mutableStateOf<List<String>?>(null) }
    // Remembered per onSearch so the handler passed down stays the same object across
    // recompositions. It writes pickerGroups through its state delegate, so a tap recomposes this
    // host. With a null onSearch every tap is ignored and the picker never opens.
    val onSearchLocal: (LessonBadgeSearchAction) -> Unit = remember(onSearch) {
        if (onSearch == null) {
            { }
        } else {
            { action ->
                when (action) {
                    is LessonBadgeSearchAction.Single -> onSearch(action.query, action.mode)
                    is LessonBadgeSearchAction.MultipleGroups ->
                        pickerGroups = action.groups
                }
            }
        }
    }
    content(onSearchLocal)
    val options = pickerGroups
    if (options != null && onSearch != null) {
        OptionPickerBottomSheet(
            onDismissRequest = { pickerGroups = null },
        ) {
            options.forEach { group ->
                Text(
                    text = group,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The sheet is closed first by clearing pickerGroups, then the chosen
                            // group is searched in STUDENT mode; dismissing only clears it.
                            pickerGroups = null
                            onSearch(group, ScheduleSearchMode.STUDENT)
                        }
                        .padding(16.dp),
                )
            }
        }
    }
}

/**
 * A fixed 160 dp area with centred text, the same height as the loading box in
 * scheduleContentLambda2.
 */
@Composable
fun SchedulePlaceholderText(text: String) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = scheme.onSurfaceVariant,
        )
    }
}

@Composable
fun ScheduleContent(
    uiState: ScheduleUiState,
    modifier: Modifier = Modifier,
    headerContent: (@Composable () -> Unit)?,
    onSearch: ((String, ScheduleSearchMode) -> Unit)?,
    shareState: ShareSelectionState?,
) {
    // Adapts the caller's (query, mode) search into the badge-action callback that ScheduleList
    // expects.
    ScheduleBadgeSearchHost(onSearch = onSearch) { onSearchLocal ->
        ScheduleList(
            state = uiState,
            modifier = modifier,
            headerContent = headerContent,
            onSearch = onSearchLocal,
            shareState = shareState,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleContentWithRefresh(
    uiState: ScheduleUiState,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier,
    headerContent: (@Composable () -> Unit)? = null,
    onSearch: ((String, ScheduleSearchMode) -> Unit)?,
    shareState: ShareSelectionState?,
) {
    // While sharing, the list gets no pull-to-refresh, and onSearch is null, so badge taps do
    // nothing.
    if (shareState != null) {
        ScheduleContent(
            uiState = uiState,
            modifier = modifier,
            headerContent = headerContent,
            onSearch = null,
            shareState = shareState,
        )
    } else {
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize(),
        ) {
            // Inside the refresh box, the caller's modifier goes to the box and the list keeps the
            // default Modifier.
            ScheduleContent(
                uiState = uiState,
                headerContent = headerContent,
                onSearch = onSearch,
                shareState = null,
            )
        }
    }
}

@Composable
internal fun ScheduleList(
    state: ScheduleUiState,
    modifier: Modifier,
    headerContent: (@Composable () -> Unit)?,
    onSearch: (LessonBadgeSearchAction) -> Unit,
    shareState: ShareSelectionState?,
) {
    // Only Success carries a schedule; every other state gives an empty map and no keys, so no
    // rows are built.
    val scheduleData = when (state) {
        is ScheduleUiState.Success -> state.schedule
        else -> null
    }
    val scheduleMap = scheduleData ?: emptyMap()
    // Day keys are sorted in natural String order, and that order becomes the order of days on
    // screen.
    val sortedKeys = remember(scheduleData) {
        scheduleData?.keys?.sorted() ?: emptyList()
    }
    val scheduleRows = remember(sortedKeys, scheduleMap) {
        buildScheduleRows(sortedKeys, scheduleMap)
    }
    val shareRevision = shareState?.revision
    val listState = rememberLazyListState()
    // The token is the schedule itself for Success and the state's class otherwise. A new schedule
    // therefore gives a new token, while consecutive non-Success states of the same class give an
    // equal one. The same token goes to ProvideListAppearSession and ScheduleListContent.
    val listResetSignature = remember(state) {
        if (state is ScheduleUiState.Success) {
            state.schedule
        } else {
            state::class
        }
    }
    ProvideListAppearSession(listState = listState, appearToken = listResetSignature) {
        ScheduleListContent(
            modifier = modifier,
            listState = listState,
            headerContent = headerContent,
            uiState = state,
            dates = sortedKeys,
            rows = scheduleRows,
            schedule = scheduleMap,
            appearToken = listResetSignature,
            onBadgeClick = onSearch,
            shareSelectionState = shareState,
            selectionRevision = shareRevision,
        )
    }
}

// Flattens the days into list rows: a header per day, then its lessons or an empty-day message,
// with a divider between consecutive days.
private fun buildScheduleRows(days: List<String>, scheduleMap: Map<String, DaySchedule>): List<ScheduleRow> {
    // Initial capacity of 8 rows per day only reduces early resizing; the list still grows past
    // it.
    val rows = ArrayList<ScheduleRow>(days.size * 8)
    days.forEachIndexed { dayIndex, day ->
        val daySchedule = scheduleMap[day] ?: return@forEachIndexed
        val date = daySchedule.date.orEmpty()
        val dayOfWeek = daySchedule.dayOfWeek.orEmpty()
        // Row keys are the day key plus a suffix, so header, empty-day and divider keys stay
        // unique as long as day keys are.
        rows.add(ScheduleRow.Header("$day:header", day, "$date ($dayOfWeek)"))
        // Lessons without a time or with an empty displayName are dropped; a day whose lessons are
        // all dropped counts as empty.
        val lessons = (daySchedule.lessons ?: emptyList()).filter { lesson ->
            !lesson.time.isNullOrEmpty() && lesson.displayName.isNotEmpty()
        }
        if (lessons.isEmpty()) {
            // Seeded by the day so the same phrase is shown for a given day.
            val random = Random((date + dayOfWeek).hashCode())
            val phrases = EmptyDayMessages.phrases
            val phrase = phrases[random.nextInt(phrases.size)]
            rows.add(ScheduleRow.EmptyDay("$day:empty", day, "Нет пар. $phrase"))
        } else {
            lessons.forEachIndexed { index, lesson ->
                val key = "$day:$index:${lesson.time.orEmpty()}:${lesson.displayName}"
                rows.add(ScheduleRow.LessonRow(key, day, lesson))
            }
        }
        // Dividers are counted by position in days, so 3 days give 2 dividers and the last day
        // gets none.
        if (dayIndex < days.lastIndex) {
            rows.add(ScheduleRow.Divider("$day:divider", "day_divider"))
        }
    }
    return rows
}

// Picks black or white text depending on the badge background's luminance.
private fun badge(text: String, color: Color, action: LessonBadgeSearchAction?): LessonBadgeData {
    // Weighted luminance of the raw channel values; above 0.5 gets black text. White gives 1.0,
    // which means black text. A green of (0, 0.6, 0) gives about 0.43, which means white text.
    val luminance = color.red * 0.2126f + color.green * 0.7152f + color.blue * 0.0722f
    val textColor = if (luminance > 0.5f) Color.Black else Color.White
    return LessonBadgeData(text, color, textColor, action)
}

/**
 * Lazy-list item bodies kept as top-level values: the prompt text, a 160 dp loading box, the
 * offline banner and the not-found text.
 */
internal val scheduleContentLambda1: @Composable LazyItemScope.() -> Unit = {
    SchedulePlaceholderText(text = "Выберите объект для поиска")
}

internal val scheduleContentLambda2: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(160.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

internal val scheduleContentLambda3: @Composable LazyItemScope.() -> Unit = {
    OfflineScheduleBanner()
}

internal val scheduleContentLambda4: @Composable LazyItemScope.() -> Unit = {
    SchedulePlaceholderText(text = "Расписание не найдено")
}

internal val scheduleContentLambda5: @Composable () -> Unit = {
    ScheduleDivider(modifier = Modifier.padding(vertical = 12.dp))
}

/**
 * The offline label uses onErrorContainer to contrast with the banner's errorContainer surface.
 */
internal val scheduleContentLambda6: @Composable () -> Unit = {
    Text(
        text = "Офлайн: данные из кэша",
        modifier = Modifier.padding(8.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.labelSmall
    )
}
