/*
 * Connects the week-schedule Glance widget to the app-widget system. When widgets are removed, the
 * default Glance cleanup runs first, and then WidgetConfigStore drops the profile stored for each
 * removed widget id.
 */
package xxx.ximerix.plapser2.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class WeekScheduleWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = WeekScheduleWidget()

    // A removed widget's own profile goes with it.
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        WidgetConfigStore.remove(context, appWidgetIds)
    }
}
