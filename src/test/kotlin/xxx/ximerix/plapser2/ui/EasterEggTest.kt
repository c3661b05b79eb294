/*
 * Reaches the hidden extras through real screens: two special searches in SearchContainer, then
 * repeated taps on AMOLED Black in SettingsScreen followed by shakes. Two further tests call
 * GlyphCompositorEngine directly for its round and collision rules. ParserWarmupGate holds flags
 * that are read and set statically, and the screens set them as each extra is reached. resetGate
 * clears them before every test. The h2000dp qualifier gives a screen 2000 dp tall.
 */
package xxx.ximerix.plapser2.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.IntSize
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.WorkTagDaoLambda
import xxx.ximerix.plapser2.easter.GlyphCompositorEngine
import xxx.ximerix.plapser2.easter.GlyphRenderFrame
import xxx.ximerix.plapser2.easter.Obstacle
import xxx.ximerix.plapser2.easter.ObstacleKind
import xxx.ximerix.plapser2.ui.components.GlyphCompositorHost
import xxx.ximerix.plapser2.ui.screens.SearchContainer
import xxx.ximerix.plapser2.ui.screens.SettingsScreen
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel
import xxx.ximerix.plapser2.util.EasterEggAsset
import xxx.ximerix.plapser2.util.KeyMaterial
import xxx.ximerix.plapser2.util.ParserWarmupGate

/** The hidden extras, reached as a user reaches them. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class EasterEggTest {
    @get:Rule
    val compose = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()

    @Before
    fun resetGate() {
        ParserWarmupGate.laneAReady = false
        ParserWarmupGate.laneBReady = false
        ParserWarmupGate.syncSurfaceOpen = false
        ParserWarmupGate.motionHits = 0
    }

    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun search(tab: String, name: String) {
        compose.onNodeWithText(tab).performClick()
        compose.waitForIdle()
        // The name replaces whatever is in the first text field on the chosen tab.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(name)
        // onFirst is used because more than one node may carry the text Найти.
        compose.onAllNodesWithText("Найти").onFirst().performClick()
    }

    // Each search starts on a fresh screen: after a dialog closes, the search field takes its focus
    // back and the pager stays on that field's page (a tab switch right after it does not stick).
    private fun searchOnFreshScreen(tab: String, name: String, check: () -> Unit) {
        // Each call starts its own server and points both the stored URL and RetrofitClient at it
        // before the screen is composed.
        val server = ScheduleServer().start()
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl) }
        RetrofitClient.updateBaseUrl(server.baseUrl)
        compose.setContent { MaterialTheme { SearchContainer(app) } }
        search(tab, name)
        check()
        server.stop()
    }

    @Test
    fun screamerSearchShowsTheOverlayAndDismissingItOpensLaneA() = searchOnFreshScreen("Препод", "Иванов И.И.") {
        // The overlay is a dialog. onNode then requires exactly one clickable node inside it, and
        // clicking that node dismisses the dialog.
        compose.waitUntil(10_000) { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(isDialog()).assertDoesNotExist()
        assertTrue(ParserWarmupGate.laneAReady)
        // This path opens lane A only.
        assertFalse(ParserWarmupGate.laneBReady)
    }

    @Test
    fun toiletSearchShowsTheDialogItsImageOpensLaneBAndCloseClosesIt() = searchOnFreshScreen("Аудитория", "туалет") {
        await("Аудитория «туалет»")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Туалет").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Туалет").performClick()
        // Tapping the image opens lane B. Closing the dialog leaves lane A closed.
        assertTrue(ParserWarmupGate.laneBReady)
        compose.onNodeWithText("Закрыть").performClick()
        compose.onNodeWithText("Аудитория «туалет»").assertDoesNotExist()
        assertFalse(ParserWarmupGate.laneAReady)
    }

    private fun tapAmoled(times: Int) = repeat(times) { compose.onNodeWithText("AMOLED Black").performClick() }

    @Test
    fun tenQuickAmoledTapsOpenTheVideoAndShakesThenOpenTheGame() {
        // Both lanes start open in this test, unlike the state resetGate leaves.
        ParserWarmupGate.laneAReady = true
        ParserWarmupGate.laneBReady = true
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        // The view model reports through holder::present, and GlyphCompositorHost shows the game
        // while holder.active is true.
        val holder = app.bootstrapPreviewHolder
        val viewModel = SettingsViewModel.Factory(app.userPreferencesRepository, app.scheduleRepository, holder::present)
            .create(SettingsViewModel::class.java)
        compose.setContent {
            MaterialTheme {
                SettingsScreen(viewModel, {}, {})
                GlyphCompositorHost(holder.active, holder::dismiss)
            }
        }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Расширенные настройки оформления"))
        compose.onNodeWithText("Расширенные настройки оформления").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("AMOLED Black"))

        tapAmoled(9)
        viewModel.lastAmoledTapMs -= 6_000 // the tenth tap comes 6 s after the ninth
        // The six-second gap resets the tap count, and this tap starts a new run. Nine more taps
        // complete ten, which opens the dialog.
        tapAmoled(1)
        compose.onNodeWithText("AMOLED mode").assertDoesNotExist()
        tapAmoled(9)
        await("AMOLED mode")
        // syncSurfaceOpen is true while the dialog is shown and false once it closes.
        assertTrue(ParserWarmupGate.syncSurfaceOpen)
        compose.onNodeWithText("Закрыть").performClick()
        compose.onNodeWithText("AMOLED mode").assertDoesNotExist()
        assertFalse(ParserWarmupGate.syncSurfaceOpen)

        // Ten quick taps reopen the dialog, and the shakes below must start the game from it.
        tapAmoled(10)
        await("AMOLED mode")
        // The game about to open runs a frame loop, so from here the clock is stepped by hand.
        compose.mainClock.autoAdvance = false
        repeat(3) {
            // Three accelerometer readings of 25 on the z axis count as shakes, and after them
            // holder.active is true.
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 25f)).build()
            )
        }
        assertTrue(holder.active.value)
        // The AMOLED dialog closes and the game shows its ✕ once its assets are loaded.
        compose.waitUntil(10_000) {
            // Each poll moves the paused clock forward by 100 ms, so the frame loop, the dialog's
            // exit and asset loading can progress.
            compose.mainClock.advanceTimeBy(100)
            compose.onAllNodesWithText("AMOLED mode").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithContentDescription("Закрыть").fetchSemanticsNodes().isNotEmpty()
        }
        // The game's close control sets holder.active back to false.
        compose.onNodeWithContentDescription("Закрыть").performClick()
        assertFalse(holder.active.value)
    }

    @Test
    fun aFlapLiftsTheBirdACollisionEndsTheRoundAndAFlapRestartsIt() {
        // The first EasterEggAsset bitmap is passed as the column image and the second as the
        // bird, as the next test names them.
        val column = KeyMaterial.loadBitmap(app, EasterEggAsset.LANE_PREF_01)!!
        val engine = GlyphCompositorEngine(IntSize(1000, 1000), column, KeyMaterial.loadBitmap(app, EasterEggAsset.LANE_PREF_02)!!)
        val renderFrame = mutableStateOf<GlyphRenderFrame?>(null)
        // WorkTagDaoLambda is called like a function with a tap position and publishes the
        // resulting frame into renderFrame.
        val tap = WorkTagDaoLambda(engine, 14, renderFrame)
        // A first tick of about one 60 Hz frame runs before the flap.
        engine.tick(0.016f)
        tap(Offset.Zero)
        // A flap makes the velocity negative, which is upward, since y grows downward.
        assertTrue(renderFrame.value!!.birdVelocity < 0f)
        // 100 ticks of 0.1 s are 10 s without a flap, long enough for the round to end.
        repeat(100) { engine.tick(0.1f) }
        assertTrue(engine.captureFrame().isGameOver)
        // A flap after game over starts a new round: the bird is back at y 450 with score 0 and is
        // already moving up.
        tap(Offset.Zero)
        val frame = renderFrame.value!!
        assertFalse(frame.isGameOver)
        assertEquals(450f, frame.birdY)
        assertEquals(0, frame.score)
        assertTrue(frame.birdVelocity < 0f)
    }

    @Test
    fun theBirdsBodyBelowAndAheadOfItsCentreHitsTheFloorAndAColumn() {
        val column = KeyMaterial.loadBitmap(app, EasterEggAsset.LANE_PREF_01)!!
        val bird = KeyMaterial.loadBitmap(app, EasterEggAsset.LANE_PREF_02)!!
        // A 1000 px square: the bird's centre is at x 220, its hit box 42 px wide.
        val falling = GlyphCompositorEngine(IntSize(1000, 1000), column, bird).apply { tick(0.016f); birdY = 990f }
        falling.tick(0.001f)
        assertTrue(falling.captureFrame().isGameOver)
        val ahead = GlyphCompositorEngine(IntSize(1000, 1000), column, bird).apply { tick(0.016f) }
        // The column is placed at x 195, 25 px before the bird's centre at 220, and a single 0.001
        // s tick must register the hit.
        ahead.obstacles += Obstacle(195f, 600f, ObstacleKind.COLUMN)
        ahead.tick(0.001f)
        assertTrue(ahead.captureFrame().isGameOver)
    }
}
