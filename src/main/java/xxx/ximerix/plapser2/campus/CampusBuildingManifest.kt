/*
 * Describes a campus building by slug and name, with floors defaulting to empty.
 */
package xxx.ximerix.plapser2.campus

data class CampusBuildingManifest(
    val slug: String,
    val name: String,
    val floors: List<CampusFloorManifest> = emptyList()
)
