package xxx.ximerix.plapser2.data.model

/** User-Agent the cabinet client sends; stored by name. */
enum class CabinetUserAgentMode(private val fixedAgent: String?) {
    /** The platform's own HTTP agent. */
    AUTO(null),
    CHROME_MOBILE(
        "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/124.0.0.0 Mobile Safari/537.36"
    ),
    CHROME_DESKTOP(
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/124.0.0.0 Safari/537.36"
    );

    val userAgent: String
        get() = fixedAgent ?: System.getProperty("http.agent") ?: "Dalvik/2.1.0 (Linux; U; Android)"

    companion object {
        /** A mode or its stored name; anything unknown gives the default, CHROME_MOBILE. */
        fun fromRaw(raw: Any?): CabinetUserAgentMode =
            entries.firstOrNull { it.name == raw?.toString() } ?: CHROME_MOBILE
    }
}
