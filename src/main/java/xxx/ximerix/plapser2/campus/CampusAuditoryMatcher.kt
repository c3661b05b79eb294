/*
 * Narrows a list of schedule auditory names down to at most eight that match a room number picked
 * on the campus map. findCandidates first turns the building slug, map number and optional
 * schedule hint into a Query. It then keeps auditories that scoreCandidate accepts by building and
 * number, ranking them by score. If none pass, a relaxed pass drops the building check. If that
 * also finds nothing, fallbackCandidates builds one name from the hint or from the map number.
 * Numbers are compared through the padding variants of digitVariants, so 748 and 0748 meet.
 */
package xxx.ximerix.plapser2.campus

import java.util.Locale

/**
 * Сопоставляет номер аудитории на карте (748, 218а) с аудиториями из расписания.
 * Учитывает ведущие нули (748 ↔ 0748) и буквенный суффикс номера (218а).
 */
object CampusAuditoryMatcher {

    /**
     * Caps the length of the list from both the scored pass and the relaxed pass.
     */
    private const val MAX_CANDIDATES = 8

    data class MapRoomNumber(
        val digits: String,
        val suffix: String?,
    )

    fun findCandidates(
        buildingSlug: String,
        roomNumber: String,
        scheduleHint: String?,
        auditories: List<String>,
    ): List<String> {
        /**
         * An unknown slug yields an empty set, and then scoreCandidate accepts any building unless
         * the hint adds one.
         */
        val buildings = buildingCodesForSlug(buildingSlug).map { it.uppercase() }.toSet()
        val query = buildQuery(roomNumber, scheduleHint, buildings)

        if (auditories.isEmpty()) {
            // Список аудиторий пуст — строим кандидата из подсказки расписания или номера на карте.
            return fallbackCandidates(scheduleHint, roomNumber, buildings, auditories)
        }

        /**
         * Highest score comes first and ties sort alphabetically; distinct keeps the first,
         * best-scored copy of a repeated name.
         */
        val scored = auditories
            .mapNotNull { raw -> scoreCandidate(raw, query, scheduleHint) }
            .sortedWith(compareByDescending<ScoredAuditory> { it.score }.thenBy { it.value })
            .map { it.value }
            .distinct()

        if (scored.isNotEmpty()) {
            return scored.take(MAX_CANDIDATES)
        }

        // Без фильтра по корпусу: совпадение только по номеру.
        val relaxed = auditories
            .mapNotNull { raw ->
                val parts = AuditoryNameNormalizer.parseAuditoryParts(raw)
                if (!roomNumberMatches(parts.roomNumber, query)) return@mapNotNull null
                // The relaxed pass scores 1005 for an exact formatted hint match and 5 otherwise,
                // with no type penalty; the stable sort keeps input order among equal scores.
                val score = if (query.hintFormatted != null &&
                    AuditoryNameNormalizer.formatAuditoryName(raw).equals(query.hintFormatted, true)
                ) {
                    1_005
                } else {
                    5
                }
                ScoredAuditory(raw, score)
            }
            .sortedByDescending { it.score }
            .map { it.value }
            .distinct()

        if (relaxed.isNotEmpty()) {
            return relaxed.take(MAX_CANDIDATES)
        }

        return fallbackCandidates(scheduleHint, roomNumber, buildings, auditories)
    }

    private fun buildQuery(
        roomNumber: String,
        scheduleHint: String?,
        allowedBuildings: Set<String>,
    ): Query {
        val mapNum = parseMapRoomNumber(roomNumber)
        // A blank hint counts as no hint at all.
        val hintParts = scheduleHint?.takeIf { it.isNotBlank() }?.let(AuditoryNameNormalizer::parseAuditoryParts)

        val roomNumbers = buildSet {
            addAll(digitVariants(mapNum.digits))
            hintParts?.roomNumber?.let { addAll(digitVariantsForApiRoom(it)) }
        }
        val buildings = buildSet {
            addAll(allowedBuildings)
            hintParts?.building?.let { add(it.uppercase()) }
        }
        // The map suffix wins; otherwise the letters of the hint room are used, so hint room 218а
        // gives "а". A hint room without letters gives "", which roomNumberMatches treats as no
        // suffix rule.
        val suffix = mapNum.suffix ?: hintParts?.roomNumber?.filter(Char::isLetter)?.lowercase()

        val hintFormatted = scheduleHint
            ?.let(AuditoryNameNormalizer::formatAuditoryName)
            ?.takeIf { it.isNotEmpty() }

        return Query(
            roomNumbers = roomNumbers,
            roomSuffix = suffix,
            roomType = hintParts?.roomType,
            buildings = buildings,
            hintFormatted = hintFormatted,
        )
    }

    private fun parseMapRoomNumber(raw: String): MapRoomNumber {
        val trimmed = raw.trim()
        val digits = Regex("\\d+").find(trimmed)?.value ?: trimmed.filter(Char::isDigit)
        // Takes the text after the first run of digits, so "218а" leaves "а" and only its first
        // letter becomes the suffix.
        val afterDigits = trimmed.indexOfFirst { it.isDigit() }
            .let { if (it >= 0) trimmed.substring(it) else "" }
            .drop(digits.length)
        val suffix = afterDigits.firstOrNull()?.takeIf { it.isLetter() }?.toString()?.lowercase(Locale.ROOT)
        return MapRoomNumber(digits = digits, suffix = suffix)
    }

    /**
     * Expands digits into forms that may meet by set overlap: "0748" gives {"0748", "748"}, and
     * "5" gives {"5", " 5", "  5"} because padStart pads with spaces and never shortens.
     */
    private fun digitVariants(digits: String): Set<String> {
        if (digits.isEmpty()) return emptySet()
        val stripped = digits.trimStart('0')
        return buildSet {
            add(digits)
            add(stripped.ifEmpty { "0" })
            add(digits.padStart(2))
            add(digits.padStart(3))
        }
    }

    /**
     * Splits off the suffix by dropping as many characters as there are digits, so "218а" gives
     * {"218а"} and "0218а" gives {"0218а", "218а"}.
     */
    private fun digitVariantsForApiRoom(apiRoom: String): Set<String> {
        val digits = apiRoom.filter(Char::isDigit)
        val suffix = apiRoom.drop(digits.length).lowercase()
        return digitVariants(digits).map { it + suffix }.toSet()
    }

    private fun roomNumberMatches(apiRoomNumber: String?, query: Query): Boolean {
        if (apiRoomNumber.isNullOrBlank()) return false
        val apiDigits = apiRoomNumber.filter(Char::isDigit)
        val apiSuffix = apiRoomNumber.drop(apiDigits.length).lowercase()
        val apiVariants = digitVariants(apiDigits)
        // Each query entry is reduced back to its digits, so suffixed entries such as "218а"
        // compare as 218.
        val digitMatch = query.roomNumbers.any { qNum ->
            digitVariants(qNum.filter(Char::isDigit)).any { it in apiVariants }
        }
        if (!digitMatch) return false
        if (query.roomSuffix.isNullOrEmpty()) return true
        // An unsuffixed schedule room still matches a suffixed query, so 218 matches 218а, while
        // 218б does not.
        return apiSuffix.isEmpty() || apiSuffix == query.roomSuffix
    }

    private fun scoreCandidate(auditory: String, query: Query, scheduleHint: String?): ScoredAuditory? {
        val parts = AuditoryNameNormalizer.parseAuditoryParts(auditory)
        val building = parts.building?.uppercase() ?: return null
        if (query.buildings.isNotEmpty() && building !in query.buildings) return null
        if (!roomNumberMatches(parts.roomNumber, query)) return null

        // Base 100, plus 120 for a matching room type, plus 1000 for a matching formatted hint,
        // minus the 0–3 type penalty. For example, a matching "лек" with the hint scores 1220, and
        // an unmatched "комп" scores 98.
        var score = 100
        if (query.roomType != null && parts.roomType == query.roomType) score += 120
        if (scheduleHint != null) {
            val formatted = AuditoryNameNormalizer.formatAuditoryName(auditory)
            if (query.hintFormatted != null && formatted.equals(query.hintFormatted, ignoreCase = true)) {
                score += 1_000
            }
        }

        score -= typePenalty(parts.roomType)
        return ScoredAuditory(auditory, score)
    }

    private fun typePenalty(roomType: String?): Int = when (roomType) {
        "лаб", "лек" -> 0
        "пр" -> 1
        "комп" -> 2
        null -> 3
        else -> 3
    }

    /**
     * "gl" and "second" map to the same building code.
     */
    fun buildingCodesForSlug(slug: String): Set<String> = when (slug) {
        "app" -> setOf("АПП")
        "prem" -> setOf("ПРЭМ")
        "gl", "second" -> setOf("ГЛ")
        "opibd" -> setOf("ОПИБД")
        "seven" -> setOf("7К")
        else -> emptySet()
    }

    private fun fallbackCandidates(
        scheduleHint: String?,
        roomNumber: String,
        buildings: Set<String>,
        auditories: List<String>,
    ): List<String> {
        // With a hint this branch always returns: the first auditory whose formatted name equals
        // the formatted hint, or else the formatted hint itself, which is what an empty auditory
        // list gets.
        scheduleHint?.trim()?.takeIf { it.isNotEmpty() }?.let { hint ->
            val formatted = AuditoryNameNormalizer.formatAuditoryName(hint)
            auditories.firstOrNull { raw ->
                AuditoryNameNormalizer.formatAuditoryName(raw).equals(formatted, ignoreCase = true)
            }?.let { return listOf(it) }
            return listOf(formatted)
        }

        // Each known slug maps to at most one code, so the first element is the only one.
        val building = buildings.firstOrNull()
        val mapNum = parseMapRoomNumber(roomNumber)
        val suffix = mapNum.suffix.orEmpty()
        // Leading zeros are stripped unless the number is all zeros, so "0748а" with slug gl
        // becomes "748а/ГЛ".
        val digits = mapNum.digits.trimStart('0').ifEmpty { mapNum.digits }
        return if (building != null) {
            listOf("$digits$suffix/$building")
        } else {
            listOf("$digits$suffix")
        }
    }

    data class ScoredAuditory(
        val value: String,
        val score: Int,
    )

    data class Query(
        val roomNumbers: Set<String>,
        val roomSuffix: String?,
        val roomType: String?,
        val buildings: Set<String>,
        val hintFormatted: String?,
    )
}
