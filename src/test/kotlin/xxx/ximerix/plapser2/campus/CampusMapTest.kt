package xxx.ximerix.plapser2.campus

import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ScheduleServer
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.campus.ui.CampusMapScreen
import xxx.ximerix.plapser2.data.api.BaseUrlInterceptor
import xxx.ximerix.plapser2.data.api.NetworkLoggingInterceptor
import xxx.ximerix.plapser2.data.api.ScheduleApi
import xxx.ximerix.plapser2.data.local.PlapserDatabase
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.util.AppUserAgentInterceptor

@RunWith(RobolectricTestRunner::class)
class CampusMapTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val server = ScheduleServer().start()

    @After
    fun tearDown() = server.stop()

    private fun scheduleRepository(): ScheduleRepository {
        val client = OkHttpClient.Builder().addInterceptor(AppUserAgentInterceptor())
            .addInterceptor(BaseUrlInterceptor()).addInterceptor(NetworkLoggingInterceptor()).build()
        val api = Retrofit.Builder().baseUrl(RetrofitClient.PLACEHOLDER_BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ScheduleApi::class.java)
        RetrofitClient.updateBaseUrl(server.baseUrl)
        // The repository uses the app's own Room database, opened with the test activity as its
        // context.
        return ScheduleRepository(api, PlapserDatabase.getDatabase(rule.activity).plapserDao())
    }

    /** Waits for the view model's background work, whose results come back through the main looper. */
    private fun await(condition: () -> Boolean) {
        // Waits at most 10 s; after that, check throws "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // waitForIdle lets Compose and the main looper deliver the background results before
            // the condition is checked again.
            rule.waitForIdle()
        }
    }

    @Test
    fun pickerFloorsRoomSheetSearchAndBack() {
        // Building the view model from its Factory, outside any ViewModelStore, lets the test hold
        // it and read uiState directly.
        val vm = CampusMapViewModel.Factory(rule.activity, scheduleRepository()).create(CampusMapViewModel::class.java)
        // The screen's open-schedule callback records each auditory it is given.
        val opened = mutableListOf<String>()
        // The picker background's endless Ken Burns loop would never let Compose go idle.
        rule.setContent { CampusMapScreen({ opened += it }, vm, showPickerBackground = false) }
        // The lambda re-reads the current value on every call, so each check sees the latest
        // state.
        val state = { vm.uiState.value }

        // The manifest's buildings appear in the picker.
        await { state().buildings.isNotEmpty() }
        rule.onNodeWithText("АПП").assertExists()
        rule.onNodeWithText("Главн. корпус").performClick()
        // A room can only be tapped once its bitmap has been rendered, because the tap point is
        // computed from it.
        await { state().renderedFloorMap != null }
        rule.onNodeWithText("Главный корпус · эт. 1").assertExists()

        // A tap on a room's centre opens its sheet with the schedule's matching auditories.
        fun tapRoom(id: String) {
            val map = state().svgMap!!
            val bitmap = state().renderedFloorMap!!
            val room = map.rooms.first { it.id == id }
            val root = rule.onAllNodes(isRoot())[0]
            val bounds = root.fetchSemanticsNode().size
            // The plan fills the screen less the 56 dp kept for the floor rail.
            val canvas = Size(bounds.width - 56 * rule.density.density, bounds.height.toFloat())
            val layout = MapTransformMath.layout(canvas, bitmap)
            val (bx, by) = CampusMapCoordinateMapper.roomToBitmapRect(room, map, bitmap).center.let { it.x to it.y }
            // The room's rectangle in the bitmap gives its centre, which is moved to screen space
            // with the initial transform; any pan or zoom before the tap would make this point
            // miss the room.
            val point = MapTransformMath.bitmapToScreen(Offset(bx, by), layout, MapTransformMath.initialTransform(layout))
            root.performTouchInput { click(point) }
            // The sheet may open before the auditory lookup ends, so the test waits for both.
            await { state().sheetRoom?.id == id && !state().isResolvingRoom }
        }
        // The back press goes through the activity's dispatcher on the UI thread, as a system back
        // would.
        val back = { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }

        tapRoom("a102") // no structure file
        rule.onNodeWithText("Аудитория 102").assertExists()
        rule.onNodeWithText("Корпус: Главный корпус").assertExists()
        rule.onNodeWithText("лаб 102/ГЛ").assertExists()
        // The only candidate offered for room 102 is the schedule's auditory.
        assertEquals(listOf("лаб 102/ГЛ"), state().sheetCandidates)
        back()
        tapRoom("a103") // nothing in the schedule: fallback
        assertEquals(listOf("103/ГЛ"), state().sheetCandidates)
        back()
        tapRoom("a101") // structure file with a schedule hint
        rule.onNodeWithText("Лекционная аудитория").assertExists()
        rule.onNodeWithText("101/ГЛ").assertExists()
        // Opening the schedule passes the candidate to the callback and closes the sheet, which
        // sets sheetRoom back to null.
        rule.onNodeWithText("Открыть расписание").performClick()
        rule.waitForIdle()
        assertEquals(listOf("101/ГЛ"), opened)
        assertEquals(null, state().sheetRoom)

        // Floor 1 chosen again while floor 2 still renders stays on screen once that render ends.
        rule.runOnUiThread { vm.selectFloor(2); vm.selectFloor(1) }
        // floorRenderCache is private; reflection reads its size, which becomes 2 once both floors
        // have rendered.
        val floorCache = CampusMapViewModel::class.java.getDeclaredField("floorRenderCache").apply { isAccessible = true }
        await { (floorCache.get(vm) as Map<*, *>).size == 2 }
        // Floor 1 and its first room, a101, are still current, so the late render of floor 2 did
        // not replace them.
        assertEquals(listOf(1, "a101"), listOf(state().selectedFloor, state().svgMap!!.rooms.first().id))

        // The floor rail switches floors.
        rule.onNodeWithText("2").performClick()
        await { state().selectedFloor == 2 && state().renderedFloorMap != null }
        rule.onNodeWithText("Главный корпус · эт. 2").assertExists()
        // Floor 2 has its own rooms, a201 and a202a, so the switch loaded a different plan.
        assertEquals(listOf("a201", "a202a"), state().svgMap!!.rooms.map { it.id })

        // Back returns to the picker, which shows again.
        back()
        rule.onNodeWithText("Карта кампуса").assertExists()
        rule.onNodeWithText("Главн. корпус").assertExists()
    }
}
