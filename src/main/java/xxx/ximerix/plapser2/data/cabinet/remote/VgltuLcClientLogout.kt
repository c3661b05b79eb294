/*
 * Ends the cabinet session by posting a logout with a fresh CSRF token from the profile page, then
 * wipes the local cookies and preferences.
 */
package xxx.ximerix.plapser2.data.cabinet.remote

import androidx.core.content.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.Request

/** Clears the managed session cookies. */
suspend fun VgltuLcClient.logout() = withContext(Dispatchers.IO) {
    // runCatching swallows any server error, so the local clearing below always runs.
    runCatching {
        val page = fetchString("$LK_BASE/lc/profile")
        val csrf = extractCsrf(page)
        // If no token is found, the server logout is skipped.
        if (csrf != null) {
            val formBody = FormBody.Builder().add("_frontendCSRF", csrf).build()
            val req = Request.Builder()
                .url("$LK_BASE/lc/site/logout")
                .post(formBody)
                .build()
            httpClient.newCall(req).execute().close()
        }
    }
    cookies.clear()
    // This clears every stored key, including student_id.
    prefs.edit { clear() }
}
