/*
 * Signs in to the cabinet site in three ordered steps: load the login page to get its CSRF token,
 * post the credentials with that token, then load the index page to check that a session now
 * exists. Every failure is returned as a ParseError or NetworkError, never thrown.
 */
package xxx.ximerix.plapser2.data.cabinet.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.Request

import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult
import xxx.ximerix.plapser2.util.AppLogger

suspend fun VgltuLcClient.login(studentId: String, password: String): CabinetResult<Unit> = withContext(Dispatchers.IO) {
    try {
        val loginPage = fetchString("$LK_BASE/lc/login")
        // The form post needs this token, so a missing one ends the login here as a ParseError.
        val csrf = extractCsrf(loginPage) ?: return@withContext CabinetResult.ParseError("CSRF token not found")

        // Build a non-redirecting client so we can inspect 302 status directly
        val noRedirectClient = httpClient.newBuilder().followRedirects(false).build()

        val formBody = FormBody.Builder()
            .add("_frontendCSRF", csrf)
            .add("LoginForm[login]", studentId)
            .add("LoginForm[password]", password)
            .build()

        val req = Request.Builder()
            .url("$LK_BASE/lc/login")
            .post(formBody)
            .header("Referer", "$LK_BASE/lc/login")
            .build()

        // Only the status code is read, and use closes the response at once.
        val code = noRedirectClient.newCall(req).execute().use { it.code }

        // A 302 reply passes this check because 300..399 is in range; 4xx and 5xx replies stop the
        // login.
        if (code !in 200..399) {
            AppLogger.w("VgltuLcClient", "Login failed HTTP $code")
            return@withContext CabinetResult.NetworkError("Login failed: HTTP $code")
        }

        // Verify session is valid
        val verifyPage = fetchString("$LK_BASE/lc/site/index")
        // A login page here means the post did not open a session, which is reported as wrong
        // credentials.
        if (isLoginPage(verifyPage)) return@withContext CabinetResult.NetworkError("Invalid credentials")

        // The id is stored only after the session has been verified.
        prefs.edit().putString("student_id", studentId).apply()
        CabinetResult.Success(Unit)
    } catch (e: Throwable) {
        AppLogger.e("VgltuLcClient", "Login error", e)
        CabinetResult.NetworkError(e.message ?: "Login failed", e)
    }
}
