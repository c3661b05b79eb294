/*
 * Student profile fields kept as plain strings, including the birth date and admission year, so no
 * parsing or checking happens here.
 */
package xxx.ximerix.plapser2.data.cabinet.model

data class CabinetProfile(
    val studentId: String,
    val fullName: String,
    val email: String,
    val faculty: String,
    val course: String,
    val admissionYear: String,
    val educationLevel: String,
    val groupCode: String,
    val direction: String,
    val profile: String,
    val birthDate: String
)
