/*
 * Round-trips every user setting through UserPreferencesRepository. Each update or set call writes
 * one field, and the first value of userPreferencesFlow is compared with a UserPreferences built
 * from the same values. The expected object is built positionally, so its argument order must
 * follow the UserPreferences constructor.
 */
package xxx.ximerix.plapser2.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xxx.ximerix.plapser2.data.model.BackgroundTheme
import xxx.ximerix.plapser2.data.model.CabinetUserAgentMode
import xxx.ximerix.plapser2.data.model.GradientBackgroundConfig
import xxx.ximerix.plapser2.data.model.GradientType
import xxx.ximerix.plapser2.data.model.HomeScheduleScope
import xxx.ximerix.plapser2.data.model.ListAppearAnimation
import xxx.ximerix.plapser2.data.model.ListAppearMode
import xxx.ximerix.plapser2.data.model.NotificationPreferences
import xxx.ximerix.plapser2.data.model.PaletteOverrides
import xxx.ximerix.plapser2.data.model.ReminderTimeMode
import xxx.ximerix.plapser2.data.model.ScheduleDividerStyle
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.data.model.UserRole
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    @Test
    fun everySettingIsReadBackAsWritten() = runBlocking {
        val repo = UserPreferencesRepository(ApplicationProvider.getApplicationContext<Context>())

        // Gradient and notification settings are kept in variables so the same instances serve
        // both as input and as the expected value.
        val gradient = GradientBackgroundConfig(true, 0.5f, GradientType.SWEEP, listOf(1, 2, 3), 90f)
        // ReminderTimeMode.values().last() picks whichever constant is declared last, so the test
        // covers that constant without naming it. The same applies to the other values().last()
        // calls.
        val notifications = NotificationPreferences(false, false, true, false, ReminderTimeMode.values().last(), 45, 8, 15)
        with(repo) {
            updateUserRole(UserRole.TEACHER)
            updateUserName("Петров П.П.")
            // The subgroup is written with spaces around it and expected back as "2", so the
            // repository trims it on write or read.
            updateStudentSubgroup(" 2 ")
            updateMaterialYou(false)
            updateAccentColor(0x112233)
            updateBackgroundTheme(BackgroundTheme.AMOLED)
            updateApiBaseUrl("http://127.0.0.1:1/")
            setOnboardingCompleted(true)
            updateHomeScheduleScope(HomeScheduleScope.values().last())
            updateCabinetUserAgentMode(CabinetUserAgentMode.AUTO)
            updateUpdateCheckInterval(UpdateCheckInterval.values().last())
            setDismissedUpdateVersion(94)
            updateScrollScheduleHeader(false)
            updateCampusMapDebugOverlay(true)
            updateListAppearMode(ListAppearMode.ALWAYS)
            updateCampusMapPickerBackground(false)
            updateUiScale(1.25f)
            updateShowNavigationBarLabels(false)
            updatePaletteOverrides(PaletteOverrides(primary = 7, onError = 9))
            updateGradientBackground(gradient)
            updateDividerStyle(ScheduleDividerStyle.EQUALS)
            updateWavyDividerAmplitude(3f)
            updateListAppearAnimation(ListAppearAnimation.SCALE)
            updateListAppearDurationMs(300)
            updateNotificationPreferences(notifications)
            // markUpdateCheckPerformed stores a time the test cannot predict. The expected object
            // therefore copies read.lastUpdateCheckMs, and the last assert only requires that
            // value to be positive.
            markUpdateCheckPerformed()
        }
        val read = repo.userPreferencesFlow.first()
        assertEquals(
            UserPreferences(
                UserRole.TEACHER, "Петров П.П.", "2", false, 0x112233, BackgroundTheme.AMOLED, "http://127.0.0.1:1/",
                true, HomeScheduleScope.values().last(), CabinetUserAgentMode.AUTO, UpdateCheckInterval.values().last(),
                read.lastUpdateCheckMs, 94, false, true, ListAppearMode.ALWAYS, false, 1.25f, false,
                PaletteOverrides(primary = 7, onError = 9), gradient, ScheduleDividerStyle.EQUALS, 3f,
                ListAppearAnimation.SCALE, 300, notifications,
            ),
            read,
        )
        assert(read.lastUpdateCheckMs > 0)
    }
}
