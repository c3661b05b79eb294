/*
 * Presents a building's floors for display.
 */
package xxx.ximerix.plapser2.campus

data class CampusBuildingUi(
    val slug: String,
    val name: String,
    val floors: List<CampusFloorUi>,
) {
    /**
     * Floor 1 if it is listed, otherwise the first floor; first() throws when floors is empty.
     */
    val defaultFloor: Int
        get() = floors.firstOrNull { it.floor == 1 }?.floor ?: floors.first().floor

    val floorNumbers: List<Int>
        get() = floors.map { it.floor }
}
