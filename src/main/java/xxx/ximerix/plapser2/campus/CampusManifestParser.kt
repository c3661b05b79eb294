/*
 * Turns manifest and structure JSON text into the campus data classes using org.json.
 * parseManifest walks the buildings, then each building's floors, through private JSONArray
 * extensions, while parseStructure reads one object under "data". Required keys use get calls,
 * which throw JSONException when a key is missing or has the wrong type. Optional arrays fall back
 * to an empty list and the schedule falls back to null.
 */
package xxx.ximerix.plapser2.campus

import org.json.JSONArray
import org.json.JSONObject

object CampusManifestParser {
    fun parseManifest(json: String): CampusManifestFile {
        val root = JSONObject(json)
        return CampusManifestFile(
            buildings = root.getJSONArray("buildings").toBuildingManifests(),
        )
    }

    fun parseStructure(json: String): CampusStructureData {
        val root = JSONObject(json)
        val dataObject = root.getJSONObject("data")

        return CampusStructureData(
            id = dataObject.getString("id"),
            slug = dataObject.getString("slug"),
            name = dataObject.getString("name"),
            descriptions = dataObject.optJSONArray("descriptions").toStringList(),
            schedule = dataObject.optNullableString("schedule"),
            floor = dataObject.getInt("floor"),
        )
    }

    private fun JSONArray.toBuildingManifests(): List<CampusBuildingManifest> = buildList {
        for (index in 0 until length()) {
            val item = getJSONObject(index)
            add(
                CampusBuildingManifest(
                    slug = item.getString("slug"),
                    name = item.getString("name"),
                    floors = item.getJSONArray("floors").toFloorManifests(),
                ),
            )
        }
    }

    private fun JSONArray.toFloorManifests(): List<CampusFloorManifest> = buildList {
        for (index in 0 until length()) {
            val item = getJSONObject(index)
            add(
                CampusFloorManifest(
                    floor = item.getInt("floor"),
                    mapAsset = item.getString("map"),
                    structureIds = item.optJSONArray("structureIds").toStringList(),
                ),
            )
        }
    }

    /**
     * Receiver is nullable so optJSONArray results for absent keys become an empty list instead of
     * failing.
     */
    private fun JSONArray?.toStringList(): List<String> {
        if (this == null) {
            return emptyList()
        }

        return buildList {
            for (index in 0 until length()) {
                add(getString(index))
            }
        }
    }

    private fun JSONObject.optNullableString(key: String): String? {
        // A missing key and an explicit JSON null both yield Kotlin null, and getString runs only
        // for a present, non-null value.
        return if (!has(key) || isNull(key)) null else getString(key)
    }
}
