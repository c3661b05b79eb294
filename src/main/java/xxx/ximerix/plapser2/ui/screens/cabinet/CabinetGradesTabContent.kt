package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.campus.ui.CampusMapScreenLambda1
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
        // A null selected year or a year with no entry gives an empty list, so the
        // empty-grades card shows instead of a blank list.
        val sections = dashboardState.mastering?.years?.get(dashboardState.selectedGradeYear).orEmpty()
        // Selector 4 adds the year chips, then each section's title and grade cards.
        CampusMapScreenLambda1(sections, years, dashboardState.selectedGradeYear, onSelectYear, 4)(this)
        if (sections.isEmpty()) {
            item { CabinetInfoCard(CabinetUiText.CABINET_EMPTY_GRADES) }
        }
    }
}
