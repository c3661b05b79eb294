/*
 * Small composables that draw the cabinet's one-line info cards, semester attendance rows and
 * grade rows, plus a holder for fixed interface labels. Each takes model data that is already
 * loaded and keeps no state of its own.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.cabinet.model.GradeEntry
import xxx.ximerix.plapser2.data.cabinet.model.SemesterAttendance

/**
 * Compile-time constant labels for the logout button and for the cases with no grades or no
 * absences.
 */
internal object CabinetUiText {
    const val CABINET_LOGOUT = "Выйти"
    const val CABINET_EMPTY_GRADES = "Нет оценок за выбранный год"
    const val CABINET_EMPTY_ABSENCES = "Пропусков нет"
}

/** A full-width card with one line of text. */
@Composable
internal fun CabinetInfoCard(text: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Text(text, modifier = Modifier.padding(16.dp))
    }
}

/** Subject, then hours and absences on one line. */
@Composable
internal fun SemesterAttendanceContent(attendance: SemesterAttendance) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(attendance.subject, fontWeight = FontWeight.Medium)
        // Both numbers go into one formatted line; for example, 36 hours and 4 absences give
        // "Часов: 36, пропусков: 4".
        Text("Часов: ${attendance.totalHours}, пропусков: ${attendance.absences}")
    }
}

/** Subject, the grade in the primary colour, and the assessment type when there is one. */
@Composable
internal fun GradeCard(entry: GradeEntry) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(entry.subject, fontWeight = FontWeight.Medium)
        Text(entry.grade, color = MaterialTheme.colorScheme.primary)
        // An empty assessment type adds no third line, so the row keeps two lines instead of
        // showing a blank one.
        if (entry.assessmentType.isNotEmpty()) {
            Text(
                entry.assessmentType,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
