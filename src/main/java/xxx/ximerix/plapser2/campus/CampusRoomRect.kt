package xxx.ximerix.plapser2.campus

/**
 * Axis-aligned room box in SVG view-box coordinates; right and bottom are left + width and top +
 * height as read from the rect.
 */
data class CampusRoomRect(
    val id: String,       // "a101", "b420"
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val centerX: Float get() = (left + right) / 2f
    val centerY: Float get() = (top + bottom) / 2f

    /**
     * Returns only the room number digits from the SVG room ID.
     * "a101" -> "101", "b420" -> "420", "a122a" -> "122"
     */
    val displayNumber: String
        get() = nameFromId(id)

    companion object {
        /**
         * Extracts only the digits from a room ID.
         * "a101" -> "101", "b420" -> "420", "a317b" -> "317"
         */
        fun nameFromId(id: String): String =
            id.removePrefix("a")
                .filter { it.isDigit() }
                .ifEmpty { id }
    }
}
