package xxx.ximerix.plapser2.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ScheduleServer
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.ui.screens.GroupTeachersSearchScreen
import xxx.ximerix.plapser2.ui.viewmodel.GroupTeachersViewModel

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val server = ScheduleServer().start()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()

    @Before
    fun setUp() {
        runBlocking { app.userPreferencesRepository.updateApiBaseUrl(server.baseUrl) }
        RetrofitClient.updateBaseUrl(server.baseUrl)
    }

    @After
    fun tearDown() = server.stop()

    private fun await(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun groupTeachersAndSubjectsPerYear() {
        val vm = GroupTeachersViewModel.Factory(app.scheduleRepository).create(GroupTeachersViewModel::class.java)
        val picked = mutableListOf<String>()
        compose.setContent { MaterialTheme { GroupTeachersSearchScreen(vm, false, {}, { picked += it }) } }

        compose.onNodeWithText("Группа").performTextInput("ИС")
        await("ИС-21-1")
        compose.onNodeWithText("ИС-21-1").performClick()
        await("Учебный год 2024-2025")
        compose.onNodeWithText("Сети ЭВМ").assertExists()
        compose.onNodeWithText("2023-2024").performScrollTo().performClick()
        compose.onNodeWithText("Учебный год 2023-2024").assertExists()
        compose.onNodeWithText("Сети ЭВМ").assertDoesNotExist()
        compose.onNodeWithText("Петров П.П.").performScrollTo().performClick()
        assertEquals(listOf("Петров П.П."), picked)
    }
}
