/*
 * Hosts the configuration screen for a new widget. onCreate reads the widget id from the launching
 * intent and sets a cancelled result carrying that id. If no valid id arrived, it finishes at
 * once; otherwise it shows the Compose content built from the application and the id.
 */
package xxx.ximerix.plapser2.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.OnCreateLambda
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.util.AppLogger

class WidgetConfigureActivity : ComponentActivity() {
    /**
     * Public so WidgetPreloadLauncher can read it; holds INVALID_APPWIDGET_ID until onCreate reads
     * the intent.
     */
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appWidgetId = intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Set before anything else, so leaving the screen without a later setResult reports the
        // setup for this id as cancelled.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            AppLogger.w("WidgetConfigureActivity", "Missing appWidgetId", null)
            finish()
            return
        }

        val application = application as PlapserApplication
        enableEdgeToEdge()
        setContent {
            WidgetConfigureContent(application, appWidgetId, this)
        }
    }
}

/**
 * The configure screen of [activity]'s widget inside the app's theme; its "Готово" stores the
 * profile and closes with RESULT_OK (OnCreateLambda's branches 7 and 6).
 */
@Composable
private fun WidgetConfigureContent(app: PlapserApplication, appWidgetId: Int, activity: WidgetConfigureActivity) =
    OnCreateLambda(app, 7, activity)()
