/*
 * Stores the arguments for one of three composables (a palette role picker, a campus picker
 * background or an option bottom sheet), and invoke picks the call by classId and casts the stored
 * values.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import xxx.ximerix.plapser2.campus.ui.CampusPickerBackground
import xxx.ximerix.plapser2.ui.components.OptionPickerBottomSheet

/**
 * One class serves three composables; classId decides how first, second and content are
 * cast, so the constructor arguments must match the id.
 */
class ThemeColorPickerComposable(
    val first: Any?,
    val modifier: Modifier,
    val second: Any?,
    val content: Function<*>,
    val changed: Int,
    val flags: Int,
    val classId: Int,
) {

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (classId) {
            // For id 0, changed is passed as PaletteRolePicker's defaultColor and content as its
            // change callback.
            0 ->
                PaletteRolePicker(first as String, second as Int?, changed, content as (Int?) -> Unit, modifier)
            1 ->
                CampusPickerBackground(first as ImageBitmap, modifier, second as () -> Unit, content as () -> Unit)
            else ->
                OptionPickerBottomSheet(first as () -> Unit, modifier, second as SheetState, content as @Composable ColumnScope.() -> Unit)
        }
    }

    /**
     * Builds the id-0 form: role becomes first, color becomes second and onChange becomes content.
     */
    constructor(role: String, color: Int?, changed: Int, onChange: (Int?) -> Unit, modifier: Modifier, flags: Int) :
        this(role, modifier, color, onChange, changed, flags, 0)
}
