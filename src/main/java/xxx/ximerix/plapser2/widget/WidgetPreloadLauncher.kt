/*
 * Starts the view model's preload with the configure activity's widget id, read when start runs.
 */
package xxx.ximerix.plapser2.widget

import xxx.ximerix.plapser2.ui.viewmodel.WidgetConfigureViewModel

class WidgetPreloadLauncher(
    private val viewModel: WidgetConfigureViewModel,
    private val activity: WidgetConfigureActivity
) {
    fun start() {
        val appWidgetId = activity.appWidgetId
        viewModel.preload(activity, appWidgetId)
    }
}
