package xxx.ximerix.plapser2.data.model

import com.google.gson.Gson

/**
 * JSON form of the palette overrides and the gradient stored in preferences. Decoding is tolerant:
 * missing or unreadable JSON gives the defaults.
 */
object AppThemeJson {
    private val gson = Gson()

    fun encodePalette(overrides: PaletteOverrides): String = gson.toJson(overrides)

    fun decodePalette(json: String?): PaletteOverrides =
        runCatching { gson.fromJson(json, PaletteOverrides::class.java) }.getOrNull() ?: PaletteOverrides()

    fun encodeGradient(config: GradientBackgroundConfig): String = gson.toJson(config)

    fun decodeGradient(json: String?): GradientBackgroundConfig {
        val raw = runCatching { gson.fromJson(json, GradientBackgroundConfig::class.java) }.getOrNull()
            ?: return GradientBackgroundConfig()
        val defaults = GradientBackgroundConfig()
        // Gson bypasses Kotlin defaults, so fields absent from the JSON come back null.
        @Suppress("SENSELESS_COMPARISON", "USELESS_ELVIS")
        return GradientBackgroundConfig(
            enabled = raw.enabled,
            alpha = raw.alpha,
            type = raw.type ?: defaults.type,
            colors = raw.colors ?: defaults.colors,
            angleDegrees = raw.angleDegrees,
        ).normalized()
    }
}
