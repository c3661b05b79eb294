/*
 * Distinguishes the two campus map layers: building picker and floor map.
 */
package xxx.ximerix.plapser2.campus

enum class CampusMapLayer {
    BUILDING_PICKER,
    FLOOR_MAP,
}
