/*
 * Manifest root holding the building list, empty unless buildings are supplied.
 */
package xxx.ximerix.plapser2.campus

data class CampusManifestFile(
    val buildings: List<CampusBuildingManifest> = emptyList(),
)
