package xxx.ximerix.plapser2

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import xxx.ximerix.plapser2.util.AppLogger

/**
 * Holds the schedule API base URL that requests are sent to. Retrofit is built once against
 * [PLACEHOLDER_BASE_URL]; BaseUrlInterceptor moves each request aimed there onto [baseUrl].
 */
object RetrofitClient {
    const val PLACEHOLDER_BASE_URL = "https://api.schedule.example/"

    /**
     * Written by updateBaseUrl and read on network threads by the interceptor. Volatile lets later
     * requests see a new value without locking.
     */
    @Volatile
    var baseUrl: HttpUrl = PLACEHOLDER_BASE_URL.toHttpUrl()
        private set

    /** An unreadable URL is logged and ignored; a missing trailing slash is added. */
    fun updateBaseUrl(url: String) {
        val trimmed = url.trim()
        val parsed = (if (trimmed.endsWith("/")) trimmed else "$trimmed/").toHttpUrlOrNull()
        if (parsed == null) {
            AppLogger.w("RetrofitClient", "Ignoring invalid API base URL: $url")
            return
        }
        baseUrl = parsed
    }
}
