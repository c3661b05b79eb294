package xxx.ximerix.plapser2.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.os.Looper
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.ScheduleServer
import xxx.ximerix.plapser2.MainActivity
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.ui.theme.Plapser2Theme
import xxx.ximerix.plapser2.ui.theme.ProvideUiScale

/**
 * JUnit creates a new instance for each test, so each test gets its own ScheduleServer, started by
 * the field initializer and stopped in tearDown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class AppStartTest {
    /**
     * The empty rule hosts no content; ActivityScenario provides the activity, and the rule only
     * finds and drives the nodes it shows.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    private val prefs = app.userPreferencesRepository

    /** The host's part: the stand-in as the API base URL, the start-up provider a device runs, then the launch. */
    private fun launch(baseUrl: String = server.baseUrl, onboarded: Boolean): ActivityScenario<MainActivity> {
        // runBlocking waits until each preference write has finished, so the activity sees all
        // three values from its first start.
        runBlocking {
            prefs.updateApiBaseUrl(baseUrl)
            prefs.setOnboardingCompleted(onboarded)
            // The picker's moving background never lets the UI go idle under test.
            prefs.updateCampusMapPickerBackground(false)
        }
        // The live client is pointed at the same address as the stored preference, so requests
        // made during start-up already reach baseUrl.
        RetrofitClient.updateBaseUrl(baseUrl)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** Runs the main looper until [text] shows: results of network calls arrive through it. */
    private fun awaitText(text: String) {
        // The deadline is wall-clock time: after 20 s, check throws and names the text that never
        // appeared.
        val deadline = System.currentTimeMillis() + 20_000
        // substring = true also matches text inside a longer label; for example, "корпус" matches
        // a building name on the map screen.
        while (compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "'$text' never showed" }
            // The sleep lets background calls finish, and idle() then runs whatever they posted to
            // the main looper.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun newUserOnboardsThenLandsOnHome() {
        launch(onboarded = false).use {
            // Next, the student role, and Next again lead to the name step.
            compose.onNodeWithText("Далее").performClick()
            compose.onNodeWithText("Студент").performClick()
            compose.onNodeWithText("Далее").performClick()
            // Next stays disabled while the name is blank.
            compose.onNodeWithText("Далее").assertIsNotEnabled()
            // The typed text "ИС-21" is only part of a name; "ИС-21-1" appears only after the
            // suggestions arrive, which is why awaitText waits for it.
            compose.onNode(hasSetTextAction()).performTextInput("ИС-21")
            awaitText("ИС-21-1")
            compose.onAllNodes(hasText("ИС-21-1"))[0].performClick()
            // The tapped "2" is stored as the string "2", as the studentSubgroup check below
            // shows.
            compose.onNodeWithText("2").performClick()
            compose.onNodeWithText("Далее").assertIsEnabled().performClick()
            compose.onNodeWithText("Готово").performClick()
            awaitText("Главная")
            val stored = runBlocking { prefs.userPreferencesFlow.first() }
            // Comparing the values as one Triple makes a failure report role, name and subgroup
            // together.
            assertEquals(Triple(UserRole.STUDENT, "ИС-21-1", "2"), Triple(stored.role, stored.name, stored.studentSubgroup))
            assertTrue(stored.hasCompletedOnboarding)
        }
    }

    @Test
    fun returningUserStartsOnHomeAndTheTabsReachEachRoute() {
        launch(onboarded = true).use {
            // Because onboarding is marked complete, start-up skips the welcome pages and shows
            // the day view directly.
            compose.onNodeWithText("День").assertIsDisplayed()
            // Each tab is paired with a text expected on the screen it opens; awaitText fails
            // after 20 s if that text never shows.
            for ((tab, shown) in listOf("Поиск" to "Предметы", "Карта" to "корпус", "Кабинет" to "Войти", "Настройки" to "Профиль")) {
                compose.onAllNodes(hasText(tab))[0].performClick()
                awaitText(shown)
            }
            val work = WorkManager.getInstance(app)
            // ScheduleUpdateWork must have exactly one entry in ENQUEUED state; WidgetUpdateWork
            // must have exactly one entry in any state.
            assertEquals(1, work.getWorkInfosForUniqueWork("ScheduleUpdateWork").get().count { it.state == WorkInfo.State.ENQUEUED })
            assertEquals(1, work.getWorkInfosForUniqueWork("WidgetUpdateWork").get().size)
        }
    }

    @Test
    fun unreachableServerLeavesTheProfileStepUsable() {
        // Nothing listens on port 1 of the loopback address, so every request made during this
        // test fails.
        launch("http://127.0.0.1:1/", onboarded = false).use {
            compose.onNodeWithText("Далее").performClick()
            compose.onNodeWithText("Преподаватель").performClick()
            compose.onNodeWithText("Далее").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Петров П.П.")
            // Next stays enabled without any suggestions, so a typed name alone is enough to go
            // on.
            compose.onNodeWithText("Далее").assertIsEnabled()
        }
    }
}

/**
 * createComposeRule hosts the content itself, so this test needs no activity launch and no server.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeSettingsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun storedUiScaleAndAccentReachTheComposition() {
        // Material You is off, so the fixed accent colour is expected to become the primary
        // colour.
        val prefs = UserPreferences(isMaterialYou = false, accentColor = 0xFF118833.toInt(), uiScale = 1.25f)
        var density = 0f
        var primary = 0
        var base = 0f
        compose.setContent {
            // This density is read outside ProvideUiScale and serves as the unscaled baseline.
            base = LocalDensity.current.density
            Plapser2Theme(prefs, darkTheme = false) {
                ProvideUiScale(prefs.uiScale) {
                    density = LocalDensity.current.density
                    primary = MaterialTheme.colorScheme.primary.toArgb()
                    Text("x")
                }
            }
        }
        compose.waitForIdle()
        // For example, a base density of 2.0 must become 2.5 inside ProvideUiScale, within 0.001.
        assertEquals(base * 1.25f, density, 0.001f)
        assertEquals(0xFF118833.toInt(), primary)
    }
}
