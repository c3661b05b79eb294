package xxx.ximerix.plapser2.data.api

import okhttp3.Interceptor
import okhttp3.Response
import xxx.ximerix.plapser2.util.AppLogger

/** Logs each request with its status and duration, or the failure that ended it. */
class NetworkLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val started = System.nanoTime()
        AppLogger.d(TAG, "--> ${request.method} ${request.url}")
        // Only Exception is caught. An Error passes through without a log line.
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            AppLogger.w(TAG, "<-- failed ${request.url}: ${e.message}", e)
            throw e
        }
        // Integer division truncates, so 250,900,000 ns logs as 250ms.
        val tookMs = (System.nanoTime() - started) / 1_000_000
        AppLogger.d(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms)")
        return response
    }

    private companion object {
        const val TAG = "Network"
    }
}
