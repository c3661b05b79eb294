/*
 * Adds one plain text row per attendance record, joining its date, subject and type; an empty list
 * adds nothing.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import xxx.ximerix.plapser2.data.cabinet.model.AttendanceRecord

internal fun LazyListScope.attendanceRecordItems(records: List<AttendanceRecord>) {
    items(records) { record ->
        Text("${record.date} — ${record.subject} ${record.type}")
    }
}
