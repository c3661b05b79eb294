/*
 * Loads the attendance fragment for a date range on the IO dispatcher, returning its HTML,
 * AuthRequired if the login page comes back, or NetworkError on any thrown error.
 */
package xxx.ximerix.plapser2.data.cabinet.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import xxx.ximerix.plapser2.data.cabinet.model.CabinetResult

suspend fun VgltuLcClient.getAttendanceByDate(beginDate: String, endDate: String): CabinetResult<String> =
    withContext(Dispatchers.IO) {
        try {
            // Both dates are put into the query string as given, without encoding.
            val html = fetchString("${LK_BASE}/lc/site/ajax-attendance-by-date?beginDate=$beginDate&endDate=$endDate")
            if (isLoginPage(html)) CabinetResult.AuthRequired
            else CabinetResult.Success(html)
        } catch (e: Throwable) {
            CabinetResult.NetworkError(e.message ?: "Request failed", e)
        }
    }
