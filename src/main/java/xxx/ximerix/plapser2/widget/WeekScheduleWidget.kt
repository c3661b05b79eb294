/*
 * Glance widget for the week schedule. It maps the Glance id to the platform widget id, loads that
 * widget's state once, then renders it with kind 1.
 */
package xxx.ximerix.plapser2.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.provideContent

class WeekScheduleWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // If the id lookup throws, 0 is used as the widget id.
        val appWidgetId = runCatching { GlanceAppWidgetManager(context).getAppWidgetId(id) }.getOrDefault(0)
        val state = WidgetUpdater.load(context, appWidgetId, false)
        provideContent {
            nextLessonWidgetContentLambda(
                state,
                kind = 1,
            ).invoke()
        }
    }
}
