/*
 * Renders AppUpdateHost directly from fixed dialog states, with no view model or network, so the
 * APK URL is never fetched. One test checks the Available dialog: a title with the version name, a
 * changelog rendered from Markdown, and its buttons. It also checks that "skip" passes the version
 * code to the third callback. The other test changes a Downloading state held in mutableStateOf
 * and checks which form the progress bar takes.
 */
package xxx.ximerix.plapser2.update

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xxx.ximerix.plapser2.data.update.AppUpdateInfo
import xxx.ximerix.plapser2.ui.components.AppUpdateHost
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppUpdateDialogTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun dialogShowsTheVersionTheRenderedChangelogAndItsButtons() {
        val info = AppUpdateInfo(94, "94", "# Что нового\n\nБыстрее\nзагрузка.\n\n- Виджет\n- Уведомления", "http://127.0.0.1:1/p.apk")
        val skipped = mutableListOf<Int?>()
        compose.setContent { AppUpdateHost(AppUpdateDialogState.Available(info), {}, { skipped += it }, {}) }

        compose.onNodeWithText("Доступно обновление 94").assertExists()
        compose.onNodeWithText("Что нового").assertExists()
        // The source lines "Быстрее" and "загрузка." form one paragraph, so they render as a
        // single text joined by a space.
        compose.onNodeWithText("Быстрее загрузка.").assertExists()
        // A "- " list item renders with a bullet prefix in place of the dash.
        compose.onNodeWithText("• Уведомления").assertExists()
        compose.onNodeWithText("Обновить").assertIsEnabled()
        compose.onNodeWithText("Позже").assertIsEnabled()
        compose.onNodeWithText("Пропустить эту версию").performClick()
        // Only "Пропустить эту версию" reaches the third callback; the list proves it was called
        // exactly once, with 94.
        assertEquals(listOf<Int?>(94), skipped)
    }

    @Test
    fun aDownloadShowsItsPercentageOrARunningBarWithoutASize() {
        val info = AppUpdateInfo(94, "94", "Быстрее", "http://127.0.0.1:1/p.apk")
        // Progress is already 0.4 here, yet with the third argument false the bar must be
        // indeterminate: that flag, not the fraction, decides whether a percentage is shown.
        var state by mutableStateOf<AppUpdateDialogState>(AppUpdateDialogState.Downloading(info, 0.4f, false))
        compose.setContent { AppUpdateHost(state, {}, {}, {}) }
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        // Assigning the state recomposes the host; the next finder waits for idle, so the new bar
        // is shown before it is checked. 0.4f appears as 40%.
        state = AppUpdateDialogState.Downloading(info, 0.4f, true)
        compose.onNodeWithText("Загрузка… 40%").assertExists()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))).assertExists()
    }
}
