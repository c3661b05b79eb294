package xxx.ximerix.plapser2.data.cabinet.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult

/**
 * Fetches any LK page as raw HTML.
 * Returns CabinetResult.AuthRequired if the server answers with the login page.
 */
suspend fun VgltuLcClient.getCabinetPage(path: String): CabinetResult<String> = withContext(Dispatchers.IO) {
    // Catching Throwable turns every failure into NetworkError, so callers never see an exception.
    try {
        val html = fetchString("$LK_BASE$path")
        // Path is appended directly to LK_BASE, so it must begin with a slash.
        if (isLoginPage(html)) CabinetResult.AuthRequired else CabinetResult.Success(html)
    } catch (e: Throwable) {
        CabinetResult.NetworkError(e.message ?: "Request failed", e)
    }
}
