/*
 * Describes one scheduled lesson; status defaults to null, and every other field is nullable, with
 * strings defaulting to empty and groups to an empty list.
 */
package xxx.ximerix.plapser2.data.model

data class Lesson(
    val time: String? = "",
    val type: String? = "",
    val name: String? = "",
    val subject: String? = "",
    val subgroup: String? = "",
    val group: String? = "",
    val groups: List<String>? = emptyList(),
    val auditory: String? = "",
    val room: String? = "",
    val teacher: String? = "",
    val status: String? = null
) {
    /**
     * Uses name unless it is null or empty, then subject; e.g. name "" and subject null gives "".
     */
    val displayName: String
        get() = if (!name.isNullOrEmpty()) name else (subject ?: "")
}
