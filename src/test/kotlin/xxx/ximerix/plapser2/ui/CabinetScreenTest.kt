/*
 * Drives CabinetScreen through Compose test actions on top of a CabinetFixture. The test logs in
 * through the form, waits for the profile from CabinetServer, follows the site link and switches
 * between the tabs. It finally pulls to refresh after the server has dropped its sessions.
 */
package xxx.ximerix.plapser2.ui

import android.app.Application
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import xxx.ximerix.plapser2.data.cabinet.CabinetFixture
import xxx.ximerix.plapser2.ui.screens.cabinet.CabinetScreen
import xxx.ximerix.plapser2.ui.viewmodel.CabinetViewModel

@RunWith(RobolectricTestRunner::class)
class CabinetScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val fixture = CabinetFixture()

    @After
    fun tearDown() = fixture.close()

    /**
     * Waits up to 10 s for any node with the text. Loading happens away from the click, so
     * asserting right after an action could run too early.
     */
    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun logInThroughTheFormAndSeeTheThreeTabs() {
        val viewModel = CabinetViewModel(fixture.repository())
        compose.setContent { MaterialTheme { CabinetScreen(viewModel) } }

        compose.onNodeWithText("ID студента").performTextInput("20231234")
        compose.onNodeWithText("Пароль").performTextInput("sosna-2023")
        compose.onNodeWithText("Войти").performClick()

        await("Соколова Анна Игоревна")
        compose.onNodeWithText("ИС2-231-ОБ").assertExists()
        // The link sits further down the scrollable dashboard, so it is scrolled into view before
        // the click.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Открыть на сайте"))
        compose.onNodeWithText("Открыть на сайте").performClick()
        // The click starts an activity. Robolectric records it as the next started activity, and
        // its data is the profile URL.
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("https://vgltu.ru/lc/profile", started.data.toString())

        compose.onNodeWithText("Посещаемость").performClick()
        compose.onNodeWithText("По семестрам").assertExists()
        compose.onNodeWithText("Часов: 108, пропусков: 2").assertExists()

        compose.onNodeWithText("Оценки").performClick()
        compose.onNodeWithText("Программирование").assertExists()
        // Tapping the year label switches the grades to 2023/2024, which lists История России.
        compose.onNodeWithText("2023/2024").performClick()
        compose.onNodeWithText("История России").assertExists()

        // Pulling the dashboard down reloads it from the site, which has ended the session by now.
        fixture.server.dropSessions()
        // A 600 px downward swipe from the top of the first scrollable container pulls the
        // dashboard to refresh.
        compose.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown(top, top + 600f) }
        // The reload meets the dropped session, so the screen falls back to the login form and its
        // Войти button.
        await("Войти")
    }
}
