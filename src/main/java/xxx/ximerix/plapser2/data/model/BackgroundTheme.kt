package xxx.ximerix.plapser2.data.model

/** Background palette applied over the base colour scheme; stored by name. */
enum class BackgroundTheme { DEFAULT, SOLARIZED, GOOGLE_DARK, AMOLED }
