/*
 * Click callback bound to one recent item; each call passes that item's name to onClick.
 */
package xxx.ximerix.plapser2.ui.screens

import xxx.ximerix.plapser2.data.local.entity.RecentItem

internal class RecentItemsSectionExternalLambda0(
    private val onClick: (String) -> Unit,
    private val item: RecentItem
) : () -> Unit {
    override fun invoke() {
        onClick(item.name)
    }
}
