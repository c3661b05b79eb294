/*
 * Implements one Function1 whose body is picked by classId: inserts through DAO insert adapters,
 * two workspec UPDATEs, a workspec query joined with tags and progress, coroutine and mutex
 * cleanup callbacks, Compose placement and list-building callbacks, and UI handlers for settings,
 * search navigation and the glyph game. Each instance carries a target and an argument captured
 * when it is built, while p1 is the value supplied at call time. Each branch casts all three to
 * the types it expects, so a classId paired with the wrong captures fails with ClassCastException.
 * Branches that produce a value return it directly, and the rest fall through to a shared return
 * of Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package xxx.ximerix.plapser2

import android.content.Context
import android.net.Uri
import android.widget.VideoView
import androidx.collection.ArrayMap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavHostController
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao_Impl
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao_Impl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao_Impl
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.NetworkRequestCompat
import java.io.File
import kotlinx.coroutines.ResumeUndispatchedRunnable
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.MutexImpl
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.PaletteColorRole
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame
import xxx.ximerix.plapser2.ui.components.EasterEggDialogOnDispose
import xxx.ximerix.plapser2.ui.components.GlyphCompositorScreenLambda8
import xxx.ximerix.plapser2.ui.screens.NavigateOptions
import xxx.ximerix.plapser2.ui.screens.settings.NotificationSettingsScreenContent
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.util.AppLogger

// Several one-argument lambdas share this class; classId selects which body runs.
class WorkTagDaoLambda(
  val target: Any?,
  val classId: Int,
  val argument: Any?,
) : Function1<Any?, Any?> {
  /**
   * p1 is the only input known at call time; target and argument were fixed when this instance was
   * created.
   */
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      // Branches 0, 2, 3, 4, 5 and 8 share one shape: the DAO held in target inserts the captured
      // entity through its insert adapter on the connection passed as p1, and nothing is returned
      // but Unit.
      0 -> {
        (target as WorkTagDao_Impl).__insertAdapterOfWorkTag.insert(p1 as SQLiteConnection,
            argument as WorkTag)
      }
      1 -> {
        // For each new constraints state, the coroutine in target is cancelled with no cause, then
        // the state is offered to the producer without suspending; the result of trySend is
        // ignored, so a closed or full channel drops the state silently.
        val state = p1 as ConstraintsState
        (target as StandaloneCoroutine).cancel(null)
        (argument as ProducerScope<ConstraintsState>).trySend(state)
      }
      2 -> {
        (target as DependencyDao_Impl).__insertAdapterOfDependency.insert(p1 as SQLiteConnection,
            argument as Dependency)
      }
      3 -> {
        (target as PreferenceDao_Impl).__insertAdapterOfPreference.insert(p1 as SQLiteConnection,
            argument as Preference)
      }
      4 -> {
        (target as SystemIdInfoDao_Impl).__insertAdapterOfSystemIdInfo.insert(p1 as SQLiteConnection,
            argument as SystemIdInfo)
      }
      5 -> {
        (target as WorkNameDao_Impl).__insertAdapterOfWorkName.insert(p1 as SQLiteConnection,
            argument as WorkName)
      }
      6 -> {
        val name = target as String
        val impl = argument as WorkSpecDao_Impl
        val connection = p1 as SQLiteConnection
        // The column indexes read below follow this SELECT list in order, so index 14 is
        // initial_delay and index 22 is stop_reason; any change to the list must shift those
        // reads.
        val statement: SQLiteStatement = connection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
        try {
          statement.bindText(1, name)
          // The first pass only records each returned id as a key with an empty list, and both
          // maps are keyed by the same id in column 0.
          val tagsById = ArrayMap<String, MutableList<String>>(0)
          val progressById = ArrayMap<String, MutableList<Data>>(0)
          while (statement.step()) {
            val tagKey = statement.getText(0)
            if (!tagsById.containsKey(tagKey)) {
              tagsById.put(tagKey, ArrayList())
            }
            val progressKey = statement.getText(0)
            if (!progressById.containsKey(progressKey)) {
              progressById.put(progressKey, ArrayList())
            }
          }
          // Rewinds the bound statement so the second loop steps through the same rows again; the
          // bound name stays in place.
          statement.reset()
          // These helpers fill the empty lists in place, one list per id key collected above.
          impl.__fetchRelationshipWorkTagAsjavaLangString(connection, tagsById)
          impl.__fetchRelationshipWorkProgressAsandroidxWorkData(connection, progressById)
          val result = ArrayList<WorkSpec.WorkInfoPojo>()
          while (statement.step()) {
            val id = statement.getText(0)
            val state: WorkInfo.State = WorkTypeConverters.intToState(statement.getLong(1).toInt())
            val output: Data = Data.fromByteArray(statement.getBlob(2))
            val runAttemptCount = statement.getLong(3).toInt()
            val generation = statement.getLong(4).toInt()
            val initialDelay = statement.getLong(14)
            val intervalDuration = statement.getLong(15)
            val flexDuration = statement.getLong(16)
            val backoffPolicy: BackoffPolicy = WorkTypeConverters.intToBackoffPolicy(statement.getLong(17).toInt())
            val backoffDelayDuration = statement.getLong(18)
            val lastEnqueueTime = statement.getLong(19)
            val periodCount = statement.getLong(20).toInt()
            val nextScheduleTimeOverride = statement.getLong(21)
            val stopReason = statement.getLong(22).toInt()
            val requiredNetworkType: NetworkType = WorkTypeConverters.intToNetworkType(statement.getLong(5).toInt())
            val requiredNetworkRequest: NetworkRequestCompat = WorkTypeConverters.toNetworkRequest(statement.getBlob(6))
            // Any nonzero stored integer reads as true, so 0 gives false and both 1 and 2 give
            // true.
            val requiresCharging = statement.getLong(7).toInt() != 0
            val requiresDeviceIdle = statement.getLong(8).toInt() != 0
            val requiresBatteryNotLow = statement.getLong(9).toInt() != 0
            val requiresStorageNotLow = statement.getLong(10).toInt() != 0
            val triggerContentUpdateDelay = statement.getLong(11)
            val triggerMaxContentDelay = statement.getLong(12)
            val contentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(statement.getBlob(13))
            val constraints = Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging,
                requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay,
                triggerMaxContentDelay, contentUriTriggers)
            // Every id from the first pass already has a key, so a spec with no tags or progress
            // gets an empty list here rather than a missing entry.
            val tags: List<String> = tagsById.getValue(statement.getText(0))
            val progress: List<Data> = progressById.getValue(statement.getText(0))
            result.add(WorkSpec.WorkInfoPojo(id, state, output, initialDelay, intervalDuration, flexDuration,
                constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount,
                generation, nextScheduleTimeOverride, stopReason, tags, progress))
          }
          return result
        } finally {
          statement.close()
        }
      }
      7 -> {
        val state = target as WorkInfo.State
        val id = argument as String
        val connection = p1 as SQLiteConnection
        val statement: SQLiteStatement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
        try {
          statement.bindLong(1, WorkTypeConverters.stateToInt(state).toLong())
          statement.bindText(2, id)
          statement.step()
          // Returns the count of rows changed on this connection, so the result is 0 when no
          // workspec row has the given id.
          return getTotalChangedRows(connection)
        } finally {
          statement.close()
        }
      }
      8 -> {
        (target as WorkSpecDao_Impl).__insertAdapterOfWorkSpec.insert(p1 as SQLiteConnection,
            argument as WorkSpec)
      }
      9 -> {
        val output = target as Data
        val id = argument as String
        val connection = p1 as SQLiteConnection
        val statement: SQLiteStatement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
        try {
          // Output is stored as the serialized byte form of Data; unlike branch 7, this branch
          // returns Unit rather than a row count.
          statement.bindBlob(1, Data.toByteArrayInternalV1(output))
          statement.bindText(2, id)
          statement.step()
        } finally {
          statement.close()
        }
      }
      // Drops the runnable from the handler's queue so a resume that was posted but has not yet
      // run never executes.
      10 -> {
        (target as HandlerContext).handler.removeCallbacks(argument as ResumeUndispatchedRunnable)
      }
      11 -> {
        // The owner is taken from the waiting continuation, so the mutex is released under the
        // same owner that acquired it.
        val owner = (argument as MutexImpl.CancellableContinuationWithOwner).owner
        (target as MutexImpl).unlock(owner)
      }
      12 -> {
        // Returns a new dispose callback built from both states and the selector 1 instead of
        // doing any work itself.
        return EasterEggDialogOnDispose(target as MutableState<VideoView?>, argument as MutableState<File?>, 1)
      }
      13 -> {
        // The view is stored into the state before it is configured, so the state already holds it
        // when this factory returns.
        val video: VideoView = VideoView(p1 as Context)
        (argument as MutableState<VideoView?>).value = video
        // Turning off click and focus keeps the video view from taking touches or focus from the
        // screen around it.
        video.setClickable(false)
        video.setFocusable(false)
        video.setFocusableInTouchMode(false)
        video.setOnPreparedListener(GlyphCompositorScreenLambda8(video, 0))
        video.setVideoURI(Uri.fromFile(target as File))
        return video
      }
      14 -> {
        AppLogger.d("GlyphCompositorScreen", "tap -> flap")
        val engine = target as GlyphCompositorEngine
        AppLogger.d("GlyphCompositor",
            "flap() running=${engine.isRunning} gameOver=${engine.isGameOver} awaitingStart=${engine.awaitingStart} birdY=${engine.birdY} velocity=${engine.birdVelocity}")
        val isGameOver = engine.isGameOver
        // The impulse is read once before any branch, and every path that accepts the flap applies
        // this same value.
        val flapImpulse = engine.flapImpulse
        if (isGameOver) {
          // Reset the round, then start it right away with this flap.
          AppLogger.i("GlyphCompositor", "flap restart after game over")
          // The bird restarts at 45% of the viewport height, so a viewport 1000 px tall puts it at
          // y = 450.
          engine.birdY = engine.viewport.height * 0.45f
          engine.birdVelocity = 0.0f
          engine.obstacles.clear()
          engine.spawnCooldownMs = 2200.0f
          engine.score = 0
          engine.tickCount = 0L
          engine.lastDebugLogMs = 0L
          engine.isRunning = true
          engine.isGameOver = false
          // awaitingStart is set only so the restart snapshot logs the waiting state; it is
          // cleared right after, because this tap itself starts the round.
          engine.awaitingStart = true
          AppLogger.i("GlyphCompositor", "restart ${engine.debugSnapshot()}")
          engine.awaitingStart = false
          engine.birdVelocity = flapImpulse
        } else if (!engine.isRunning) {
          // When the engine is stopped and not in game over, the tap changes nothing, though a
          // frame is still captured below.
          AppLogger.w("GlyphCompositor", "flap ignored: engine not running", null)
        } else if (engine.awaitingStart) {
          engine.awaitingStart = false
          engine.birdVelocity = flapImpulse
          AppLogger.i("GlyphCompositor", "game started velocity=$flapImpulse")
        } else {
          engine.birdVelocity = flapImpulse
        }
        // A frame is captured after every branch, including the ignored one, so the state always
        // shows the engine as it is after this tap.
        val frame: GlyphRenderFrame = engine.captureFrame()
        (argument as MutableState<GlyphRenderFrame>).value = frame
      }
      15 -> {
        // Each placeable in target is placed at the offset with the same index, so the offsets
        // list must be at least as long as the placeable list.
        val scope = p1 as Placeable.PlacementScope
        val offsets = argument as ArrayList<*>
        (target as ArrayList<*>).forEachIndexed { index, element ->
          with(scope) {
            (element as Placeable).place(offsets[index] as IntOffset)
          }
        }
      }
      16 -> {
        val suggestion = p1 as String
        // The supplier in argument is called on each invocation, so the handler gets the value
        // current at tap time rather than at creation.
        val value = (argument as () -> Any?).invoke()
        (target as (String, Any?) -> Any?).invoke(suggestion, value)
      }
      17 -> {
        (target as PlapserApplication).searchLaunchHolder.setPending(p1 as String,
            ScheduleSearchMode.AUDITORY
        )
        val controller = argument as NavHostController
        // NavigateOptions receives the controller and the selector 8; the destination route is
        // always search.
        controller.navigate("search", NavigateOptions(controller, 8))
      }
      18 -> {
        (target as SettingsViewModel).updatePaletteColor(argument as PaletteColorRole, p1 as Int?)
      }
      19 -> {
        val notificationsEnabled: Boolean
        // Turning the switch on always sets true, while turning it off stores whatever the system
        // reports, so with app notifications allowed a request for false still leaves true.
        if (p1 as Boolean) {
          notificationsEnabled = true
        } else {
          notificationsEnabled = NotificationManagerCompat.from(target as Context).areNotificationsEnabled()
        }

        (argument as MutableState<Boolean>).value = notificationsEnabled
      }
      else -> {
        // Any classId outside 0 to 19, negative ones included, lands here and adds one list item
        // for the notification settings content.
        val listContent = p1 as LazyListScope
        val itemContent = NotificationSettingsScreenContent(2, target as NotificationPreferences,
            argument as (NotificationPreferences) -> Unit)
        // The content is built once per call and then invoked inside the item with all three
        // arguments null.
        listContent.item { itemContent(null, null, null) }
      }
    }

    // Branches without their own return, including every insert and the update in branch 9, end
    // here with Unit.
    return Unit
  }
}
