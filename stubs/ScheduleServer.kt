// Stand-in for the university's schedule API server (the app's "API base URL"). Serves the
// endpoints of data/api/ScheduleApi.kt on 127.0.0.1 from stubs/schedule/timetable.json: a weekly
// pattern of lessons per group, computed into day or week answers keyed by yyyy-MM-dd.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Reads the timetable file once when constructed and answers HTTP on a loopback port chosen by the
 * system, which baseUrl reports; start must be called before requests are served. Each request's
 * path and raw query are appended to requests under a lock. The list endpoints return the file's
 * data as it stands. The schedule endpoints filter lessons by weekday and name, for one date or
 * that date's Monday-to-Saturday week. An unknown path or name, or a missing type or date, or a
 * date that does not parse, gets a 404 JSON error.
 */
class ScheduleServer(dataFile: File = File(STUBS_DIR, "schedule/timetable.json")) {
    private val gson = Gson()
    private val data: JsonObject = gson.fromJson(dataFile.readText(), JsonObject::class.java)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Requests served so far, as "path?query", for tests that check what the app asked for. */
    val requests = mutableListOf<String>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): ScheduleServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        synchronized(requests) { requests += path + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "") }
        val body: Any? = when (path) {
            "api/groups" -> data.getAsJsonObject("groups").keySet().toList()
            "api/teachers" -> data.getAsJsonArray("teachers").map { it.asString }
            "api/auditories" -> data.getAsJsonArray("auditories").map { it.asString }
            "gen" -> query["group"]?.let { schedule(query, "group", it, query["subgroup"]) }
            "gen_teach" -> query["teacher"]?.let { schedule(query, "teacher", it, null) }
            "gen_auditory" -> query["auditory"]?.let { schedule(query, "auditory", it, null) }
            "api/advSearch/groupd_teacherandsubjects" -> query["group"]?.let { groupTeachers(it) }
            else -> null
        }
        val bytes = (if (body == null) """{"error":"not found"}""" else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Day or Monday-to-Saturday week of lessons whose [field] equals [value], keyed by date. */
    private fun schedule(query: Map<String, String>, field: String, value: String, subgroup: String?): Any? {
        // A name the timetable doesn't know is answered 404, as for an unknown path.
        val known = when (field) {
            "group" -> data.getAsJsonObject("groups").has(value)
            "teacher" -> data.getAsJsonArray("teachers").any { it.asString == value }
            else -> data.getAsJsonArray("auditories").any { it.asString == value }
        }
        if (!known) return null
        val type = query["type"] ?: return null
        var base = query["date"]?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: return null
        if (query["tomorrow"] == "true") base = base.plusDays(1)
        val days = if (type == "week") {
            val monday = base.with(DayOfWeek.MONDAY)
            (0L until 6L).map { monday.plusDays(it) }
        } else {
            listOf(base)
        }
        return days.associate { day ->
            val lessons = data.getAsJsonArray("lessons").map { it.asJsonObject }.filter { lesson ->
                lesson["weekday"].asInt == day.dayOfWeek.value &&
                    lesson[field].asString == value &&
                    (subgroup == null || lesson["subgroup"].asString.let { it.isEmpty() || it == subgroup })
            }.map { lesson ->
                mapOf(
                    "time" to lesson["time"].asString,
                    "type" to lesson["type"].asString,
                    "subject" to lesson["subject"].asString,
                    "subgroup" to lesson["subgroup"].asString,
                    "group" to lesson["group"].asString,
                    "groups" to listOf(lesson["group"].asString),
                    "auditory" to lesson["auditory"].asString,
                    "teacher" to lesson["teacher"].asString,
                )
            }
            day.toString() to mapOf(
                "date" to day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                "dayOfWeek" to DAY_NAMES[day.dayOfWeek.value - 1],
                "lessons" to lessons,
            )
        }
    }

    private fun groupTeachers(group: String): Any? {
        val parsed = data.getAsJsonObject("groups").get(group) ?: return null
        val years = data.getAsJsonObject("groupTeachers").getAsJsonObject(group)
        val academicYears = years?.keySet()?.associateWith { mapOf("items" to years[it]) } ?: emptyMap()
        return mapOf(
            "group" to group,
            "parsed" to parsed,
            "academicYears" to academicYears,
            "meta" to mapOf(
                "academicYearsFound" to academicYears.keys.toList(),
                "slotsWithTeacherSubject" to academicYears.values.sumOf { (it["items"] as com.google.gson.JsonArray).size() },
            ),
        )
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    companion object {
        /** The stubs/ folder; the working directory of Maven runs is the project root. */
        val STUBS_DIR = File(System.getProperty("stubs.dir", "stubs"))
        private val DAY_NAMES = listOf("Понедельник", "Вторник", "Среда", "Четверг", "Пятница", "Суббота", "Воскресенье")
    }
}
