package xxx.ximerix.plapser2.data.cabinet

import org.json.JSONArray
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

import xxx.ximerix.plapser2.data.cabinet.model.AttendanceRecord
import xxx.ximerix.plapser2.data.cabinet.model.CabinetProfile
import xxx.ximerix.plapser2.data.cabinet.model.GradeEntry
import xxx.ximerix.plapser2.data.cabinet.model.GradeSection
import xxx.ximerix.plapser2.data.cabinet.model.GradeYear
import xxx.ximerix.plapser2.data.cabinet.model.MasteringBook
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance

/**
 * Reads the cabinet pages; a page without the expected block throws, which the repository
 * reports as a parse error.
 */
object VgltuLcParser {

    /** Profile page: a table of label / value rows. */
    fun parseProfile(html: String): CabinetProfile {
        val rows = block(html, "table.profile").select("tr")
            .associate { it.child(0).text() to it.child(1).text() }
        fun field(label: String) = rows[label] ?: throw IllegalStateException("Profile field missing: $label")
        return CabinetProfile(
            studentId = field("ID студента"),
            fullName = field("ФИО"),
            email = rows["E-mail"].orEmpty(),
            faculty = field("Факультет"),
            course = field("Курс"),
            admissionYear = field("Год поступления"),
            educationLevel = field("Уровень образования"),
            groupCode = field("Группа"),
            direction = field("Направление"),
            profile = field("Профиль"),
            birthDate = field("Дата рождения"),
        )
    }

    /** Attendance page: one row per subject of the semester with hours and absences. */
    fun parseSemesterAttendance(html: String): List<SemesterAttendance> =
        block(html, "table.attendance").select("tbody tr").map { row ->
            val cells = row.select("td")
            SemesterAttendance(cells[0].text(), cells[1].text().toInt(), cells[2].text().toInt())
        }

    /** Grade book: one tab per academic year, each with titled sections of subject / grade / type rows. */
    fun parseMastering(html: String): MasteringBook {
        val doc = block(html, "div.mastering")
        val years = doc.select("ul.nav-tabs a").map { GradeYear(it.text(), it.attr("href").removePrefix("#")) }
        return MasteringBook(
            years.associate { year ->
                val pane = doc.getElementById(year.tabId)
                    ?: throw IllegalStateException("Grade year tab missing: ${year.tabId}")
                year.label to pane.select("div.section").map { section ->
                    GradeSection(
                        title = section.selectFirst("h4")?.text().orEmpty(),
                        entries = section.select("tbody tr").map { row ->
                            val cells = row.select("td")
                            GradeEntry(cells[0].text(), cells[1].text(), cells.getOrNull(2)?.text().orEmpty())
                        },
                    )
                }
            }
        )
    }

    /** Attendance-by-date answer: a JSON array of lessons. */
    fun parseAttendanceJson(json: String): List<AttendanceRecord> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            AttendanceRecord(
                date = item.getString("date"),
                subject = item.getString("subject"),
                type = item.getString("type"),
                present = item.getBoolean("present"),
            )
        }
    }

    /** The page's element for [selector]; a page without it is not the one expected. */
    private fun block(html: String, selector: String): Element =
        Jsoup.parse(html).selectFirst(selector) ?: throw IllegalStateException("Unexpected page: no $selector")
}
