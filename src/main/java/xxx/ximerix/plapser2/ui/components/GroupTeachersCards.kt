/*
 * Two cards for the group teachers screen. One shows a group name, with an optional caption above
 * it and, when parsed details are given, the specialty, admission year with group index, and study
 * form. The other shows a teacher with the subject taught and hands the whole item back when
 * tapped.
 */
package xxx.ximerix.plapser2.ui.components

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
import xxx.ximerix.plapser2.data.model.GroupTeachersItem
import xxx.ximerix.plapser2.data.model.GroupTeachersParsed

/** The group's name with the parts parsed from it; [userRole] is a caption above the name. */
@Composable
fun GroupInfoCard(group: String, updateDate: GroupTeachersParsed?, userRole: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A blank role skips the caption row entirely instead of leaving an empty line.
            if (userRole.isNotBlank()) {
                Text(userRole, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text(group, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // With null parsed details, only the caption and the group name are shown.
            updateDate?.let {
                Text("Специальность: ${it.specialty}", style = MaterialTheme.typography.bodyMedium)
                Text("Год поступления: ${it.admissionYear}, группа ${it.groupIndex}", style = MaterialTheme.typography.bodyMedium)
                Text("Форма обучения: ${it.form}", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** One teacher with the subject taught; a tap hands the item to [onClick]. */
@Composable
fun GroupTeachersItemCard(item: GroupTeachersItem, onClick: (GroupTeachersItem) -> Unit) {
    // The Card's own onClick makes the whole card tappable, and it forwards the same item instance
    // it was given.
    Card(onClick = { onClick(item) }, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(item.teacher, style = MaterialTheme.typography.titleMedium)
            Text(item.subject, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
