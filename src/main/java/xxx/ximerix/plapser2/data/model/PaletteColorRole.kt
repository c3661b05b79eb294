/*
 * Enumerates twenty-four palette color roles, each paired with a fixed English display label.
 */
package xxx.ximerix.plapser2.data.model

/**
 * The label is the constant name with spaces and sentence case, e.g. ON_PRIMARY_CONTAINER gives
 * "On primary container".
 */
enum class PaletteColorRole(val label: String) {
    PRIMARY("Primary"),
    ON_PRIMARY("On primary"),
    PRIMARY_CONTAINER("Primary container"),
    ON_PRIMARY_CONTAINER("On primary container"),
    SECONDARY("Secondary"),
    ON_SECONDARY("On secondary"),
    SECONDARY_CONTAINER("Secondary container"),
    ON_SECONDARY_CONTAINER("On secondary container"),
    TERTIARY("Tertiary"),
    ON_TERTIARY("On tertiary"),
    TERTIARY_CONTAINER("Tertiary container"),
    ON_TERTIARY_CONTAINER("On tertiary container"),
    /**
     * Background, surface, outline and error roles follow the three accent groups.
     */
    BACKGROUND("Background"),
    ON_BACKGROUND("On background"),
    SURFACE("Surface"),
    ON_SURFACE("On surface"),
    SURFACE_VARIANT("Surface variant"),
    ON_SURFACE_VARIANT("On surface variant"),
    OUTLINE("Outline"),
    OUTLINE_VARIANT("Outline variant"),
    ERROR("Error"),
    ON_ERROR("On error"),
    ERROR_CONTAINER("Error container"),
    ON_ERROR_CONTAINER("On error container"),
}
