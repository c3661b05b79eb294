/*
 * Lays out the two home-screen widgets in Glance. Each widget fills its space with the theme's
 * widget background and 12 dp padding, then passes the same state to
 * NextLessonWidgetContentColumn: the next-lesson widget passes 0 and the week widget passes 1. The
 * week list gives RoomDatabaseLambda a copy of the day summaries. WeekDayItem and the four text
 * styles give rows and headings a shared look; all of them use the onSurface colour except the
 * dimmer caption.
 */
package xxx.ximerix.plapser2.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.lazy.LazyListScope
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import xxx.ximerix.plapser2.RoomDatabaseLambda

@Composable
fun NextLessonWidgetContent(state: WidgetScheduleState) {
    Column(modifier = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        // NextLessonWidgetContentColumn returns a composable lambda, and the trailing () invokes
        // it here, inside the Column's scope.
        NextLessonWidgetContentColumn(state, 0)()
    }
}

@Composable
fun WeekScheduleWidgetContent(state: WidgetScheduleState) {
    Column(modifier = GlanceModifier.fillMaxSize().background(GlanceTheme.colors.widgetBackground).padding(12.dp)) {
        // This is the same column call as in the next-lesson widget; only the second argument
        // differs.
        NextLessonWidgetContentColumn(state, 1)()
    }
}

/** The week list: one [WeekDayItem] per day. */
internal fun lessonListContent(days: List<WidgetDaySummary>): LazyListScope.() -> Unit = {
    RoomDatabaseLambda(17, ArrayList(days))(this)
}

/** A day of the week widget: its title, its lesson lines, "+N ещё" for the hidden ones, a gap. */
@Composable
internal fun WeekDayItem(summary: WidgetDaySummary) {
    Text(summary.title, style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Medium))
    for (line in summary.lessonLines) {
        Text(line, style = bodyStyle())
    }
    // A zero count shows no caption at all; for example, a hiddenCount of 3 adds the line "+3
    // ещё".
    if (summary.hiddenCount > 0) {
        Text("+${summary.hiddenCount} ещё", style = captionStyle())
    }
    // The 4 dp gap keeps this day's lines apart from the next day's title.
    Spacer(GlanceModifier.height(4.dp))
}

@Composable
internal fun titleStyle() = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold)

/**
 * This style matches titleStyle in size and colour and differs only in weight: medium instead of
 * bold.
 */
@Composable
internal fun headerStyle() = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Medium)

@Composable
internal fun bodyStyle() = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 13.sp)

/**
 * This style is smaller than bodyStyle and uses onSurfaceVariant, so counts and notes read as
 * secondary.
 */
@Composable
internal fun captionStyle() = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp)
