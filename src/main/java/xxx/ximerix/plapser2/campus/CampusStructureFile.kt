/*
 * Wraps exactly one CampusStructureData under a data property.
 */
package xxx.ximerix.plapser2.campus

data class CampusStructureFile(
    val data: CampusStructureData
)
