// Stand-in for the university's student cabinet site ("LK", a Yii2 site at https://vgltu.ru/lc/...)
// that data/cabinet/remote/VgltuLcClient scrapes. Serves on 127.0.0.1 from stubs/cabinet/students.json:
// the login form with its CSRF token, a cookie session after a good student ID and password, the
// profile, semester attendance and grade book pages rendered from that student's data, the
// attendance of a date range as JSON, and logout. Without a valid session every page is the login
// form. The app is pointed here with the JVM property "plapser.lk.base".
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

class CabinetServer(dataFile: File = File(STUBS_DIR, "cabinet/students.json")) {
    private val gson = Gson()
    private val students = gson.fromJson(dataFile.readText(), JsonObject::class.java)
        .getAsJsonArray("students").map { it.asJsonObject }.associateBy { it["id"].asString }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** CSRF tokens handed out with login forms, each good for one login. */
    private val loginTokens = mutableSetOf<String>()

    /** Session cookie value to (student ID, CSRF token of the session's pages). */
    private val sessions = mutableMapOf<String, Pair<String, String>>()

    val origin: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start(): CabinetServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Ends every session, as the site does when sessions expire. */
    @Synchronized
    fun dropSessions() = sessions.clear()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val post = exchange.requestMethod == "POST"
        val form = if (post) parseQuery(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyMap()
        val sessionId = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
        val session = sessionId?.let { sessions[it] }
        when {
            path == "/lc/login" && post -> {
                if (form["_frontendCSRF"]?.let { loginTokens.remove(it) } != true) return send(exchange, 400, "Bad CSRF token")
                val student = students[form["LoginForm[login]"]]
                if (student == null || student["password"].asString != form["LoginForm[password]"]) {
                    return send(exchange, 200, loginPage("Неверный ID студента или пароль"))
                }
                val newSession = UUID.randomUUID().toString()
                sessions[newSession] = student["id"].asString to UUID.randomUUID().toString()
                exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$newSession; Path=/; HttpOnly")
                exchange.responseHeaders.add("Location", "/lc/site/index")
                send(exchange, 302, "")
            }
            session == null -> send(exchange, 200, loginPage(null))
            path == "/lc/site/logout" && post -> {
                if (form["_frontendCSRF"] != session.second) return send(exchange, 400, "Bad CSRF token")
                sessions.remove(sessionId)
                exchange.responseHeaders.add("Location", "/lc/login")
                send(exchange, 302, "")
            }
            path == "/lc/site/ajax-attendance-by-date" -> {
                val query = parseQuery(exchange.requestURI.rawQuery.orEmpty())
                val begin = LocalDate.parse(query["beginDate"], DATE)
                val end = LocalDate.parse(query["endDate"], DATE)
                val lessons = students.getValue(session.first).getAsJsonArray("lessons").map { it.asJsonObject }
                    .filter { LocalDate.parse(it["date"].asString, DATE) in begin..end }
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                send(exchange, 200, gson.toJson(lessons))
            }
            else -> {
                val student = students.getValue(session.first)
                val body = when (path) {
                    "/lc/site/index" -> "<h1>Личный кабинет</h1>"
                    "/lc/profile" -> profilePage(student)
                    "/lc/attendance" -> attendancePage(student)
                    "/lc/mastering" -> masteringPage(student)
                    else -> return send(exchange, 404, "Not found")
                }
                send(exchange, 200, page(body, session.second))
            }
        }
    }

    private fun loginPage(error: String?): String {
        val token = UUID.randomUUID().toString().also { loginTokens += it }
        return page(
            (error?.let { "<div class=\"alert\">${esc(it)}</div>" } ?: "") +
                "<form id=\"login-form\" action=\"/lc/login\" method=\"post\">" +
                "<input type=\"hidden\" name=\"_frontendCSRF\" value=\"$token\">" +
                "<input type=\"text\" name=\"LoginForm[login]\"><input type=\"password\" name=\"LoginForm[password]\">" +
                "<button type=\"submit\">Войти</button></form>",
            null,
        )
    }

    private fun profilePage(student: JsonObject): String {
        val p = student.getAsJsonObject("profile")
        val rows = listOf(
            "ID студента" to student["id"].asString, "ФИО" to p["fullName"].asString,
            "E-mail" to p["email"].asString, "Факультет" to p["faculty"].asString, "Курс" to p["course"].asString,
            "Год поступления" to p["admissionYear"].asString, "Уровень образования" to p["educationLevel"].asString,
            "Группа" to p["groupCode"].asString, "Направление" to p["direction"].asString,
            "Профиль" to p["profile"].asString, "Дата рождения" to p["birthDate"].asString,
        )
        return "<table class=\"profile\">" +
            rows.joinToString("") { (label, value) -> "<tr><th>${esc(label)}</th><td>${esc(value)}</td></tr>" } +
            "</table>"
    }

    /** Hours of each subject with its absences counted from the dated lessons. */
    private fun attendancePage(student: JsonObject): String {
        val lessons = student.getAsJsonArray("lessons").map { it.asJsonObject }
        return "<table class=\"attendance\"><thead><tr><th>Дисциплина</th><th>Часов</th><th>Пропусков</th></tr></thead><tbody>" +
            student.getAsJsonArray("subjects").map { it.asJsonObject }.joinToString("") { subject ->
                val name = subject["name"].asString
                val missed = lessons.count { it["subject"].asString == name && !it["present"].asBoolean }
                "<tr><td>${esc(name)}</td><td>${subject["hours"].asInt}</td><td>$missed</td></tr>"
            } + "</tbody></table>"
    }

    /** One tab per academic year, one section per semester, in the order of the data. */
    private fun masteringPage(student: JsonObject): String {
        val byYear = student.getAsJsonArray("grades").map { it.asJsonObject }.groupBy { it["year"].asString }
        val tabs = byYear.keys.mapIndexed { i, year -> "<li><a href=\"#year-$i\" data-toggle=\"tab\">${esc(year)}</a></li>" }
        val panes = byYear.values.mapIndexed { i, grades ->
            "<div class=\"tab-pane\" id=\"year-$i\">" +
                grades.groupBy { it["section"].asString }.entries.joinToString("") { (section, entries) ->
                    "<div class=\"section\"><h4>${esc(section)}</h4><table><tbody>" +
                        entries.joinToString("") {
                            "<tr><td>${esc(it["subject"].asString)}</td><td>${esc(it["grade"].asString)}</td>" +
                                "<td>${esc(it["type"].asString)}</td></tr>"
                        } + "</tbody></table></div>"
                } + "</div>"
        }
        return "<div class=\"mastering\"><ul class=\"nav nav-tabs\">${tabs.joinToString("")}</ul>" +
            "<div class=\"tab-content\">${panes.joinToString("")}</div></div>"
    }

    /** The site's layout; signed-in pages carry the logout form with the session's CSRF token. */
    private fun page(body: String, csrf: String?): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Личный кабинет</title></head><body>" +
            (csrf?.let {
                "<form action=\"/lc/site/logout\" method=\"post\"><input type=\"hidden\" name=\"_frontendCSRF\" " +
                    "value=\"$it\"><button type=\"submit\">Выход</button></form>"
            } ?: "") + body + "</body></html>"

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        if (!exchange.responseHeaders.containsKey("Content-Type")) {
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        }
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun esc(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun parseQuery(raw: String): Map<String, String> = raw.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    companion object {
        val STUBS_DIR = File(System.getProperty("stubs.dir", "stubs"))
        private const val SESSION_COOKIE = "PHPSESSID"
        private val DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }
}
