package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState

/**
 * Grades tab for the dashboard state: the year chips, then the sections and grade cards of the
 * selected year.
 */
@Composable
internal fun CabinetGradesTab(
    dashboardState: CabinetScreenState.Dashboard,
    onSelectYear: (String) -> Unit,
) {
    val years = dashboardState.mastering?.years?.keys?.toList().orEmpty()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            YearChips(
                years = years,
                selectedYear = dashboardState.selectedGradeYear,
                onSelectYear = onSelectYear,
            )
        }
        // A null selected year or a year with no entry gives an empty list, so the
        // empty-grades card shows instead of a blank list.
        val sections = dashboardState.mastering?.years?.get(dashboardState.selectedGradeYear).orEmpty()
        if (sections.isEmpty()) {
            item { CabinetInfoCard(CabinetUiText.CABINET_EMPTY_GRADES) }
        }
        // Each section adds a header item followed by one card per grade entry.
        for (section in sections) {
            item {
                Text(section.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            }
            items(section.entries) { entry ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    GradeCard(entry = entry)
                }
            }
        }
    }
}
