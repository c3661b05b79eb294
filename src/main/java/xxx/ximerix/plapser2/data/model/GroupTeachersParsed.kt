/*
 * Holds specialty, admission year, group index and form; every field is required and non-null.
 */
package xxx.ximerix.plapser2.data.model

data class GroupTeachersParsed(
    val specialty: String,
    val admissionYear: Int,
    val groupIndex: Int,
    val form: String
)
