package xxx.ximerix.plapser2.easter

/** A column pair of the glyph game: x scrolls left, gapY is the top of the passable gap. */
internal class Obstacle(var x: Float, val gapY: Float, val kind: ObstacleKind, var passed: Boolean = false)

/**
 * One of the two obstacle kinds, stored per obstacle in kind.
 */
internal enum class ObstacleKind { COLUMN, GLYPH_SHEET }
