package xxx.ximerix.plapser2.data.model

/** Gradient drawn behind the main screen; colours are ARGB ints. */
data class GradientBackgroundConfig(
    val enabled: Boolean = false,
    val alpha: Float = 0.35f,
    val type: GradientType = GradientType.LINEAR,
    val colors: List<Int> = listOf(0xFF6200EE.toInt(), 0xFF03DAC5.toInt()),
    val angleDegrees: Float = 45f,
) {
    /** Alpha within 0..1, the angle within 0..360 and at least one colour. */
    fun normalized(): GradientBackgroundConfig = copy(
        alpha = alpha.coerceIn(0f, 1f),
        angleDegrees = ((angleDegrees % 360f) + 360f) % 360f,
        colors = colors.ifEmpty { GradientBackgroundConfig().colors },
    )
}
