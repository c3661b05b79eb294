package xxx.ximerix.plapser2.data.cabinet.remote

import android.content.SharedPreferences

import java.io.IOException

import okhttp3.Cookie
import okhttp3.OkHttpClient
import okhttp3.Request

import org.jsoup.Jsoup

import xxx.ximerix.plapser2.data.cabinet.CabinetSessionStore
import xxx.ximerix.plapser2.data.cabinet.CabinetUserAgentProvider

/**
 * Client of the student cabinet site; its own OkHttp client keeps the session cookies in
 * [cookieJar] and sends the User-Agent chosen in the settings.
 */
class VgltuLcClient(
    private val cookieJar: CabinetSessionStore,
    private val userAgentProvider: CabinetUserAgentProvider,
) {
    /** Origin of the cabinet site, no trailing slash; the "plapser.lk.base" property overrides it. */
    val LK_BASE: String = System.getProperty("plapser.lk.base") ?: "https://vgltu.ru"

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .addInterceptor { chain ->
            // Read per request, so a mode changed in the settings applies at once.
            chain.proceed(
                chain.request().newBuilder().header("User-Agent", userAgentProvider.mode.userAgent).build()
            )
        }
        .build()

    val prefs: SharedPreferences
        get() = cookieJar.prefs

    val cookies: MutableList<Cookie>
        get() = cookieJar.cookies

    fun restoreCookies() = cookieJar.restoreCookies()

    /** Blocking GET; redirects are followed and an HTTP error status throws. */
    fun fetchString(url: String): String =
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body!!.string()
        }

    /** The site answers any page with its login form when there is no valid session. */
    fun isLoginPage(html: String): Boolean = html.contains("LoginForm[password]")

    /** Yii's CSRF token from the hidden form field of the page. */
    fun extractCsrf(html: String): String? =
        Jsoup.parse(html).selectFirst("input[name=_frontendCSRF]")?.attr("value")
}
