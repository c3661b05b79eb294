/*
 * Tests four pieces of campus-map logic by calling each directly with hand-built inputs: parsing
 * auditory names into a number, type and building key, choosing label colours from a theme
 * palette, matching map rooms to served auditories, and the gesture transform math. The tests
 * share only the served list.
 */
package xxx.ximerix.plapser2.campus

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asImageBitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CampusRulesTest {
    // The auditory list the schedule stand-in serves (stubs/schedule/timetable.json).
    private val served = listOf("1-101", "1-205", "2-310", "3-112", "101/ГЛ", "лаб 102/ГЛ", "201/ГЛ", "202а/ГЛ", "101/АПП")

    @Test
    fun normalizerSplitsNumberTypeAndBuilding() {
        // The inputs differ in spacing and case: the stray and doubled spaces and the lowercase
        // building code in the first name must collapse into one canonical raw name.
        val parts = listOf(" лаб  102/гл ", "202а/ГЛ", "101/АПП").map(AuditoryNameNormalizer::parseAuditoryParts)
        assertEquals(listOf("лаб 102/ГЛ", "202а/ГЛ", "101/АПП"), parts.map { it.rawName })
        // The key joins number, type and building with '|' and leaves an empty slot when there is
        // no type, as in "202а||ГЛ".
        assertEquals(listOf("102|лаб|ГЛ", "202а||ГЛ", "101||АПП"), parts.map { it.normalizedKey })
    }

    @Test
    fun labelOnADarkRoomOfALightCanvasIsLight() {
        val darkOnPrimary = CampusMapThemePalette.Default.copy(onPrimary = 0xFF202020.toInt())
        // With a dark onPrimary the resolver does not use it for the label and returns 0xFFF2F2F2.
        // With the default palette, onPrimary is passed through unchanged.
        assertEquals(0xFFF2F2F2.toInt(), CampusMapColorResolver.resolve(darkOnPrimary).label)
        assertEquals(CampusMapThemePalette.Default.onPrimary, CampusMapColorResolver.resolve(CampusMapThemePalette.Default).label)
    }

    @Test
    fun matcherFiltersByBuildingHonoursSuffixAndFallsBack() {
        fun find(slug: String, number: String, hint: String? = null, list: List<String> = served) =
            CampusAuditoryMatcher.findCandidates(slug, number, hint, list)
        assertEquals(listOf("101/ГЛ"), find("gl", "101", "101/ГЛ"))
        assertEquals(listOf("101/АПП"), find("app", "101"))
        assertEquals(listOf("202а/ГЛ"), find("gl", "202а"))
        // Neither 202б nor 103 is in served, yet each still comes back with the slug's building
        // code, so a number with no served match yields one candidate.
        assertEquals(listOf("202б/ГЛ"), find("gl", "202б"))
        assertEquals(listOf("103/ГЛ"), find("gl", "103"))
        // A failed auditory request leaves the hint, or the map's number in the slug's building.
        assertEquals(listOf("101/ГЛ"), find("gl", "101", "101/ГЛ", emptyList()))
        // The leading zero is dropped, so "0201" becomes "201/ГЛ".
        assertEquals(listOf("201/ГЛ"), find("gl", "0201", list = emptyList()))
    }

    @Test
    fun zoomKeepsTheMapPointUnderTheFinger() {
        // The 1000 by 600 bitmap sits in a 400 by 800 viewport, so the two aspect ratios differ
        // and fitting needs real scaling.
        val layout = MapTransformMath.layout(Size(400f, 800f), Bitmap.createBitmap(1000, 600, Bitmap.Config.RGB_565).asImageBitmap())
        val finger = Offset(120f, 300f)
        var transform = MapTransformMath.initialTransform(layout)
        val before = MapTransformMath.screenToBitmap(finger, layout, transform)
        // The first gesture also rotates, so the finger-anchoring must hold under rotation as well
        // as scale.
        transform = MapTransformMath.applyGesture(transform, finger, Offset.Zero, zoom = 2.5f, rotationDelta = 0.1f)
        // A further zoom of 10 on top of 2.5 goes past the limit, so the scale is clamped to
        // MAX_SCALE. The bitmap point under the finger must still match within 0.01.
        transform = MapTransformMath.applyGesture(transform, finger, Offset.Zero, zoom = 10f, rotationDelta = 0f)
        assertEquals(MapTransformMath.MAX_SCALE, transform.scale)
        val after = MapTransformMath.screenToBitmap(finger, layout, transform)
        assertEquals(before.x, after.x, 0.01f)
        assertEquals(before.y, after.y, 0.01f)
    }
}
