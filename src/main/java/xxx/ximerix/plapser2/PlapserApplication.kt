/*
 * Builds the app's dependencies once, when the process starts, and exposes the repositories and
 * the shared HTTP client as public fields for other components. The preferences repository is
 * created first because both the base-URL loader and the cabinet user-agent provider read from it.
 * The saved API base URL is read in a coroutine and passed to RetrofitClient.updateBaseUrl, so
 * that call can happen after onCreate returns.
 */
package xxx.ximerix.plapser2

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import xxx.ximerix.plapser2.data.api.BaseUrlInterceptor
import xxx.ximerix.plapser2.data.api.NetworkLoggingInterceptor
import xxx.ximerix.plapser2.data.api.ScheduleApi
import xxx.ximerix.plapser2.data.cabinet.CabinetSessionStore
import xxx.ximerix.plapser2.data.cabinet.CabinetUserAgentProvider
import xxx.ximerix.plapser2.data.cabinet.VgltuLcRepository
import xxx.ximerix.plapser2.data.cabinet.remote.VgltuLcClient
import xxx.ximerix.plapser2.data.local.PlapserDatabase
import xxx.ximerix.plapser2.data.repository.ScheduleRepository
import xxx.ximerix.plapser2.data.repository.UserPreferencesRepository
import xxx.ximerix.plapser2.data.update.AppUpdateApi
import xxx.ximerix.plapser2.data.update.AppUpdateRepository
import xxx.ximerix.plapser2.navigation.BootstrapPreviewHolder
import xxx.ximerix.plapser2.navigation.SearchLaunchHolder
import xxx.ximerix.plapser2.util.AppLogger
import xxx.ximerix.plapser2.util.AppUserAgentInterceptor

// Application с зависимостями
class PlapserApplication : Application() {

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Main.immediate starts
     * launched work at once when already on the main thread. This scope is never cancelled, so it
     * lives as long as the process.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Each lateinit field is assigned in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scheduleRepository: ScheduleRepository
    lateinit var userPreferencesRepository: UserPreferencesRepository
    lateinit var httpClient: OkHttpClient
    lateinit var vgltuLcRepository: VgltuLcRepository
    lateinit var appUpdateRepository: AppUpdateRepository

    val searchLaunchHolder = SearchLaunchHolder()
    val bootstrapPreviewHolder = BootstrapPreviewHolder()

    override fun onCreate() {
        super.onCreate()
        AppLogger.i("Application", "onCreate")

        userPreferencesRepository = UserPreferencesRepository(this)

        applicationScope.launch {
            // first() takes only the currently stored preferences and stops collecting, so later
            // base URL changes are not applied by this block.
            val prefs = userPreferencesRepository.userPreferencesFlow.first()
            RetrofitClient.updateBaseUrl(prefs.apiBaseUrl)
            AppLogger.i("Application", "Loaded API base URL from preferences: ${prefs.apiBaseUrl}")
        }

        // Shared OkHttpClient with User-Agent and other interceptors
        httpClient = OkHttpClient.Builder()
            .addInterceptor(AppUserAgentInterceptor())
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(NetworkLoggingInterceptor())
            .build()

        // Retrofit requires a base URL at build time, so a placeholder constant is given, and
        // requests go through the shared client with the interceptors above.
        val api: ScheduleApi = Retrofit.Builder()
            .baseUrl(RetrofitClient.PLACEHOLDER_BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ScheduleApi::class.java)

        val db = PlapserDatabase.getDatabase(applicationContext)
        val dao = db.plapserDao()
        scheduleRepository = ScheduleRepository(api, dao)

        // The provider receives the application scope, so any coroutine it launches there runs for
        // the life of the process.
        val cabinetUaProvider = CabinetUserAgentProvider(userPreferencesRepository, applicationScope)

        // This one instance goes to both the cabinet client and its repository, so they share one
        // session store.
        val cabinetSessionCookieJar = CabinetSessionStore(this)

        val vgltuLcApi = VgltuLcClient(cabinetSessionCookieJar, cabinetUaProvider)
        vgltuLcRepository = VgltuLcRepository(vgltuLcApi, cabinetSessionCookieJar)

        // Update checks reuse the shared httpClient and so pass through the same interceptors.
        val appUpdateApi = AppUpdateApi(httpClient)
        appUpdateRepository = AppUpdateRepository(
            appUpdateApi,
            userPreferencesRepository
        )

        AppLogger.i("Application", "Dependencies initialized")
    }
}
