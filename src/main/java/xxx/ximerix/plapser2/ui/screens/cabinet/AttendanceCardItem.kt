/*
 * Adds one list item to a lazy list: a full-width card that shows how many lessons were missed out
 * of the total, a progress bar and a whole-number percentage. All three read from one
 * AttendanceStats value.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.cabinet.model.AttendanceStats

internal fun LazyListScope.attendanceItems(stats: AttendanceStats) {
    item {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("За последние 120 дней", style = MaterialTheme.typography.titleMedium)
                Text("Пропусков: ${stats.absences} из ${stats.totalLessons}")
                // The progress lambda passes absenceRate as the filled share of the bar, so the
                // bar treats it as a fraction between 0 and 1.
                LinearProgressIndicator(
                    progress = { stats.absenceRate.toFloat() },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The label scales the same fraction to a percent, and toInt truncates it: a rate
                // of 0.237 becomes 23.7, which shows as 23%.
                Text(
                    "${(stats.absenceRate * 100).toInt()}% пропусков",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
