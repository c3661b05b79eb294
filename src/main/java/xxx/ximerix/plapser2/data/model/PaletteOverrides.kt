/*
 * Holds an optional color value for each palette role, where null means the role is not
 * overridden. colorFor maps a PaletteColorRole to its matching field, and withRole returns a copy
 * with that one field replaced. isEmpty is built on colorFor, so both mappings must stay in step
 * with the enum and with the constructor fields. Both mappings are exhaustive when expressions
 * with no else branch, so adding an enum entry will not compile until both gain a branch.
 */
package xxx.ximerix.plapser2.data.model

/**
 * Equality, hashCode and copy cover all 24 fields. A default instance has every field null and so
 * counts as empty.
 */
data class PaletteOverrides(
    val primary: Int? = null,
    val onPrimary: Int? = null,
    val primaryContainer: Int? = null,
    val onPrimaryContainer: Int? = null,
    val secondary: Int? = null,
    val onSecondary: Int? = null,
    val secondaryContainer: Int? = null,
    val onSecondaryContainer: Int? = null,
    val tertiary: Int? = null,
    val onTertiary: Int? = null,
    val tertiaryContainer: Int? = null,
    val onTertiaryContainer: Int? = null,
    val background: Int? = null,
    val onBackground: Int? = null,
    val surface: Int? = null,
    val onSurface: Int? = null,
    val surfaceVariant: Int? = null,
    val onSurfaceVariant: Int? = null,
    val outline: Int? = null,
    val outlineVariant: Int? = null,
    val error: Int? = null,
    val onError: Int? = null,
    val errorContainer: Int? = null,
    val onErrorContainer: Int? = null
) {
    /**
     * Returns the stored value as it is, with no fallback, so null means this role has no
     * override.
     */
    fun colorFor(role: PaletteColorRole): Int? = when (role) {
        PaletteColorRole.PRIMARY -> primary
        PaletteColorRole.ON_PRIMARY -> onPrimary
        PaletteColorRole.PRIMARY_CONTAINER -> primaryContainer
        PaletteColorRole.ON_PRIMARY_CONTAINER -> onPrimaryContainer
        PaletteColorRole.SECONDARY -> secondary
        PaletteColorRole.ON_SECONDARY -> onSecondary
        PaletteColorRole.SECONDARY_CONTAINER -> secondaryContainer
        PaletteColorRole.ON_SECONDARY_CONTAINER -> onSecondaryContainer
        PaletteColorRole.TERTIARY -> tertiary
        PaletteColorRole.ON_TERTIARY -> onTertiary
        PaletteColorRole.TERTIARY_CONTAINER -> tertiaryContainer
        PaletteColorRole.ON_TERTIARY_CONTAINER -> onTertiaryContainer
        PaletteColorRole.BACKGROUND -> background
        PaletteColorRole.ON_BACKGROUND -> onBackground
        PaletteColorRole.SURFACE -> surface
        PaletteColorRole.ON_SURFACE -> onSurface
        PaletteColorRole.SURFACE_VARIANT -> surfaceVariant
        PaletteColorRole.ON_SURFACE_VARIANT -> onSurfaceVariant
        PaletteColorRole.OUTLINE -> outline
        PaletteColorRole.OUTLINE_VARIANT -> outlineVariant
        PaletteColorRole.ERROR -> error
        PaletteColorRole.ON_ERROR -> onError
        PaletteColorRole.ERROR_CONTAINER -> errorContainer
        PaletteColorRole.ON_ERROR_CONTAINER -> onErrorContainer
    }

    /**
     * Recomputed on each read by calling colorFor for every enum entry, so a field left out of
     * colorFor would be ignored here. For example, PaletteOverrides() gives true and
     * PaletteOverrides(surface = 0) gives false.
     */
    val isEmpty: Boolean
        get() = PaletteColorRole.entries.all { colorFor(it) == null }

    /**
     * Never changes this instance; it returns a new one. Passing null clears a single role, so
     * PaletteOverrides(primary = 5).withRole(PaletteColorRole.PRIMARY, null).isEmpty is true.
     */
    fun withRole(role: PaletteColorRole, color: Int?): PaletteOverrides = when (role) {
        PaletteColorRole.PRIMARY -> copy(primary = color)
        PaletteColorRole.ON_PRIMARY -> copy(onPrimary = color)
        PaletteColorRole.PRIMARY_CONTAINER -> copy(primaryContainer = color)
        PaletteColorRole.ON_PRIMARY_CONTAINER -> copy(onPrimaryContainer = color)
        PaletteColorRole.SECONDARY -> copy(secondary = color)
        PaletteColorRole.ON_SECONDARY -> copy(onSecondary = color)
        PaletteColorRole.SECONDARY_CONTAINER -> copy(secondaryContainer = color)
        PaletteColorRole.ON_SECONDARY_CONTAINER -> copy(onSecondaryContainer = color)
        PaletteColorRole.TERTIARY -> copy(tertiary = color)
        PaletteColorRole.ON_TERTIARY -> copy(onTertiary = color)
        PaletteColorRole.TERTIARY_CONTAINER -> copy(tertiaryContainer = color)
        PaletteColorRole.ON_TERTIARY_CONTAINER -> copy(onTertiaryContainer = color)
        PaletteColorRole.BACKGROUND -> copy(background = color)
        PaletteColorRole.ON_BACKGROUND -> copy(onBackground = color)
        PaletteColorRole.SURFACE -> copy(surface = color)
        PaletteColorRole.ON_SURFACE -> copy(onSurface = color)
        PaletteColorRole.SURFACE_VARIANT -> copy(surfaceVariant = color)
        PaletteColorRole.ON_SURFACE_VARIANT -> copy(onSurfaceVariant = color)
        PaletteColorRole.OUTLINE -> copy(outline = color)
        PaletteColorRole.OUTLINE_VARIANT -> copy(outlineVariant = color)
        PaletteColorRole.ERROR -> copy(error = color)
        PaletteColorRole.ON_ERROR -> copy(onError = color)
        PaletteColorRole.ERROR_CONTAINER -> copy(errorContainer = color)
        PaletteColorRole.ON_ERROR_CONTAINER -> copy(onErrorContainer = color)
    }
}
