package xxx.ximerix.plapser2.data.api

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.HttpUrl.Companion.toHttpUrl
import xxx.ximerix.plapser2.RetrofitClient

/**
 * Sends requests aimed at the placeholder base URL to the stored API base URL (scheme, host, port
 * and base path); requests to any other host pass unchanged.
 */
class BaseUrlInterceptor : Interceptor {
    private val placeholder = RetrofitClient.PLACEHOLDER_BASE_URL.toHttpUrl()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val target = RetrofitClient.baseUrl
        // Nothing is rewritten until a real base URL is set, and other hosts pass through.
        if (url.host != placeholder.host || target == placeholder) return chain.proceed(request)
        // For example, request "/v1/groups" becomes "v1/groups". With target path "/api/" the
        // result is "/api/v1/groups".
        val relative = url.encodedPath.removePrefix(placeholder.encodedPath)
        val newUrl = target.newBuilder()
            .encodedPath(target.encodedPath + relative)
            .encodedQuery(url.encodedQuery)
            .build()
        return chain.proceed(request.newBuilder().url(newUrl).build())
    }
}
