// Stand-in for the app's update server (data/update/AppUpdateApi.kt, its LATEST_RELEASE_URL; the
// system property plapser.update.url points the app here). Serves on 127.0.0.1 the latest-release
// description built from stubs/update/release.json (package URL on this server, package size) and the
// package file that description names, with its Content-Length.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class UpdateServer(private val dataFile: File = File(System.getProperty("stubs.dir", "stubs"), "update/release.json")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Paths requested so far. */
    val requests = mutableListOf<String>()

    val latestUrl: String get() = "http://127.0.0.1:${server.address.port}/latest.json"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): UpdateServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        synchronized(requests) { requests += path }
        val release = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
        val packageFile = File(dataFile.parentFile, release.get("package").asString)
        val host = exchange.requestHeaders.getFirst("Host")
        exchange.responseBody.use { out ->
            when (path) {
                "latest.json" -> {
                    release.remove("package")
                    release.addProperty("apkUrl", "http://$host/${packageFile.name}")
                    release.addProperty("apkSize", packageFile.length())
                    val bytes = release.toString().toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    out.write(bytes)
                }
                packageFile.name -> {
                    exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                    exchange.sendResponseHeaders(200, packageFile.length())
                    packageFile.inputStream().use { it.copyTo(out) }
                }
                else -> exchange.sendResponseHeaders(404, -1)
            }
        }
    }
}
