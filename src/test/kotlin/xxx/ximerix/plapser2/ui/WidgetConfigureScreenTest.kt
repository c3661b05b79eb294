/*
 * Drives the widget configuration activity under Robolectric against the stub schedule server. One
 * test fills the form for a teacher profile, picks a student group and subgroup, and checks both
 * the activity result and what is stored for widget id 21. The other test launches the activity
 * without an id and expects it to be cancelled. The server starts with each test instance and
 * stops after it. Before launch, the profile and both base URLs point at that server, so the
 * form's group search is answered by the stub.
 */
package xxx.ximerix.plapser2.ui

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import xxx.ximerix.plapser2.widget.WidgetConfigureActivity

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.ScheduleSearchMode
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.widget.WidgetConfigStore
import xxx.ximerix.plapser2.widget.WidgetProfileConfig

@RunWith(RobolectricTestRunner::class)
class WidgetConfigureScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = ScheduleServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 10 s. Unlike a substring search, this helper needs a node whose text is
     * exactly the given string.
     */
    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun doneStoresModeNameAndSubgroupOfTheWidget() {
        val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
        // The profile is written before launch, because a widget with no configuration of its own
        // starts its form from the profile and should show this teacher's name.
        runBlocking {
            app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl)
            app.userPreferencesRepository.updateUserRole(UserRole.TEACHER)
            app.userPreferencesRepository.updateUserName("Петров П.П.")
        }
        // The stored URL and RetrofitClient are both set to the stub, so the group search goes to
        // the local server whichever of the two the form uses.
        RetrofitClient.updateBaseUrl(server.baseUrl)
        // The launcher starts the configure activity with the new widget's id.
        val intent = Intent(app, WidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 21)
        val scenario = ActivityScenario.launchActivityForResult<WidgetConfigureActivity>(intent)

        // Without a configuration of its own the form starts from the profile.
        await("Петров П.П.")
        compose.onNodeWithText("Группа").performClick()
        // The lowercase input must still bring up the suggestion ИС-21-1, which the next line
        // waits for.
        compose.onNode(hasSetTextAction()).performTextInput("ис-21")
        await("ИС-21-1")
        compose.onNodeWithText("ИС-21-1").performClick()
        // Matches the node whose whole text is "2", the subgroup choice; the lookup fails if any
        // other node on the form also reads exactly "2".
        compose.onNodeWithText("2").performClick()
        compose.onNodeWithText("Готово").performClick()
        // Saving ends with the widgets' update, whose main-looper work waits on a clock that
        // Robolectric moves only when told.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); runCatching { scenario.result }.isSuccess }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // 0 is the default when the extra is absent, so reading 21 shows the result carries the
        // widget id back to the launcher.
        assertEquals(21, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // STUDENT mode is stored even though the profile's role is TEACHER: the widget keeps its
        // own choice, not the profile's.
        assertEquals(WidgetProfileConfig(ScheduleSearchMode.STUDENT, "ИС-21-1", "2"), WidgetConfigStore.get(app, 21))
    }

    @Test
    fun withoutAWidgetIdTheActivityFinishesCancelled() {
        val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
        val scenario = ActivityScenario.launchActivityForResult<WidgetConfigureActivity>(Intent(app, WidgetConfigureActivity::class.java))
        // The result is read at once, with no waiting: without EXTRA_APPWIDGET_ID the activity has
        // to finish by itself during launch.
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }
}
