/*
 * Shows a recent item's name as plain text in the surrounding default style.
 */
package xxx.ximerix.plapser2.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import xxx.ximerix.plapser2.data.local.entity.RecentItem

@Composable
internal fun RecentItemName(item: RecentItem) {
    Text(text = item.name)
}
