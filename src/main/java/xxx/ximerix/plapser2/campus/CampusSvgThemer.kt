/*
 * Recolours SVG text by swapping fixed source colour strings for hex colours resolved from a
 * campus map palette, and returns the themed SVG with those resolved colours. The sources form one
 * case-insensitive alternation, so one pass covers them all.
 */
package xxx.ximerix.plapser2.campus

import android.graphics.Color
import java.util.regex.Pattern
import xxx.ximerix.plapser2.RoomDatabaseLambda

object CampusSvgThemer {

    /**
     * Alpha is dropped; e.g. opaque green gives "#00FF00".
     */
    private fun argbHex(argb: Int): String =
        "#%02X%02X%02X".format(
            Color.red(argb),
            Color.green(argb),
            Color.blue(argb),
        )

    fun themeSvg(
        svgContent: String,
        palette: CampusMapThemePalette,
    ): Pair<String, ResolvedMapColors> {
        val mapped = CampusMapColorResolver.resolve(palette)
        val replacements = mapOf(
            "#66A973" to argbHex(mapped.roomMain),
            "#B0DAA9" to argbHex(mapped.roomLight),
            "#1C2F20" to argbHex(mapped.decor),
            "#2B2A29" to argbHex(mapped.stroke),
            "fill:white" to "fill:${argbHex(mapped.roomWhite)}",
            "fill: white" to "fill: ${argbHex(mapped.roomWhite)}",
        )

        // Source colours are matched case-insensitively and mapped back to their replacement.
        val pattern = replacements.keys.joinToString("|") { Pattern.quote(it) }
        val themed = Regex(pattern, RegexOption.IGNORE_CASE).replace(svgContent) { match ->
            RoomDatabaseLambda(7, replacements)(match) as CharSequence
        }

        return themed to mapped
    }

    internal fun replacePlaceholderMatch(replacements: Map<*, *>, match: MatchResult): CharSequence {
        // Compares ignoring case because matched text such as "#66a973" can differ from the key;
        // if no key is found, the match is returned unchanged.
        val key = replacements.keys.firstOrNull { (it as String).equals(match.value, ignoreCase = true) }
        return replacements[key] as CharSequence? ?: match.value
    }
}
