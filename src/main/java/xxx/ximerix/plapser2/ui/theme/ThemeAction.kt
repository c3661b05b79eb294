/*
 * Wraps one of two deferred side effects in a single callable object. The fields hold the
 * arguments untyped, and invoke casts them back according to kind, which the chosen constructor
 * fixes.
 */
package xxx.ximerix.plapser2.ui.theme

import android.app.Activity
import android.view.View
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import xxx.ximerix.plapser2.campus.CampusBuildingUi
import xxx.ximerix.plapser2.campus.ui.campusBuildingPickerAction

// Kind 0 styles the status bar for the theme; kind 1 runs a campus building picker action.
class ThemeAction : () -> Any {
    val kind: Int
    val target: Any
    val argument: Any
    val flag: Boolean

    /**
     * The view's context must be an Activity, or the cast in invoke throws ClassCastException.
     */
    constructor(view: View, scheme: ColorScheme, darkTheme: Boolean) {
        kind = 0
        target = view
        argument = scheme
        flag = darkTheme
    }

    constructor(flag: Boolean, function: (CampusBuildingUi) -> Unit, ui: CampusBuildingUi) {
        kind = 1
        this.flag = flag
        target = function
        argument = ui
    }

    /**
     * Any kind other than 0 takes the campus branch, and the casts hold only because each
     * constructor pairs its kind with matching field types.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(): Any = when (kind) {
        0 -> {
            val view = target as View
            val window = (view.context as Activity).window
            // Light status bar appearance (dark icons) is requested only when darkTheme is false.
            window.statusBarColor = (argument as ColorScheme).background.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !flag
            // Unit gives this branch a value for the Any result.
            Unit
        }
        else -> campusBuildingPickerAction(flag, target as (CampusBuildingUi) -> Unit, argument as CampusBuildingUi)
    }
}
