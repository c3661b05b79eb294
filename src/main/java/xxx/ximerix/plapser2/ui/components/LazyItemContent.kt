/*
 * Wraps plain composable content as a LazyItemScope receiver lambda, so it can be handed straight
 * to a lazy list item builder and runs only when the list composes it.
 */
package xxx.ximerix.plapser2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// List item: full-width column with the content followed by a small gap
fun LazyItemContent(
    content: @Composable () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
        // The 4 dp gap follows each item's own content, so even the last item ends with it.
        Spacer(Modifier.height(4.dp))
    }
}
