/*
 * Binds one option value to onSelect as a no-argument callback.
 */
package xxx.ximerix.plapser2.ui.components

class OptionSelectAction(
    private val onSelect: (String) -> Unit,
    private val value: String,
) : () -> Unit {
    override fun invoke() = onSelect(value)
}
