/*
 * Drives SettingsScreen with a SettingsViewModel built on the app's repositories and checks that
 * each control's change reaches the stored UserPreferences. show() writes a starting state into
 * the repository before the view model is made, so the screen opens on known values. awaitStored
 * then idles the main looper and reads the preference flow until its check passes, which gives
 * asynchronous and debounced saves time to land. Colour pickers are always tapped at the centre of
 * their square, so each expected colour keeps the hue of the starting colour with saturation and
 * value at one half.
 */
package xxx.ximerix.plapser2.ui

import android.graphics.Color
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xxx.ximerix.plapser2.PlapserApplication
import xxx.ximerix.plapser2.RetrofitClient
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GradientType
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.PaletteOverrides
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.ui.screens.SettingsScreen
import xxx.ximerix.plapser2.ui.viewmodel.SettingsViewModel

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<PlapserApplication>()
    /**
     * The default address from the UserPreferences constructor, which the URL test expects as the
     * fallback for an empty field.
     */
    private val defaultUrl = UserPreferences().apiBaseUrl

    /**
     * The setup block runs as a suspend extension on the repository inside runBlocking, so it is
     * stored before the view model reads it.
     */
    private fun show(setUp: suspend UserPreferencesRepository.() -> Unit) {
        runBlocking { app.userPreferencesRepository.setUp() }
        // The view model comes from the same Factory the app uses, with the preview holder's
        // present passed in as a function reference.
        val viewModel = SettingsViewModel.Factory(app.userPreferencesRepository, app.scheduleRepository, app.bootstrapPreviewHolder::present)
            .create(SettingsViewModel::class.java)
        compose.setContent { MaterialTheme { SettingsScreen(viewModel, {}, {}) } }
    }

    // Idling runs the view model's coroutines on the main looper.
    private fun awaitStored(check: (UserPreferences) -> Boolean) = compose.waitUntil(10_000) {
        // Idling first lets pending view-model work run, then first() reads the preferences as
        // currently stored.
        compose.waitForIdle()
        check(runBlocking { app.userPreferencesRepository.userPreferencesFlow.first() })
    }

    /**
     * performScrollToNode needs exactly one scrollable node on screen, which the settings list is
     * expected to be.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** Taps the middle of the picker's saturation/value square and confirms: half saturation and value. */
    private fun pickColorAndConfirm(fieldLabel: String) {
        click(fieldLabel)
        compose.onNodeWithTag("colorPickerSv").performTouchInput { click(center) }
        click("Готово")
    }

    /**
     * Keeps the hue and sets saturation and value to 0.5, so pure red as the starting colour is
     * expected back as a darker, greyer red.
     */
    private fun halfSaturationAndValueOf(color: Int): Int {
        val hsv = FloatArray(3).also { Color.colorToHSV(color, it) }
        return Color.HSVToColor(floatArrayOf(hsv[0], 0.5f, 0.5f))
    }

    @Test
    fun profileAndAppearanceChangesAreStored() {
        show {
            updateUserName("ИС-21-1"); updateHomeScheduleScope(HomeScheduleScope.DAY)
            updateShowNavigationBarLabels(true); updateAccentColor(0xFFFF0000.toInt()); setOnboardingCompleted(true)
        }
        // runCatching turns a missing node into false, so the wait keeps polling until the field
        // is composed.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("ИС-21-1").assertExists() }.isSuccess }

        compose.onNodeWithText("ИС-21-1").performTextReplacement("ЭК-22-2")
        awaitStored { it.name == "ЭК-22-2" }
        // A cleared field is saved as it is, after the debounce.
        compose.onNodeWithText("ЭК-22-2").performTextReplacement("")
        // The empty name is expected to be stored as the empty string, not as the previous value.
        awaitStored { it.name == "" }

        click("Неделя")
        awaitStored { it.homeScheduleScope == HomeScheduleScope.WEEK }
        click("Подписи в панели навигации")
        awaitStored { !it.showNavigationBarLabels }
        pickColorAndConfirm("Акцентный цвет")
        // The picker starts from the stored accent red, so the centre tap gives red at half
        // saturation and value.
        awaitStored { it.accentColor == halfSaturationAndValueOf(0xFFFF0000.toInt()) }

        scrollTo("Пройти начальную настройку заново")
        click("Пройти начальную настройку заново")
        // Resetting the setup flow only clears the completed flag in the stored preferences.
        awaitStored { !it.hasCompletedOnboarding }
    }

    @Test
    fun apiBaseUrlIsNormalisedAppliedAndFallsBackToTheDefault() {
        show { updateApiBaseUrl(defaultUrl) }
        scrollTo("Адрес API расписания")

        compose.onNodeWithText("Адрес API расписания").performTextReplacement("  127.0.0.1:8080/api ")
        awaitStored { it.apiBaseUrl == "https://127.0.0.1:8080/api/" }
        // The normalised address is applied to RetrofitClient as well as stored.
        assertEquals("https://127.0.0.1:8080/api/", RetrofitClient.baseUrl.toString())

        compose.onNodeWithText("Адрес API расписания").performTextReplacement("")
        // An empty field falls back to the default address, both in storage and in RetrofitClient.
        awaitStored { it.apiBaseUrl == defaultUrl }
        assertEquals(defaultUrl, RetrofitClient.baseUrl.toString())
    }

    @Test
    fun paletteAndGradientAreEditedOnTheAppearanceScreen() {
        // Palette and gradient are reset first, so the picker starts from the default scheme and
        // the gradient from its defaults.
        show { updatePaletteOverrides(PaletteOverrides()); updateGradientBackground(GradientBackgroundConfig()) }
        scrollTo("Расширенные настройки оформления")
        click("Расширенные настройки оформления")

        pickColorAndConfirm("Primary")
        // With no override, the picker starts from the light scheme's primary colour.
        awaitStored { it.paletteOverrides.primary == halfSaturationAndValueOf(lightColorScheme().primary.toArgb()) }
        scrollTo("Сбросить палитру")
        click("Сбросить палитру")
        awaitStored { it.paletteOverrides.isEmpty }

        scrollTo("Градиент за экраном")
        click("Градиент за экраном")
        awaitStored { it.gradientBackground.enabled }
        scrollTo("RADIAL")
        click("RADIAL")
        awaitStored { it.gradientBackground.type == GradientType.RADIAL }
        scrollTo("Цвет 1")
        pickColorAndConfirm("Цвет 1")
        val firstColor = halfSaturationAndValueOf(GradientBackgroundConfig().colors[0])
        // Only the first colour is expected to change; the enabled flag and RADIAL come from the
        // earlier taps, and 0.35f and the second colour are kept from the defaults.
        awaitStored { it.gradientBackground == GradientBackgroundConfig(true, 0.35f, GradientType.RADIAL, listOf(firstColor, 0xFF03DAC5.toInt())) }
    }

    @Test
    fun notificationToggleAndFixedReminderTimeAreStored() {
        // Notification preferences start from their defaults, which is where the fixed time of
        // 07:30 comes from.
        show { updateNotificationPreferences(NotificationPreferences()) }
        scrollTo("Настройки уведомлений")
        click("Настройки уведомлений")

        scrollTo("Пары на завтра")
        click("Пары на завтра")
        awaitStored { it.notifications.tomorrowLessonsEnabled }
        scrollTo("В фиксированное время")
        click("В фиксированное время")
        awaitStored { it.notifications.reminderTimeMode == ReminderTimeMode.AT_FIXED_TIME }
        scrollTo("Изменить время")
        click("Изменить время")
        // The dial's hour (from the default 07:30) is confirmed with OK and shown as the current time.
        compose.onNodeWithContentDescription("9 hours").performSemanticsAction(SemanticsActions.OnClick)
        click("OK")
        // Waiting for any hour other than 7 shows the dial's choice was stored, without fixing
        // which hour the tap yields.
        awaitStored { it.notifications.reminderHour != 7 }
        val stored = runBlocking { app.userPreferencesRepository.userPreferencesFlow.first() }.notifications
        // Changing only the hour keeps the default minute of 30.
        assertEquals(30, stored.reminderMinute)
        compose.onNodeWithText("Сейчас: " + stored.formattedFixedTime()).assertExists()
    }
}
