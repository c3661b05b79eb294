package xxx.ximerix.plapser2.data.update

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Reads the latest-release description from the update server and downloads its package. */
class AppUpdateApi(private val httpClient: OkHttpClient) {

    suspend fun fetchLatest(): AppUpdateInfo = withContext(Dispatchers.IO) {
        httpClient.newCall(Request.Builder().url(LATEST_RELEASE_URL).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            Gson().fromJson(response.body!!.charStream(), AppUpdateInfo::class.java)
        }
    }

    /**
     * Writes the package of [info] to [target], calling [onProgress] with the bytes read so far and
     * the total (Content-Length, else the size the description names, else null) after each chunk.
     */
    suspend fun download(info: AppUpdateInfo, target: File, onProgress: (Long, Long?) -> Unit): File = withContext(Dispatchers.IO) {
        httpClient.newCall(Request.Builder().url(info.apkUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body!!
            val total = body.contentLength().takeIf { it > 0L } ?: info.apkSize
            target.parentFile?.mkdirs()
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytesRead = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        bytesRead += n
                        onProgress(bytesRead, total)
                    }
                }
            }
        }
        target
    }

    companion object {
        /** The system property `plapser.update.url` points the check at another server (the tests' stand-in). */
        val LATEST_RELEASE_URL: String
            get() = System.getProperty("plapser.update.url") ?: "https://update.plapser.example/latest.json"
    }
}
