/*
 * Exercises update checks and the download end to end against UpdateServer, with a real OkHttp
 * client and the app's preferences. The server's URL reaches the code through the system property
 * plapser.update.url. Before each test, the property is set, checks are allowed on every launch
 * and no version is skipped. Tests call the repository for direct results and the view model for
 * dialog states, which awaitState polls.
 */
package xxx.ximerix.plapser2.update

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.UpdateServer
import xxx.ximerix.plapser2.data.model.UpdateCheckInterval
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.data.update.AppUpdateApi
import xxx.ximerix.plapser2.data.update.AppUpdateRepository
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateDialogState
import xxx.ximerix.plapser2.ui.viewmodel.AppUpdateViewModel
import xxx.ximerix.plapser2.util.AppUserAgentInterceptor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppUpdateTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = UserPreferencesRepository(context)
    private val repository = AppUpdateRepository(AppUpdateApi(OkHttpClient.Builder().addInterceptor(AppUserAgentInterceptor()).build()), prefs)
    private val viewModel = AppUpdateViewModel(repository)
    /**
     * A var, because installedVersionIsNotOffered replaces it with a server built from edited
     * data; stopServer then stops whichever server is current.
     */
    private var server = UpdateServer().start()

    @Before
    fun resetPreferences() = runBlocking {
        System.setProperty("plapser.update.url", server.latestUrl)
        prefs.updateUpdateCheckInterval(UpdateCheckInterval.EVERY_LAUNCH)
        prefs.setDismissedUpdateVersion(0)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("plapser.update.url")
    }

    /** Waits for the view model's state; [idle] false keeps main-thread continuations from running meanwhile. */
    private fun awaitState(idle: Boolean = true, done: (AppUpdateDialogState) -> Boolean): AppUpdateDialogState {
        // 1000 rounds with a 10 ms sleep give roughly 10 s, plus the time spent idling, before it
        // fails and reports the last state.
        repeat(1000) {
            if (done(viewModel.dialogState.value)) return viewModel.dialogState.value
            // Idling runs the tasks queued on the main looper; view model work that continues
            // there only advances the state when this runs.
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("dialog state stayed ${viewModel.dialogState.value}")
    }

    @Test
    fun newerVersionIsOfferedWithItsChangelogUntilSkipped() = runBlocking {
        viewModel.checkOnLaunch()
        val info = (awaitState { it is AppUpdateDialogState.Available } as AppUpdateDialogState.Available).info
        assertEquals(94, info.versionCode)
        assertTrue(info.changelog.startsWith("# Что нового"))

        viewModel.dismissVersion(info.versionCode)
        awaitState { it == AppUpdateDialogState.Hidden }
        // The skip is written to preferences separately from the state change, so the main looper
        // is idled up to 500 times until the stored code reads 94.
        repeat(500) { if (prefs.userPreferencesFlow.first().dismissedUpdateVersionCode != 94) shadowOf(Looper.getMainLooper()).idle() }
        // With version 94 recorded as skipped, the launch check returns null.
        assertNull(repository.checkOnLaunch())
        // A manual check still offers the skipped version.
        assertEquals(94, repository.checkManually()?.versionCode)
    }

    @Test
    fun installedVersionIsNotOffered() = runBlocking {
        server.stop()
        val data = File.createTempFile("release", ".json")
        // Swaps the served versionCode 94 for 93, which this test expects not to count as newer.
        // The replace only matches the exact text "\"versionCode\": 94" in release.json.
        data.writeText(File("stubs/update/release.json").readText().replace("\"versionCode\": 94", "\"versionCode\": 93"))
        server = UpdateServer(data).start()
        System.setProperty("plapser.update.url", server.latestUrl)

        assertNull(repository.checkOnLaunch())
        viewModel.checkManually()
        awaitState { it == AppUpdateDialogState.ManualNoUpdate }
        // Ends the runBlocking lambda with Unit, so the test method returns nothing, as JUnit 4
        // needs, rather than the awaited state.
        Unit
    }

    @Test
    fun intervalKeepsASecondLaunchCheckFromRunning() = runBlocking {
        // The interval starts as EVERY_LAUNCH, set in resetPreferences, so this first launch check
        // reaches the server.
        assertEquals(94, repository.checkOnLaunch()?.versionCode)
        repository.setUpdateCheckInterval(UpdateCheckInterval.ONE_DAY)
        assertNull(repository.checkOnLaunch())
        // A single recorded request proves the second launch check under ONE_DAY never reached the
        // server.
        assertEquals(listOf("latest.json"), server.requests)
    }

    @Test
    fun downloadReportsProgressToTheEndAndOpensTheInstaller() {
        val info = runBlocking { repository.checkManually()!! }
        viewModel.startUpdate(info)
        // Without idling, the finished download stays in its last Downloading state.
        assertEquals(AppUpdateDialogState.Downloading(info, 1f, true), awaitState(idle = false) { (it as? AppUpdateDialogState.Downloading)?.progress == 1f })
        // Idling again lets the view model finish the download and hide the dialog before the
        // installer intent is checked.
        awaitState { it == AppUpdateDialogState.Hidden }

        // The installer is started from the application context, so Robolectric records it there.
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("xxx.ximerix.plapser2.fileprovider", intent.data!!.authority)
        // The APK saved in the cache under a name with the version code must match the served stub
        // file byte for byte.
        assertTrue(File(context.cacheDir, "updates/plapser2-94.apk").readBytes().contentEquals(File("stubs/update/plapser2-94.apk").readBytes()))
    }

    @Test
    fun unreachableServerGivesAnErrorOnAManualCheck() {
        server.stop()
        viewModel.checkManually()
        // Once the server is stopped its port no longer answers, so the manual check ends in Error
        // rather than ManualNoUpdate.
        awaitState { it is AppUpdateDialogState.Error }
    }
}
