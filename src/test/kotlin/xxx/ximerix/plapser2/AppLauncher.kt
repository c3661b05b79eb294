package xxx.ximerix.plapser2

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.geometry.Offset
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.app.Activity
import xxx.ximerix.plapser2.widget.WidgetConfigureActivity
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.CabinetServer
import stubs.ScheduleServer
import stubs.UpdateServer
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The README's start command: the host's part of running the app. Starts the stand-ins from stubs/
 * on 127.0.0.1, points the app at them through its own settings (the API base URL preference; the
 * cabinet and update origins' system properties), runs what a device runs before the app (the
 * androidx.startup provider), launches MainActivity, lets it settle and writes the window's picture
 * and visible texts to target/screenshots/. `-Dplapser.clicks="A;>text;B"` taps those texts (or types
 * a ">"-marked text into the first field, ">>" the second, or taps "@x,y" in the window's pixels) in turn, as a user
 * would, with a picture after each; activities the app starts (share, install) are listed in the texts.
 * `-Dplapser.widget=ID` starts the widget configuration as a launcher adding widget ID does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    /**
     * The empty rule starts no activity of its own; ActivityScenario launches one below, and the
     * rule finds its composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * -Dscreenshot.dir overrides the folder. mkdirs lets the first write succeed on a clean
     * checkout.
     */
    private val out = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }

    companion object {
        lateinit var schedule: ScheduleServer
        lateinit var cabinet: CabinetServer
        lateinit var update: UpdateServer

        /** Before the host creates the app, which reads the cabinet origin's property once. */
        @BeforeClass @JvmStatic
        fun startStandIns() {
            schedule = ScheduleServer().start()
            cabinet = CabinetServer().start().also { System.setProperty("plapser.lk.base", it.origin) }
            update = UpdateServer().start().also { System.setProperty("plapser.update.url", it.latestUrl) }
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
        // As the settings screen does: store the API base URL and apply it at once.
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(schedule.baseUrl) }
        RetrofitClient.updateBaseUrl(schedule.baseUrl)
        // The authority is the one androidx.startup's provider is registered under; a different
        // one would not match it.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val widgetId = System.getProperty("plapser.widget")?.toInt()
        // Launched for result only in widget mode, so the configuration's result code can be read
        // at the end.
        val launched = if (widgetId == null) ActivityScenario.launch<Activity>(Intent(app, MainActivity::class.java))
        else ActivityScenario.launchActivityForResult<Activity>(
            Intent(app, WidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        launched.use { scenario ->
            compose.mainClock.autoAdvance = false
            settle()
            record("start")
            System.getProperty("plapser.clicks").orEmpty().split(';').filter { it.isNotBlank() }.forEachIndexed { i, text ->
                // ">text" types into the first text field (">>text" the second); anything else is a tap on
                // that text or icon description.
                if (text.startsWith(">")) text.takeWhile { it == '>' }.length.let { field ->
                    compose.onAllNodes(hasSetTextAction())[field - 1].performTextInput(text.drop(field))
                }
                else if (text.startsWith("@")) text.drop(1).split(',').map { it.toFloat() }.let { (x, y) ->
                    compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(Offset(x, y)) }
                }
                else ((hasText(text) or hasContentDescription(text)) and hasClickAction()).let { target ->
                    // As a user does, scroll the list to a row below the fold before tapping it.
                    var scrolls = 0
                    // At most 20 scrolls of 600 px each. If the target still is not found, onFirst
                    // fails the run.
                    while (scrolls++ < 20 && compose.onAllNodes(target).fetchSemanticsNodes().isEmpty()) {
                        // Always scrolls the first scrollable node, even when the target's list is
                        // another one.
                        compose.onAllNodes(hasScrollAction()).onFirst().performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 600f) }
                        settle()
                    }
                    // A semantics click rather than a touch, so it works without computing the
                    // node's on-screen position.
                    compose.onAllNodes(target).onFirst().performSemanticsAction(SemanticsActions.OnClick)
                }
                settle()
                record("step${i + 1}")
            }
            if (widgetId != null) {
                // The save runs off the main thread; a home screen waits for the activity's result.
                val result = runCatching {
                    // scenario.result throws until the activity finishes. Idling the looper lets
                    // the posted result arrive; the wait gives up after 20 s.
                    compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); runCatching { scenario.result }.isSuccess }
                    scenario.result.resultCode
                }
                // After the timeout getOrNull() is null, and the "none" text is printed instead.
                println("AppLauncher: widget configuration finished with result ${result.getOrNull() ?: "none (still open)"}")
            }
        }
        schedule.stop(); cabinet.stop(); update.stop()
    }

    /** Lets three seconds of the app's time pass; endless animations (the map picker's) never go idle. */
    private fun settle() {
        // 30 rounds of 100 ms make three seconds of app time. The 50 ms real sleeps give network
        // threads time to answer.
        repeat(30) {
            Thread.sleep(50)
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun record(name: String) {
        // The window, then any popup (menus, dialogs) over it.
        val roots = compose.onAllNodes(isRoot())
        // A finished activity (the widget configuration after "Готово") leaves no window to picture.
        val nodes = runCatching { roots.fetchSemanticsNodes() }.getOrDefault(emptyList())
        // No PNG is written when there is no window; the .txt is still written.
        if (nodes.isNotEmpty()) File(out, "$name.png").outputStream().use {
            roots.onFirst().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Each call takes one started intent, and null ends the sequence. So each step lists only
        // activities started since the previous record.
        val started = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<PlapserApplication>()).nextStartedActivity }
            .map { "started: $it ${it.extras?.keySet()?.joinToString()}" }.toList()
        File(out, "$name.txt").writeText((nodes.flatMap { texts(it) } + started).joinToString("\n"))
        println("AppLauncher: wrote ${File(out, "$name.png")}")
    }

    /**
     * Depth-first, a node's own texts before its children's. Editable text is included so typed
     * values show up.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.children.flatMap { texts(it) }
}
