package xxx.ximerix.plapser2.easter

/** The easter egg a search shows instead of a schedule. */
enum class SearchEasterEgg { NONE, SCREAMER, TOILET }
