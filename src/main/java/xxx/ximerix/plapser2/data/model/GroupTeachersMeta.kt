/*
 * Carries optional metadata about a group's teacher lookup; every field is nullable and defaults
 * to null.
 */
package xxx.ximerix.plapser2.data.model

import com.google.gson.annotations.SerializedName

data class GroupTeachersMeta(
    val academicYearsFound: List<String>? = null,
    val dataFrom: String? = null,
    val dataTo: String? = null,
    @SerializedName("slotsWithTeacherSubject")
    val slotsWithTeacherSubject: Int? = null,
    val note: String? = null
)
