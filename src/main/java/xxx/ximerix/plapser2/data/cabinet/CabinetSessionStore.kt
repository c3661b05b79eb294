package xxx.ximerix.plapser2.data.cabinet

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import xxx.ximerix.plapser2.RoomDatabaseLambda

/**
 * Cookie jar of the cabinet session. Cookies live in memory and are persisted in [prefs] beside
 * the student ID, so a session survives an app restart.
 */
class CabinetSessionStore(context: Context) : CookieJar {

    val prefs: SharedPreferences = context.getSharedPreferences("cabinet_session", Context.MODE_PRIVATE)

    val cookies: MutableList<Cookie> = mutableListOf()

    init {
        restoreCookies()
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            this.cookies.removeAll { RoomDatabaseLambda(8, cookie)(it) as Boolean }
            this.cookies.add(cookie)
        }
        prefs.edit {
            putStringSet(KEY_COOKIES, this@CabinetSessionStore.cookies.map { "${it.domain}\t$it" }.toSet())
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        return cookies.filter { it.expiresAt > now && it.matches(url) }
    }

    /** Replaces the in-memory cookies with the persisted ones. */
    @Synchronized
    fun restoreCookies() {
        cookies.clear()
        prefs.getStringSet(KEY_COOKIES, emptySet())!!.forEach { line ->
            val domain = line.substringBefore('\t')
            Cookie.parse("https://$domain/".toHttpUrl(), line.substringAfter('\t'))?.let { cookies.add(it) }
        }
    }

    fun getStudentId(): String = prefs.getString("student_id", null) ?: ""

    fun hasCookies(): Boolean = !prefs.getStringSet(KEY_COOKIES, null).isNullOrEmpty()

    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit { clear() }
    }

    private companion object {
        const val KEY_COOKIES = "cookies"
    }
}
