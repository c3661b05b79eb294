/*
 * Holds one campus structure's ids, name, optional descriptions and schedule, and floor.
 */
package xxx.ximerix.plapser2.campus

data class CampusStructureData(
    val id: String,
    val slug: String,
    val name: String,
    val descriptions: List<String> = emptyList(),
    val schedule: String? = null,
    val floor: Int
)
