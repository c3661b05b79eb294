/*
 * Renders the next-lesson widget with Glance. It maps the Glance id to the platform widget id and
 * loads that widget's state through WidgetUpdater once per provideGlance call. It then shows
 * NextLessonWidgetContent inside GlanceTheme.
 */
package xxx.ximerix.plapser2.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.provideContent

class NextLessonWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // If the lookup throws, 0 is used as the widget id.
        val appWidgetId = runCatching { GlanceAppWidgetManager(context).getAppWidgetId(id) }.getOrDefault(0)
        val state = WidgetUpdater.load(context, appWidgetId, false)
        provideContent {
            GlanceTheme {
                NextLessonWidgetContent(state)
            }
        }
    }
}
