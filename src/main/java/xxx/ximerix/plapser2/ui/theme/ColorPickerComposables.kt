/*
 * Packs the arguments of one of three composable calls into a single object so the call can be
 * replayed later by invoking it. Each secondary constructor fixes classId and puts its arguments
 * into the shared untyped slots, and invoke() switches on classId and casts those slots back to
 * the types that constructor stored.
 */
package xxx.ximerix.plapser2.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.ui.components.EmptyDayCard

// classId selects the content: 0 = ColorPickerField, 1 = EmptyDayCard, otherwise ColorPickerDialog.
// For EmptyDayCard, value holds the changed flags and changed holds the default mask.
internal class ColorPickerComposables private constructor(
    val classId: Int,
    val text: String,
    val value: Int,
    val onColorChangeOrScheme: Any,
    val modifierOrOnDismiss: Any,
    val changed: Int,
) {

    /**
     * Here onDismiss goes into the modifier slot and onColorChange into the scheme slot, so the
     * dialog branch must cast them in that order.
     */
    constructor(
        text: String,
        value: Int,
        onDismiss: () -> Unit,
        onColorChange: (Int) -> Unit,
        changed: Int,
    ) : this(2, text, value, onColorChange, onDismiss, changed)

    constructor(
        text: String,
        value: Int,
        onColorChange: (Int) -> Unit,
        modifier: Modifier,
        changed: Int,
    ) : this(0, text, value, onColorChange, modifier, changed)

    constructor(
        text: String,
        modifier: Modifier,
        scheme: ColorScheme,
        changed: Int,
        defaults: Int,
    ) : this(1, text, changed, scheme, modifier, defaults)

    /**
     * The unchecked casts hold only because the primary constructor is private, so each classId
     * comes solely from the constructor that filled the slots with the matching types.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (this.classId) {
            0 -> {
                ColorPickerField(this.text, this.value, this.onColorChangeOrScheme as (Int) -> Unit, this.modifierOrOnDismiss as Modifier)
            }

            1 -> {
                EmptyDayCard(this.text, this.modifierOrOnDismiss as Modifier, this.onColorChangeOrScheme as ColorScheme)
            }

            else -> {
                // Any classId other than 0 or 1 lands here, and only the dialog constructor
                // produces one.
                ColorPickerDialog(this.text, this.value, this.modifierOrOnDismiss as () -> Unit, this.onColorChangeOrScheme as (Int) -> Unit)
            }
        }
    }
}
