package xxx.ximerix.plapser2.ui.theme;

/**
 * Color constants are stored as packed Compose color longs; each literal is ARGB with alpha 0xFF,
 * so every color here is fully opaque.
 */
public abstract class ColorKt {
    public static final long AmoledBlack = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000L);
    public static final long AmoledSurface = androidx.compose.ui.graphics.ColorKt.Color(0xFF121212L);

    public static final long DarkBackground = androidx.compose.ui.graphics.ColorKt.Color(0xFF1E1E1EL);
    /**
     * DarkSurface and AmoledSurface share the same value, so changing one does not change the
     * other.
     */
    public static final long DarkSurface = androidx.compose.ui.graphics.ColorKt.Color(0xFF121212L);

    public static final long GoogleDarkBackground = androidx.compose.ui.graphics.ColorKt.Color(0xFF1F1F1FL);
    public static final long GoogleDarkSurface = androidx.compose.ui.graphics.ColorKt.Color(0xFF2D2D2DL);

    public static final long PlapserPrimary = androidx.compose.ui.graphics.ColorKt.Color(0xFF7131C0L);
    public static final long PlapserSecondary = androidx.compose.ui.graphics.ColorKt.Color(0xFF673AB7L);
    public static final long PlapserTertiary = androidx.compose.ui.graphics.ColorKt.Color(0xFF9C27B0L);

    public static final long SolarizedBase02 = androidx.compose.ui.graphics.ColorKt.Color(0xFF073642L);
    public static final long SolarizedBase03 = androidx.compose.ui.graphics.ColorKt.Color(0xFF002B36L);

    static {
        // Result is not stored in any field.
        androidx.compose.ui.graphics.ColorKt.Color(0xFF333333L);
    }
}
