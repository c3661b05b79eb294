/*
 * Floor number paired with its map asset, without any structure ids.
 */
package xxx.ximerix.plapser2.campus

data class CampusFloorUi(
    val floor: Int,
    val mapAsset: String,
)
