/*
 * Returns a ColumnScope receiver lambda that nests the caller's content in its own inner Column,
 * so the outer sheet column supplies the scope while padding and spacing come from here.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Bottom sheet body: a padded column around the given content
fun ModalSheetContent(
    content: @Composable ColumnScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Content runs with the inner Column as receiver, so its children sit 10 dp apart.
        content()
    }
}
