/*
 * Loads campus map data from the app's bundled assets under campus/, doing all file reads on
 * Dispatchers.IO so callers can use it from the main thread. loadBuildings parses the manifest
 * again on every call and maps it to UI models of buildings and their floors. Floor SVG text and
 * per-building structure JSON are read by path. The two sizing helpers derive bitmap sizes from
 * the display's longer edge.
 */
package xxx.ximerix.plapser2.campus

import android.content.Context
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xxx.ximerix.plapser2.util.AppLogger

class CampusMapRepository(context: Context) {
    private val appContext = context.applicationContext
    private val tag = "CampusMapRepo"

    private fun readManifest(): CampusManifestFile =
        appContext.assets.open("campus/manifest.json").use {
            CampusManifestParser.parseManifest(it.bufferedReader().readText())
        }

    suspend fun loadBuildings(): List<CampusBuildingUi> = withContext(Dispatchers.IO) {
        val m = readManifest()
        m.buildings.map { b ->
            CampusBuildingUi(
                b.slug,
                b.name,
                b.floors.map { f -> CampusFloorUi(f.floor, f.mapAsset) },
            )
        }.also { AppLogger.i(tag, "loadBuildings: ${it.size} buildings") }
    }

    suspend fun loadFloorSvg(assetPath: String): String = withContext(Dispatchers.IO) {
        // Strips one leading campus/ so both prefixed and unprefixed paths work; e.g.
        // campus/maps/f1.svg becomes maps/f1.svg and then svg/f1.svg, while svg/a/f1.svg is kept
        // as is.
        val forActCampus = assetPath.removePrefix("campus/")
        // Anything outside svg/ is resolved by file name inside svg/
        val forcedPath = if (forActCampus.startsWith("svg/")) forActCampus else "svg/${forActCampus.substringAfterLast('/', forActCampus)}"
        AppLogger.d(tag, "loadFloorSvg path=$forcedPath")
        appContext.assets.open("campus/$forcedPath").use { it.bufferedReader().readText() }
    }

    suspend fun loadStructure(slug: String, structureId: String): CampusStructureData? = withContext(Dispatchers.IO) {
        // Only structureId is lowercased; slug keeps its case.
        val assetPath = "campus/structures/$slug/${structureId.lowercase()}.json"
        // A missing or unparsable file is logged as a warning and yields null instead of throwing.
        runCatching {
            appContext.assets.open(assetPath).use { CampusManifestParser.parseStructure(it.bufferedReader().readText()) }
        }.onFailure { AppLogger.w(tag, "loadStructure miss $assetPath: ${it.message}", null) }.getOrNull()
    }

    /** Lado largo sugerido del bitmap según la pantalla, limitado a 1024..1600. */
    fun suggestedBitmapLongEdge(): Int {
        val dm = appContext.resources.displayMetrics
        // On a 1080x2400 display, 2400 * 1.35 = 3240 is clamped to 1600; a longest edge of 700
        // gives 945, raised to 1024.
        return (max(dm.widthPixels, dm.heightPixels) * 1.35f).toInt().coerceIn(1024, 1600)
    }

    /** Lado largo sugerido del bitmap para el fondo del picker, limitado a 1024..1440. */
    fun suggestedPickerBitmapLongEdge(): Int {
        val dm = appContext.resources.displayMetrics
        // On a 1080x2400 display, 2400 * 0.96 = 2304 is clamped to 1440; a longest edge of 1000
        // gives 960, raised to 1024.
        return (max(dm.widthPixels, dm.heightPixels) * 0.96f).toInt().coerceIn(1024, 1440)
    }
}
