/*
 * Persists each widget's profile in one private shared-preferences file, under keys of the form
 * widget.<id>.<field>. save writes mode, query and subgroup. get reads them back and returns null
 * for incomplete or unsupported entries. remove deletes all three keys for a batch of ids.
 */
package xxx.ximerix.plapser2.widget

import android.content.Context
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.util.AppLogger

internal object WidgetConfigStore {
    fun get(context: Context, appWidgetId: Int): WidgetProfileConfig? {
        val preferences = context.applicationContext.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE,
        )
        val mode = preferences.getString(key(appWidgetId, "mode"), null)
        val query = preferences.getString(key(appWidgetId, "query"), null)
        val subgroup = preferences.getString(key(appWidgetId, "subgroup"), null)
        // A missing mode becomes an empty string, which valueOf rejects, so both missing and
        // unknown names return null.
        val parsedMode = runCatching { ScheduleSearchMode.valueOf(mode.orEmpty()) }.getOrNull() ?: return null
        if (parsedMode != ScheduleSearchMode.STUDENT && parsedMode != ScheduleSearchMode.TEACHER) return null
        // The query is trimmed on read, so a saved query of only whitespace counts as
        // unconfigured.
        val normalizedQuery = query?.trim().orEmpty()
        if (normalizedQuery.isEmpty()) return null
        return WidgetProfileConfig(
            mode = parsedMode,
            query = normalizedQuery,
            subgroup = subgroup.takeIf { parsedMode == ScheduleSearchMode.STUDENT }.orEmpty(),
        )
    }

    fun save(context: Context, appWidgetId: Int, config: WidgetProfileConfig) {
        // The query and subgroup are stored as given, with no trimming at write time.
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(key(appWidgetId, "mode"), config.mode.name)
            .putString(key(appWidgetId, "query"), config.query)
            .putString(key(appWidgetId, "subgroup"), config.subgroup)
            .apply()
        AppLogger.d(TAG, "saved id=$appWidgetId")
    }

    fun remove(context: Context, appWidgetIds: IntArray) {
        val editor = context.applicationContext.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE,
        ).edit()
        // All ids share one editor, so every removal is applied together in one apply call.
        appWidgetIds.forEach { appWidgetId ->
            editor
                .remove(key(appWidgetId, "mode"))
                .remove(key(appWidgetId, "query"))
                .remove(key(appWidgetId, "subgroup"))
        }
        editor.apply()
        AppLogger.d(
            TAG,
            "removed ids=${appWidgetIds.joinToString(", ")}",
        )
    }

    /**
     * For example, id 42 and field "mode" give "widget.42.mode".
     */
    fun key(appWidgetId: Int, field: String): String = "widget.$appWidgetId.$field"

    private const val PREFS_NAME = "widget_profile_configs"
    private const val TAG = "WidgetConfigStore"
    /**
     * Matches only mode keys and captures the id digits; for example, "widget.42.mode" yields
     * "42", while "widget.42.query" does not match.
     */
    val WIDGET_ID_REGEX = Regex("^widget\\.(\\d+)\\.mode$")
}
