package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.ui.viewmodel.CabinetScreenState

/**
 * Grades tab for the dashboard state: optional years warning, the year chips, then the grade cards
 * of the selected year.
 */
@Composable
internal fun CabinetGradesTab(
    dashboardState: CabinetScreenState.Dashboard,
    onSelectYear: (String) -> Unit,
) {
    // Everything sits inside ZoneLevel3, which fills the whole screen area.
    ZoneLevel3(modifier = Modifier.fillMaxSize()) {
        val dashboard = dashboardState.dashboard
        val years = dashboard.preferredYears
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The warning goes first so it stays above the year chips.
            if (dashboard.yearsWarning) {
                item {
                    CabinetInfoCard(CabinetUiText.CABINET_YEARS_WARNING)
                }
            }
            item {
                YearChips(
                    years = years,
                    selectedYear = dashboardState.selectedYear,
                    onSelectYear = onSelectYear,
                )
            }
            // A null selected year or a year with no entry gives an empty list, so the
            // empty-grades card shows instead of a blank list.
            val entries = dashboard.gradesByYear[dashboardState.selectedYear].orEmpty()
            if (entries.isEmpty()) {
                item { CabinetInfoCard(CabinetUiText.CABINET_EMPTY_GRADES) }
            } else {
                items(entries) { entry ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        GradeCard(entry = entry)
                    }
                }
            }
        }
    }
}
