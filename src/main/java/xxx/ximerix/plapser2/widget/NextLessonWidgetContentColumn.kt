/*
 * Builds the text column for the schedule widgets from a WidgetScheduleState. A kind of 0 picks
 * the next-lesson layout, and any other value picks the week layout. When the state is not Ready,
 * both layouts show a header with a setup prompt or the error message. For Ready, the next-lesson
 * layout asks NextLessonResolver for the upcoming lesson, and the week layout passes day summaries
 * to a lazy list. Both end with an offline marker when the state is offline.
 */
package xxx.ximerix.plapser2.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.text.Text

/**
 * Column content of the next-lesson widget for [kind] 0 and of the week-schedule widget otherwise.
 */
internal class NextLessonWidgetContentColumn(
    private val state: WidgetScheduleState,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                when (state) {
                    WidgetScheduleState.NotConfigured -> {
                        Text(text = "Plapser", style = titleStyle())
                        Text(text = "Настройте виджет", style = bodyStyle())
                    }
                    is WidgetScheduleState.Error -> {
                        Text(text = "Plapser", style = titleStyle())
                        Text(text = state.message, style = bodyStyle())
                    }
                    is WidgetScheduleState.Ready -> {
                        // A null result means no upcoming lesson was found at this moment, so the
                        // single "Пар нет" title replaces all lesson details.
                        val info = NextLessonResolver.findNextLesson(state.schedule, System.currentTimeMillis())
                        Text(text = state.profileName, style = captionStyle())
                        if (info == null) {
                            Text(
                                text = "Пар нет",
                                style = titleStyle(),
                            )
                        } else {
                            // The status label is computed against the current time read again
                            // here, after the lookup above.
                            Text(
                                text = info.statusLabel(System.currentTimeMillis()),
                                style = captionStyle(),
                            )
                            val lesson = info.lesson
                            // A lesson with an empty display name falls back to the generic
                            // "Занятие" title.
                            Text(
                                text = lesson.displayName.ifEmpty { "Занятие" },
                                style = titleStyle(),
                            )
                            // Time and place share one line; for example, time "08:30" and room
                            // "101" give "08:30 · 101", and a null time with no place gives an
                            // empty line.
                            val lineParts = buildString {
                                append(lesson.time.orEmpty())
                                // An empty auditory falls back to the room as well
                                val place = lesson.auditory?.ifEmpty { lesson.room } ?: lesson.room
                                // A null or blank place adds no separator, so the line then holds
                                // only the time.
                                if (!place.isNullOrBlank()) append(" · ").append(place)
                            }
                            Text(text = lineParts, style = bodyStyle())
                            // A null or blank teacher adds no row at all.
                            lesson.teacher?.takeIf { it.isNotBlank() }?.let {
                                Text(text = it, style = bodyStyle())
                            }
                        }
                        if (state.isOffline) {
                            Text(text = "Офлайн", style = captionStyle())
                        }
                    }
                }
            }
            else -> {
                when (state) {
                    WidgetScheduleState.NotConfigured -> {
                        Text(text = "Расписание на неделю", style = headerStyle())
                        Text(text = "Настройте виджет", style = bodyStyle())
                    }
                    is WidgetScheduleState.Error -> {
                        Text(text = "Расписание на неделю", style = headerStyle())
                        Text(text = state.message, style = bodyStyle())
                    }
                    is WidgetScheduleState.Ready -> {
                        Text(text = state.profileName, style = captionStyle())
                        Text(text = "Неделя", style = headerStyle())
                        // The summaries come only from the loaded schedule, with no clock value
                        // passed in.
                        val days = NextLessonResolver.buildWeekSummaries(state.schedule)
                        // An empty summary list gets one message instead of an empty lazy list.
                        if (days.isEmpty()) {
                            Text(text = "Нет занятий на неделе", style = bodyStyle())
                        } else {
                            LazyColumn(
                                modifier = GlanceModifier.fillMaxWidth(),
                                content = lessonListContent(days),
                            )
                        }
                        if (state.isOffline) {
                            // The spacer sets the offline marker apart from the list above it.
                            Spacer(modifier = GlanceModifier.height(4.dp))
                            Text(text = "Офлайн", style = captionStyle())
                        }
                    }
                }
            }
        }
    }
}
