package xxx.ximerix.plapser2.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.percentOffset
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.ui.screens.HomeScreen

/** Sharing from the home tab: selection, the rendered PNG and the share chooser. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the card is really drawn into the PNG
@Config(qualifiers = "w400dp-h2400dp")
class ShareScheduleTest {
    @get:Rule
    val compose = createComposeRule()
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    /**
     * The content description alone could match more than one node; the click action narrows it to
     * the button.
     */
    private val shareButton = hasContentDescription("Поделиться") and hasClickAction()

    @After
    fun tearDown() = server.stop()

    private fun showHome(group: String, scope: HomeScheduleScope, subgroup: String = "") {
        val vm = app.studentHomeViewModel(server, group, scope, subgroup)
        compose.setContent { MaterialTheme { HomeScreen(vm, {}, { _, _ -> }, {}) } }
    }

    /**
     * Native drawing and the PNG export are slow, so the wait is three times the other tests'.
     */
    private fun await(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    // A picked lesson card is one merged node: it is tapped on its top edge, clear of its badges.
    private fun tap(text: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))
        // Tapped at the horizontal centre, 5% down from the card's top.
        compose.onNodeWithText(text, substring = true).performTouchInput { click(percentOffset(0.5f, 0.05f)) }
    }

    @Test
    fun pickedDaysAndLessonAreSharedAsPngAndCancelSharesNothing() {
        showHome("ИС-21-1", HomeScheduleScope.WEEK)
        await("(Понедельник)")
        // Any file left by an earlier run is deleted, so exists() reflects only this test.
        val png = File(app.cacheDir, "share/schedule.png").apply { delete() }

        compose.onNode(shareButton).performClick()
        compose.onNodeWithText("Отмена").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Готово").assertDoesNotExist()
        // Cancel must start no activity and write no file.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(png.exists())

        // Monday and the empty Tuesday by their headers, then Wednesday's only lesson.
        compose.onNode(shareButton).performClick()
        tap("(Понедельник)")
        tap("(Вторник)")
        tap("12:40-14:10")
        // Done is enabled only once something is picked.
        compose.onNodeWithText("Готово").assertIsEnabled()
        compose.onNodeWithText("Готово").performClick()
        // The export hops between the main looper and worker threads: the looper is run while waiting.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(app).peekNextStartedActivity() != null }

        val bitmap = BitmapFactory.decodeByteArray(png.readBytes(), 0, png.length().toInt())
        // The image is always 1080 px wide, whatever the screen width.
        assertEquals(1080, bitmap.width)
        assertTrue(bitmap.height > 512) // the 512 px QR code and the days above it
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The PNG is handed out as a content URI under the app's file provider authority.
        assertEquals("content://xxx.ximerix.plapser2.fileprovider", "${uri.scheme}://${uri.authority}")
        // Selection mode closes once the share has started.
        compose.onNodeWithText("Готово").assertDoesNotExist()
    }

    @Test
    fun shareButtonIsDisabledWithoutASchedule() {
        server.stop()
        // A profile never loaded before has no cached copy: the error shows and nothing is shareable.
        showHome("ЭК-22-2", HomeScheduleScope.DAY, subgroup = "2")
        await("127.0.0.1")
        // With nothing loaded there is nothing to share, so the button stays disabled.
        compose.onNode(shareButton).assertIsNotEnabled()
    }
}
