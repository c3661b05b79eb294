/*
 * Reads SVG text with a pull parser and looks at each start tag once. An svg tag's viewBox sets
 * the map size. Each rect whose lowercased id fits the room pattern becomes a CampusRoomRect. The
 * size and rooms then go to CampusSvgMap.create, which adds the crop.
 */
package xxx.ximerix.plapser2.campus

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import xxx.ximerix.plapser2.util.AppLogger

object CampusSvgRoomParser {
    private const val TAG = "CampusSvgParser"
    /**
     * Accepts one letter, then digits, then an optional letter, such as "a101" or "a122a". Ids are
     * lowercased first, so "A101" also matches.
     */
    private val roomIdRegex = Regex("^[a-z]\\d+[a-z]?$")

    fun parse(svgContent: String): CampusSvgMap {
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()
        parser.setInput(StringReader(svgContent))

        val rooms = mutableListOf<CampusRoomRect>()
        // Width and height stay 1 unless a viewBox gives parsable values.
        var vbWidth = 1f
        var vbHeight = 1f

        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                val name = parser.name

                if (name == "svg") {
                    val vb = parser.getAttributeValue(null, "viewBox")
                    if (vb != null) {
                        // A viewBox holds minX, minY, width and height. Only the last two are
                        // read, and any value that does not split into exactly four parts is
                        // ignored.
                        val parts = vb.split(Regex("\\s+"))
                        if (parts.size == 4) {
                            // An unparsable width or height keeps its earlier value, independently
                            // of the other.
                            vbWidth = parts[2].toFloatOrNull() ?: vbWidth
                            vbHeight = parts[3].toFloatOrNull() ?: vbHeight
                        }
                    }
                }

                if (name == "rect") {
                    val id = parser.getAttributeValue(null, "id")?.lowercase()
                    if (id != null && roomIdRegex.matches(id)) {
                        // Missing or unparsable attributes become 0. For example, a rect without
                        // width gets right equal to left.
                        val x = parser.getAttributeValue(null, "x")?.toFloatOrNull() ?: 0f
                        val y = parser.getAttributeValue(null, "y")?.toFloatOrNull() ?: 0f
                        val w = parser.getAttributeValue(null, "width")?.toFloatOrNull() ?: 0f
                        val h = parser.getAttributeValue(null, "height")?.toFloatOrNull() ?: 0f

                        rooms.add(
                            CampusRoomRect(
                                id = id,
                                left = x,
                                top = y,
                                right = x + w,
                                bottom = y + h
                            )
                        )
                    }
                }
            }
            // Advancing here for every event, not only start tags, is what moves the loop toward
            // END_DOCUMENT.
            event = parser.next()
        }

        AppLogger.d(TAG, "parse viewBox=${vbWidth}x$vbHeight rooms=${rooms.size}")
        return CampusSvgMap.create(vbWidth, vbHeight, rooms)
    }
}
