/*
 * Lays out one filter chip per year in a row that wraps, with 8 dp between chips, and reports the
 * tapped year through onSelectYear.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun YearChips(
    years: List<String>,
    selectedYear: String?,
    onSelectYear: (String) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        years.forEach { year ->
            FilterChip(
                selected = year == selectedYear,
                onClick = { onSelectYear(year) },
                label = { Text(year) },
            )
        }
    }
}
