/*
 * Parsed floor entry; structureIds defaults to empty when the manifest omits it.
 */
package xxx.ximerix.plapser2.campus

data class CampusFloorManifest(
    val floor: Int,
    val mapAsset: String,
    val structureIds: List<String> = emptyList(),
)
