/*
 * Splits free-form auditorium names into room number, room type and building, and builds a lookup
 * key from them. parseAuditoryParts first normalizes spacing through formatAuditoryName. It then
 * reads the number and type from the text before the slash and passes the text after it to
 * parseBuildingPart. normalizeRoomType maps type words from either side onto short labels, and the
 * object holds no mutable state.
 */
package xxx.ximerix.plapser2.campus

import java.util.Locale
import kotlin.text.Regex

object AuditoryNameNormalizer {
    data class AuditoryParts(
        val rawName: String,
        val roomNumber: String?,
        val roomType: String?,
        val building: String?,
        val normalizedKey: String
    )

    private val whitespaceRegex = Regex("\\s+")
    private val trailingSpaceRegex = Regex("\\s+$")
    private val buildingPrefixRegex = Regex("^[АБВГД]\\s*")
    private val digitRegex = Regex("\\d+")
    private val roomSuffixRegex = Regex("^([абвгд])")
    private val anglRegex = Regex("англ")

    fun cleanAuditoryName(value: String): String {
        return whitespaceRegex.replace(value.trim(), " ")
    }

    fun formatAuditoryName(value: String): String {
        val cleaned = cleanAuditoryName(value)
        if (cleaned.isEmpty()) return ""
        val slashIndex = cleaned.indexOf('/')
        if (slashIndex < 0) return cleaned
        val left = cleaned.substring(0, slashIndex).replace(trailingSpaceRegex, "")
        // Only the building side is uppercased, using Russian locale rules, so "101 / б" becomes
        // "101/Б", while "101/ " drops the slash and gives "101".
        val right = cleaned.substring(slashIndex + 1).trim().uppercase(Locale.forLanguageTag("ru"))
        return if (right.isEmpty()) left else "$left/$right"
    }

    fun normalizeRoomType(rawType: String?): String? {
        if (rawType.isNullOrBlank()) return null
        val value = rawType.lowercase(Locale.forLanguageTag("ru")).trim()
        if (value.isEmpty()) return null
        return when {
            value.contains("комп") || value.contains("информ") -> "комп"
            value.contains("лаб") -> "лаб"
            // Checks run in order as substring matches, so any text containing "пр" is labelled
            // "пр" before the lecture and later checks run; text that matches nothing is returned
            // lowercased as it is.
            value.contains("пр") -> "пр"
            value == "л" || value.contains("лек") -> "лек"
            value.contains("дис") -> "дис"
            value.contains("мастер") -> "мастер"
            value.contains("англ") -> "англ"
            value.contains("матем") -> "матем"
            else -> value
        }
    }

    fun parseAuditoryParts(rawName: String): AuditoryParts {
        val name = formatAuditoryName(rawName)
        if (name.isEmpty()) {
            return AuditoryParts("", null, null, null, "")
        }

        val slashIndex = name.indexOf('/')
        val leftSide = if (slashIndex >= 0) name.substring(0, slashIndex).trim() else name
        val rightSide = if (slashIndex >= 0) name.substring(slashIndex + 1).trim() else ""
        // Drops one leading capital letter А–Д, so "Г 215б лаб" becomes "215б лаб".
        var stripped = leftSide.replace(buildingPrefixRegex, "").trim()
        val typeFromLeft = anglRegex.containsMatchIn(stripped)

        var roomNumber: String? = null
        val digitMatch = digitRegex.find(stripped)
        if (digitMatch != null) {
            val number = digitMatch.value
            val start = digitMatch.range.first + number.length
            val tail = stripped.substring(start)
            val letterMatch = roomSuffixRegex.find(tail)
            // Only a lowercase а–д directly after the digits joins the number; in "215 б" the
            // space keeps the letter in the type text.
            val suffix = if (letterMatch != null) letterMatch.groupValues.getOrNull(1)?.lowercase(Locale.forLanguageTag("ru")) ?: "" else ""
            roomNumber = number + suffix
            val endIndex = start + (if (letterMatch != null) 1 else 0)
            // Cuts the number and its suffix out and leaves the rest for type detection: "215б
            // лаб" gives number "215б" and text "лаб", so with right side "Б" the key is
            // "215б|лаб|Б".
            stripped = (stripped.substring(0, digitMatch.range.first) + " " + stripped.substring(endIndex)).trim()
        }

        var roomType = normalizeRoomType(stripped)
        val building = parseBuildingPart(rightSide)
        val buildingLetter = building.first
        val buildingTypeFromRight = building.second

        // A type found on the left side wins, and the type after the building letter is only a
        // fallback.
        if (roomType == null && buildingTypeFromRight != null) {
            roomType = buildingTypeFromRight
        }
        if (roomType == null && typeFromLeft) {
            roomType = "англ"
        }

        // Key format: number|type|building
        val key = "${roomNumber ?: ""}|${roomType ?: ""}|${buildingLetter ?: ""}"
        return AuditoryParts(name, roomNumber, roomType, buildingLetter, key)
    }

    /**
     * Takes the first uppercased word as the building and normalizes any remaining words as the
     * type, so "б комп" gives ("Б", "комп").
     */
    fun parseBuildingPart(right: String): Pair<String?, String?> {
        if (right.isBlank()) return null to null
        val upper = right.trim().uppercase(Locale.forLanguageTag("ru"))
        val parts = whitespaceRegex.split(upper).filter { it.isNotEmpty() }
        if (parts.isEmpty()) return null to null

        val building = parts[0]
        val type = if (parts.size > 1) normalizeRoomType(parts.drop(1).joinToString(" ")) else null
        return building to type
    }
}
