/*
 * Wraps one academic year's teacher-subject pairs; the list defaults to empty.
 */
package xxx.ximerix.plapser2.data.model

data class GroupTeachersYearBlock(
    val items: List<GroupTeachersItem> = emptyList()
)
