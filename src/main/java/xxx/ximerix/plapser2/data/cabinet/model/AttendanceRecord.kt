/*
 * One lesson's attendance: date, subject, lesson type and presence.
 */
package xxx.ximerix.plapser2.data.cabinet.model

data class AttendanceRecord(
    val date: String,
    val subject: String,
    val type: String,
    val present: Boolean
)
