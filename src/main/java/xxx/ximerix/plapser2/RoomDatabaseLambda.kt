/*
 * Turns one Function1 class into many small callbacks: the integer selector picks a branch, and
 * each branch casts its argument and the captured target to the types it expects. The branches
 * cover Room database setup, DataStore shutdown, collection and map string rendering, regex group
 * lookup, cookie matching, view-model actions, building the cabinet attendance list, gradient and
 * hue-strip drawing, and the week widget's items. Selector and target are fixed at construction,
 * so a mismatched pair fails only when invoked, with a ClassCastException. Branch 13 builds a
 * second instance with selector 14 to draw its brush. The suppressions let the branches reach
 * internal Room and DataStore members and make unchecked generic casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package xxx.ximerix.plapser2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.glance.appwidget.lazy.LazyListScope as GlanceLazyListScope
import androidx.glance.appwidget.lazy.items
import androidx.room.DatabaseConfiguration
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.FileStorageConnection
import androidx.datastore.core.Final
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.text.MatchGroupCollection

import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin
import kotlin.text.MatchResult


import okhttp3.Cookie

import xxx.ximerix.plapser2.campus.CampusSvgThemer
import xxx.ximerix.plapser2.data.cabinet.model.AttendanceRecord
import xxx.ximerix.plapser2.data.local.dao.`PlapserDao_Impl$9`
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GradientType
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.ui.screens.cabinet.ComposableSingletonsCabinetScreenLambda7
import xxx.ximerix.plapser2.ui.screens.cabinet.ComposableSingletonsCabinetScreenLambda8
import xxx.ximerix.plapser2.ui.screens.cabinet.ComposableSingletonsCabinetScreenLambda9
import xxx.ximerix.plapser2.ui.screens.cabinet.absenceItems
import xxx.ximerix.plapser2.ui.screens.cabinet.attendanceItems
import xxx.ximerix.plapser2.ui.screens.cabinet.attendanceRecordItems
import xxx.ximerix.plapser2.ui.screens.cabinet.semesterItems
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState
import xxx.ximerix.plapser2.ui.viewmodel.OnboardingViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SearchViewModel
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.widget.WeekDayItem
import xxx.ximerix.plapser2.widget.WidgetDaySummary

/**
 * Calls from the other branches rely on the fixed pairing of a selector with a target type, for
 * example selector 14 with a ShaderBrush.
 */
class RoomDatabaseLambda(val classId: Int, val target: Any?) : Function1<Any?, Any?> {

    /**
     * Every matched branch returns directly, so the code after the when runs only for selectors it
     * does not match: 17 and above, or negative values.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val configuration: DatabaseConfiguration = p1 as DatabaseConfiguration
                // The target RoomDatabase builds its open helper from the configuration it is
                // given.
                return (target as RoomDatabase).createOpenHelper(configuration)
            }
            1 -> {
                val th: Throwable? = p1 as Throwable?
                val dataStoreImpl: DataStoreImpl<Any?> = target as DataStoreImpl<Any?>
                // A null throwable means normal completion and leaves the cache as it is. A
                // non-null one is stored as a Final state, so later reads fail with that error.
                if (th != null) {
                    dataStoreImpl.inMemoryCache.tryUpdate(Final(th))
                }
                // The check avoids creating a storage connection through the lazy delegate only to
                // close it right away.
                if (dataStoreImpl.storageConnectionDelegate.isInitialized()) {
                    (dataStoreImpl.storageConnectionDelegate.value as FileStorageConnection<*>).close()
                }
                return Unit
            }
            2 -> {
                // The argument is cast as a type check only, and its value is never used; the
                // DAO's call runs the work.
                p1 as SQLiteConnection
                return (target as `PlapserDao_Impl$9`).call()
            }
            3 -> {
                val database: SupportSQLiteDatabase = p1 as SupportSQLiteDatabase
                (target as RoomConnectionManager).supportDatabase = database
                return Unit
            }
            4 -> {
                // A collection that contains itself prints a placeholder instead of recursing into
                // its own toString. A null element becomes "null".
                return if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            }
            5 -> {
                val entry = p1 as Map.Entry<*, *>
                val thisCollection = target as AbstractMap<*, *>
                // Key and value are each checked against the map itself. For example, a map
                // holding a → that same map renders that entry as "a=(this Map)".
                return buildString {
                    val key = entry.key
                    append(if (key === thisCollection) "(this Map)" else key.toString())
                    append('=')
                    val value = entry.value
                    append(if (value === thisCollection) "(this Map)" else value.toString())
                }
            }
            6 -> {
                val i = p1 as Int
                // Returns null when group i took no part in the match.
                return (target as MatchGroupCollection).get(i)
            }
            7 -> {
                val matchResult: MatchResult = p1 as MatchResult
                return CampusSvgThemer.replacePlaceholderMatch(target as Map<*, *>, matchResult)
            }
            8 -> {
                val it: Cookie = p1 as Cookie
                val other = target as Cookie
                // Cookies count as equal here when their name and domain match. Path and all other
                // attributes are ignored.
                return it.name == other.name && it.domain == other.domain
            }
            9 -> {
                val it: String = p1 as String
                (target as SearchViewModel).searchWithQuery(it, ScheduleSearchMode.TEACHER)
                return Unit
            }
            10 -> {
                // The Boolean is not used, so either value completes onboarding.
                p1 as Boolean
                (target as OnboardingViewModel).completeOnboarding()
                return Unit
            }
            11 -> {
                val content: LazyListScope = p1 as LazyListScope
                val state: CabinetScreenState.Dashboard = target as CabinetScreenState.Dashboard
                val stats = state.attendanceStats
                // Without stats, both the summary and the absence section are skipped, but the
                // semester section below is always added.
                if (stats != null) {
                    content.attendanceItems(stats)
                    if (!stats.topAbsentSubjects.isEmpty()) {
                        content.item { ComposableSingletonsCabinetScreenLambda7() }
                        content.absenceItems(stats.topAbsentSubjects)
                    }
                }
                // Each list section is preceded by a single header item.
                content.item { ComposableSingletonsCabinetScreenLambda8() }
                content.semesterItems(state.semesterAttendance)
                val attendanceRecords = state.attendanceRecords
                if (!attendanceRecords.isEmpty()) {
                    content.item { ComposableSingletonsCabinetScreenLambda9() }
                    // Only the records of missed classes are listed
                    val absences = ArrayList<AttendanceRecord>()
                    for (record in attendanceRecords) {
                        if (!record.present) {
                            absences.add(record)
                        }
                    }
                    content.attendanceRecordItems(absences)
                }
                return Unit
            }
            12 -> {
                val it: Float = p1 as Float
                val model = target as SettingsViewModel
                // The float is truncated toward zero, so 250.9f becomes 250 ms.
                model.updateListAppearDurationMs(it.toInt())
                return Unit
            }
            13 -> {
                val scope: CacheDrawScope = p1 as CacheDrawScope
                val w: Float = scope.size.width
                val h: Float = scope.size.height
                val config: GradientBackgroundConfig = target as GradientBackgroundConfig
                var colorsInstance: List<Color> = config.colors.map { Color(it.toInt()) }
                // A gradient needs at least two colors
                if (colorsInstance.size < 2) {
                    // A single colour is repeated, which gives a flat fill. An empty list throws a
                    // NoSuchElementException from first().
                    colorsInstance = listOf(colorsInstance.first(), colorsInstance.first())
                }
                val brush: Brush = when (config.type) {
                    GradientType.LINEAR -> {
                        val angleRad = Math.toRadians(config.angleDegrees.toDouble())
                        val center = Offset(w / 2.0f, h / 2.0f)
                        // Start and end sit half a diagonal on either side of the centre along the
                        // angle, so the gradient spans the whole area at any angle. For example,
                        // with w=300, h=400 and 0°: halfDiag=250, start=(-100,200), end=(400,200).
                        // The y axis points down, so angles turn clockwise.
                        val halfDiag = hypot(w, h) / 2f
                        val dx = cos(angleRad).toFloat() * halfDiag
                        val dy = sin(angleRad).toFloat() * halfDiag
                        Brush.linearGradient(colorsInstance, start = Offset(center.x - dx, center.y - dy), end = Offset(center.x + dx, center.y + dy))
                    }
                    GradientType.RADIAL -> {
                        // The radius is three quarters of the longer side. For example, a 300×400
                        // area gives a radius of 300.
                        Brush.radialGradient(colorsInstance, Offset(w / 2.0f, h / 2.0f), max(w, h) * 0.75f)
                    }
                    GradientType.SWEEP -> {
                        val center = Offset(w / 2.0f, h / 2.0f)
                        Brush.sweepGradient(colorsInstance, center)
                    }
                }
                // The brush is built once per cache pass and reused for every draw until the cache
                // is invalidated, for example by a size change.
                val drawBrush = RoomDatabaseLambda(14, brush)
                return scope.onDrawBehind { drawBrush.invoke(this) }
            }
            14 -> {
                val scope: DrawScope = p1 as DrawScope
                // The cast holds because linearGradient, radialGradient and sweepGradient each
                // return a ShaderBrush.
                scope.drawRect(target as ShaderBrush)
                return Unit
            }
            15 -> {
                val scope: DrawScope = p1 as DrawScope
                // Both 0° and 360° give red, so the strip starts and ends on the same hue.
                val hues = listOf(
                    Color.hsv(0.0f, 1.0f, 1.0f),
                    Color.hsv(60.0f, 1.0f, 1.0f),
                    Color.hsv(120.0f, 1.0f, 1.0f),
                    Color.hsv(180.0f, 1.0f, 1.0f),
                    Color.hsv(240.0f, 1.0f, 1.0f),
                    Color.hsv(300.0f, 1.0f, 1.0f),
                    Color.hsv(360.0f, 1.0f, 1.0f)
                )
                scope.drawRect(Brush.horizontalGradient(hues))
                // A hue from 0 to 360 maps to a fraction of the width. For example, 180 gives 0.5,
                // which places the ring at mid-width and centred vertically.
                val pct: Float = (target as MutableFloatState).floatValue / 360f
                val x: Float = scope.size.width * pct
                val y: Float = scope.size.height / 2f
                val color: Color = Color.White
                val stroke: Stroke = Stroke(width = 2.5f)
                // The stroke style draws the marker as an outlined ring rather than a filled dot.
                scope.drawCircle(color = color, radius = 7.0f, center = Offset(x, y), style = stroke)
                return Unit
            }
            16 -> {
                val hue: Int = p1 as Int
                (target as MutableIntState).intValue = hue
                return Unit
            }
        }
        // This fallback builds the week widget list for every selector that no branch above
        // matches.
        val scope = p1 as GlanceLazyListScope
        val items = target as ArrayList<*>
        // The week widget's days, one item each without a stable id.
        scope.items(items.size) { index -> WeekDayItem(items[index] as WidgetDaySummary) }
        return Unit
    }
}
