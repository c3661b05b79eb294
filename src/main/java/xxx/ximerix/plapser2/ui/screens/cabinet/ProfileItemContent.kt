/*
 * Adds the profile to a lazy list as eight items: a header with the bold full name and the student
 * ID, then one ProfileRow for each of seven fields.
 */
package xxx.ximerix.plapser2.ui.screens.cabinet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import xxx.ximerix.plapser2.data.cabinet.model.CabinetProfile

internal fun LazyListScope.profileItems(profile: CabinetProfile) {
    // The name and the ID share one item, so the list's item spacing does not apply between them.
    item {
        Text(
            text = profile.fullName,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Text(
            "ID: ${profile.studentId}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    item { ProfileRow("Группа", profile.groupCode) }
    item { ProfileRow("Курс", profile.course) }
    item { ProfileRow("Факультет", profile.faculty) }
    item { ProfileRow("Направление", profile.direction) }
    item { ProfileRow("Профиль", profile.profile) }
    // An empty email shows a dash instead of a blank value; the other fields are shown as given.
    item { ProfileRow("Email", profile.email.ifEmpty { "—" }) }
    item { ProfileRow("Дата рождения", profile.birthDate) }
}
