package xxx.ximerix.plapser2.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.core.os.BundleKt;

public abstract class TypeKt {
    public static final Typography Typography;

    static {
        // Body text is 16sp with 24sp line height and 0.5sp letter spacing; the integer is a bit
        // mask of which arguments take defaults.
        TextStyle textStyle = new TextStyle(0L, BundleKt.getSp(16), FontWeight.Normal, SystemFontFamily.Default, BundleKt.getSp(0.5d), 0, BundleKt.getSp(24), 16645977);
        // Only the style given here is set; the mask leaves all other typography slots at their
        // defaults.
        Typography = new Typography(textStyle, 32255);
    }
}
