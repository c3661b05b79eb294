/*
 * Draws the app logo vector as an Image scaled to fit, following the Compose changed-flag protocol
 * so the call is skipped when its inputs have not changed, and registers a lambda that reruns it
 * on recomposition.
 */
package xxx.ximerix.plapser2.ui.icons;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathParserKt;
import androidx.compose.ui.layout.ContentScale$Companion;

import kotlin.ExceptionsKt;

public abstract class PlapserIconsKt {
    public static ImageVector _logo;
    public static ImageVector _logoMark;

    static {
        ColorKt.Color(4284287690L);
    }

    public static final void PlapserLogo(Modifier modifier, String contentDescription, Composer composer, int changed, int defaults) {
        int dirty;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-462933922);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 2 of defaults means no description was passed; its flag bits are then set to 48 and
        // the value is never compared.
        int contentDescriptionDefault = defaults & 2;
        if (contentDescriptionDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerImpl.changed(contentDescription) ? 32 : 16;
        }
        // Skips only when bit 1 is clear and both values report unchanged: modifier bit 2 plus
        // description bit 16 gives 18.
        if ((dirty & 19) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (contentDescriptionDefault != 0) {
                contentDescription = "Plapser";
            }
            // Keeps the description bits in place and shifts the modifier bits left by 6 into the
            // slot for Image's third parameter.
            ImageKt.Image(PathParserKt.rememberVectorPainter(ExceptionsKt.getLogo(), composerImpl), contentDescription, modifier, null, ContentScale$Companion.Fit, 0.0f, null, composerImpl, (dirty & 112) | 24584 | ((dirty << 6) & 896), 104);
        }
        RecomposeScopeImpl endRestartGroup = composerImpl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new PlapserIconsKt$$ExternalSyntheticLambda0(modifier, contentDescription, changed, defaults);
        }
    }
}
