package xxx.ximerix.plapser2

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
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
import java.io.File

/**
 * The README's start command: the host's part of running the app. Starts the stand-ins from stubs/
 * on 127.0.0.1, points the app at them through its own settings (the API base URL preference; the
 * cabinet and update origins' system properties), runs what a device runs before the app (the
 * androidx.startup provider), launches MainActivity, lets it settle and writes the window's picture
 * and visible texts to target/screenshots/. `-Dplapser.clicks="A;B"` taps those texts in turn, as a
 * user would, with a picture after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val out = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }

    @Test
    fun start() {
        val schedule = ScheduleServer().start()
        val cabinet = CabinetServer().start()
        val update = UpdateServer().start()
        System.setProperty("plapser.lk.base", cabinet.origin)
        System.setProperty("plapser.update.url", update.latestUrl)
        val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(schedule.baseUrl) }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            record("start")
            System.getProperty("plapser.clicks").orEmpty().split(';').filter { it.isNotBlank() }.forEachIndexed { i, text ->
                compose.onAllNodes(hasText(text)).onFirst().performClick()
                settle()
                record("step${i + 1}")
            }
        }
        schedule.stop(); cabinet.stop(); update.stop()
    }

    private fun settle() {
        repeat(20) {
            Thread.sleep(150)
            compose.waitForIdle()
        }
    }

    private fun record(name: String) {
        val root = compose.onRoot()
        File(out, "$name.png").outputStream().use {
            root.captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        File(out, "$name.txt").writeText(texts(root.fetchSemanticsNode()).joinToString("\n"))
        println("AppLauncher: wrote ${File(out, "$name.png")}")
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.children.flatMap { texts(it) }
}
