/*
 * Holds one teacher paired with the subject they teach.
 */
package xxx.ximerix.plapser2.data.model

data class GroupTeachersItem(
    val teacher: String,
    val subject: String
)
