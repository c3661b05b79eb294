/*
 * Lays out the image that gets shared: the profile name first, then a heading and the lessons for
 * each picked day, then the QR bitmap centred at the bottom. The days arrive already filtered and
 * sorted by the selection state, and they are drawn in list order.
 */
package xxx.ximerix.plapser2.ui.share

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import xxx.ximerix.plapser2.data.model.DaySchedule
import xxx.ximerix.plapser2.data.model.UserPreferences
import xxx.ximerix.plapser2.ui.components.EmptyDayCard
import xxx.ximerix.plapser2.ui.components.LessonCard

/** The shared image: the profile's name, each picked day with its picked lessons, then the QR code. */
@Composable
fun ShareScheduleCard(days: List<Pair<String, DaySchedule>>, prefs: UserPreferences, qrBitmap: Bitmap) {
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = prefs.name, style = MaterialTheme.typography.titleLarge)
        // Only the DaySchedule of each pair is drawn; the date key is not shown.
        for ((_, day) in days) {
            // A missing date or weekday prints as empty text, so both null gives " ()".
            Text(text = "${day.date.orEmpty()} (${day.dayOfWeek.orEmpty()})", style = MaterialTheme.typography.titleMedium)
            val lessons = day.lessons.orEmpty()
            // A day with no lessons appears only when it was picked as an empty day, and it gets
            // this card instead of lesson cards.
            if (lessons.isEmpty()) EmptyDayCard(text = "Нет пар")
            for (lesson in lessons) LessonCard(lesson = lesson, onSearch = null)
        }
        Image(bitmap = qrBitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}
