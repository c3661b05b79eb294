/*
 * Builds two kinds of lazy-list items: a plain text row for each subject's absence count, and a
 * full-width card for each semester's attendance.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance
import xxx.ximerix.plapser2.data.cabinet.model.SubjectAbsenceCount

internal fun LazyListScope.absenceItems(ranking: List<SubjectAbsenceCount>) {
    if (ranking.isEmpty()) {
        // An empty ranking still adds one info card instead of rows.
        item { CabinetInfoCard(CabinetUiText.CABINET_EMPTY_ABSENCES) }
    } else {
        items(ranking) { entry ->
            Text("${entry.subject}: ${entry.absences}")
        }
    }
}

/**
 * Unlike absenceItems, an empty semester list adds no items at all.
 */
internal fun LazyListScope.semesterItems(semesters: List<SemesterAttendance>) {
    items(semesters) { attendance ->
        Card(modifier = Modifier.fillMaxWidth()) {
            SemesterAttendanceContent(attendance = attendance)
        }
    }
}
